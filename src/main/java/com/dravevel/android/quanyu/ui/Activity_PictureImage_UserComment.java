/*
 * Lets a user attach up to six pictures and a text to a comment on a scenic spot, then submits
 * them. The shared list holds the picked images plus, when there is room, one trailing add tile.
 * Selection results, delete clicks and uploads all edit that list, and createView rebuilds the
 * whole thumbnail row from it after each change. Submitting first uploads each local file through
 * RequestData.uploadFile and swaps its path for the returned url. Only when the pending count
 * reaches zero does it post the comma-joined paths and the text with the id and name extras, under
 * a single progress dialog.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ImageEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.wanshanqu.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_picture_usercomment)
public class Activity_PictureImage_UserComment extends BaseActivity {

    @ViewInject(R.id.tv_upload)
    private TextView tv_upload;
    @ViewInject(R.id.layout_image)
    private LinearLayout layout;
    @ViewInject(R.id.fragment_main0_tv_customloginphone)
    private EditText fragment_main0_tv_customloginphone;
    /**
     * Width available for the thumbnail row, computed in onCreate before setData, because
     * createView divides it among six tiles.
     */
    private int allImageWidth;


    private ArrayList<ImageEntity> list = new ArrayList<ImageEntity>();


    private String id = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        allImageWidth = screenWidth - Utils.dip2px(this, 10f) * 2;
        initView();
        setData();
    }

    @ViewInject(R.id.images_back)
    private ImageView images_back;

    public void initView() {
        images_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setData() {
        //没有图片的时候默认放一个添加按钮
        ImageEntity entity = new ImageEntity();
        entity.setAdd(true);
        list.add(entity);
        // The add tile must stay last, because creatList removes the last entry before appending
        // new picks.
        createView();
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPIC();
            }
        });
    }

    /*
    * 生成图片列表视图
    * */
    public void createView() {
        //计算一个小图片应该占用多大
        int leftMargin = Utils.dip2px(this, 10f);
        //整体宽度
        int width_ = allImageWidth - (leftMargin * 2);
        //每个图片宽度
        int image_width = (allImageWidth - (leftMargin * 7)) / 6;
        // Six tiles and seven margins share the width. With allImageWidth 1020 and a 30px margin,
        // image_width = (1020 - 210) / 6 = 135, tile height 165 and row height 195.
        int image_height = image_width + leftMargin;
        int height_ = image_height + leftMargin;

        // Each call discards all old thumbnail views and inflates one per list entry, so every
        // listener is bound to a current entry.
        layout.removeAllViews();
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                width_, height_);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        lparams.leftMargin = leftMargin;
        lparams.rightMargin = leftMargin;
        layout.setLayoutParams(lparams);

        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_imagelist_image, null);
            LinearLayout image_layout_one = view
                    .findViewById(R.id.image_layout_one);
            ImageView delete = view.findViewById(R.id.delete);
            ImageView imageView = view.findViewById(R.id.imageview);
            delete.setOnClickListener(setDeleteImageClick(list.get(i)));
            imageView.setOnClickListener(setAddImageClick(list.get(i)));
            // Add tiles hide the delete icon and load getResouce; other tiles show it and load
            // their path. Both fall back to default_list.
            if (list.get(i).isAdd()) {
                delete.setVisibility(View.INVISIBLE);
                Glide.with(this) //加载图片
                        .load(list.get(i).getResouce())
                        .placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list).into(imageView);
            } else {
                delete.setVisibility(View.VISIBLE);
                Glide.with(this) //加载图片
                        .load(list.get(i).getPath())
                        .placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list).into(imageView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    image_width, image_height);
            // The first tile gets no left margin of its own because the row itself is inset by
            // lparams.
            if (i != 0) {
                params.leftMargin = leftMargin;
            }
            image_layout_one.setLayoutParams(params);
            layout.addView(view);
        }
    }

    private View.OnClickListener setAddImageClick(final ImageEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageview:
                        // Only the add tile opens the picker. The remaining capacity is 7 -
                        // list.size() because the list then holds the add tile plus the images:
                        // with three images the size is 4, which allows 3 more for six in total.
                        if (entity.isAdd()) {
                            //选择一个图片
                            selectImage(7 - list.size());
                        }
                        break;

                }
            }
        };
    }

    private View.OnClickListener setDeleteImageClick(final ImageEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.delete:
                        // Removes the entity captured when this view was built, not an index, so
                        // the removal matches the tapped tile.
                        list.remove(entity);
                        // If only the add tile is left, the list is emptied, so the block below
                        // adds a single fresh add tile.
                        if (list.size() == 1 && list.get(0).isAdd()) {
                            list.clear();
                        }
                        // Puts the add tile back at the end when fewer than six entries remain and
                        // the last is not already an add tile, or when none remain. For example,
                        // deleting one of six images, or the only one, brings it back.
                        if (list.size() < 6 && (list.size() == 0 || !list.get(list.size() - 1).isAdd())) {
                            ImageEntity imageEntity = new ImageEntity();
                            imageEntity.setAdd(true);
                            list.add(imageEntity);
                        }
                        createView();
                        break;
                }
            }
        };
    }

    public void selectImage(int num) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", num);
        // select mode: multi
        intent.putExtra("select_count_mode", 1);
        // The result arrives in onActivityResult under request code 1002.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves the list untouched. Otherwise the
        // "select_result" list of chosen paths goes to creatList.
        if (requestCode == 1002 && resultCode == RESULT_OK) {

            LogUtil.i("直接选择图片返回"
                    + data.getStringArrayListExtra("select_result"));
            ArrayList<String> myList = data
                    .getStringArrayListExtra("select_result");
            creatList(myList);
        }
    }

    /*
* 创建地址 集合
* */
    public void creatList(ArrayList<String> mylist) {
        try {
            // 先去掉+
            if (list.size() != 0) {
                // Drops the last entry, which is the add tile because the picker opens only from
                // it. New images are then appended after the existing ones.
                list.remove(list.size() - 1);
            }
            for (int i = 0; i < mylist.size(); i++) {
                ImageEntity entity = new ImageEntity();
                if (mylist.get(i).contains("http://")
                        || mylist.get(i).contains("file://")) {
                    entity.setPath(mylist.get(i));
                } else {
                    entity.setPath("file://" + mylist.get(i));
                }
                entity.setAdd(false);
                list.add(entity);
            }
            // Adds the add tile back only if fewer than six images now exist. For example, with
            // two images and four picked, the list ends with six images and no add tile.
            if (list.size() < 6) {
                ImageEntity entity = new ImageEntity();
                entity.setAdd(true);
                list.add(entity);
            }
            createView();
        } catch (Exception e) {
            // Any exception is only printed; if it is thrown before createView, the row is not
            // rebuilt.
            e.printStackTrace();
        }
    }

    public AlertDialog alertDialog = null;
    /**
     * Number of images still waiting before the comment can be posted. It is set in uploadPIC and
     * decremented once per finished image.
     */
    int currenCount = 0;

    public void uploadPIC() {

        showDialog();
        // The first pass counts non-add entries. With none, the comment is posted at once without
        // pictures, and the second loop does nothing.
        currenCount = 0;
        for (int index = 0; index < list.size(); index++) {
            final ImageEntity imageEntity = list.get(index);
            if (imageEntity.isAdd()) {
            } else {
                currenCount++;
            }
        }
        if (currenCount == 0) {

            uploadMyComment();
        }
        for (int i = 0; i < list.size(); i++
                ) {
            // The index is captured so the callback writes the returned url to the same entry. The
            // list must keep its order until every callback has returned.
            final int temp = i;
            final ImageEntity imageEntity = list.get(i);
            if (imageEntity.isAdd()) {
            } else {
                if (imageEntity.getPath().startsWith("file://")) {
                    RequestData.uploadFile(imageEntity.getPath(), new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                currenCount--;

                                JSONObject jsonObject = JSONObject.parseObject(result);
                                list.get(temp).setPath(jsonObject.getString("url"));
                                // Sets the application-wide refresh flag after each successful
                                // upload.
                                IApplication.ISREFRESHPICTUREWALL = true;
                                if (currenCount == 0) {
                                    uploadMyComment();
                                }

                            } catch (Exception ex) {
                                // When the response fails to parse, as on a network error below,
                                // the user gets a toast and the dialog closes.
                                ShowToast.showText("上传出错");
                                dismissDialog();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            ShowToast.showText("上传出错");
                            dismissDialog();

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    currenCount--;

                    if (currenCount == 0) {
                        uploadMyComment();
                    }
                }


            }
        }
    }

    public void uploadMyComment() {
        String content = fragment_main0_tv_customloginphone.getText().toString();
        String pic = "";
        for (int i = 0; i < list.size(); i++
                ) {
            ImageEntity imageEntity = list.get(i);
            if (imageEntity.isAdd()) {
            } else {
                // Joins the image paths, with uploaded ones now holding server urls, using commas,
                // then strips the trailing comma. Paths a and b give "a,b," and then "a,b"; with
                // no images, pic stays empty.
                pic = pic + imageEntity.getPath() + ",";
            }
        }
        if (pic.contains(",")) {
            pic = pic.substring(0, pic.length() - 1);
        }
        // Posts with the id and name extras. Success shows a toast and closes the activity; an
        // error shows a toast and stays, so the user can submit again. onFinished closes the
        // dialog in both cases.
        RequestData.getPictureSceneryComment(id, pic, content, name, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                ShowToast.showText("评论提交成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("dd");
                ShowToast.showText("评论提交失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                dismissDialog();
            }
        });
    }

    public void showDialog() {
        if (alertDialog == null) {
            // Built once from IApplication.mActivity and reused by later submits.
            alertDialog = ShowDialog.getDialogComment(IApplication.mActivity, "数据上传中~")
                    .create();
        }
        alertDialog.show();
    }

    public void dismissDialog() {
        // Does nothing if showDialog has never been called.
        if (alertDialog != null) {
            Log.e(
                    "dismiss dialog");
            alertDialog.dismiss();
        }
    }
}
