/*
 * Shows one scenic spot's picture wall: a two-column list of its images, plus comment, like and
 * share actions. onCreate reads the spot id and name from the launching Intent, then setData runs
 * getBaseData (spot details and comment total) and getData (picture list), all as async
 * RequestData calls whose callbacks fill fields and views. getData turns the server's
 * comma-separated picture string into row objects in data and full URLs in picList, both shared
 * with the adapter. Pull-to-refresh, onResume with the IApplication.ISREFRESHPICTUREWALL flag, and
 * the click handlers all lead back into these methods.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.MyPictureSceneryEntity;
import com.dravevel.android.quanyu.entity.Pics;
import com.dravevel.android.quanyu.entity.PictureSceneryEntity;
import com.dravevel.android.quanyu.entity.ResourceDetail;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.CenterDrawableTextView;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wsq_pictures)
public class Activity_WSQ_Pictures extends BaseActivity implements PullDownView.OnPullDownListener {
    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;
    private ListView mListview;
    private LinearLayout llFooter;
    /**
     * Created once, either in initPullToRefresh or lazily in a callback; each later load only
     * mutates data and picList and calls notifyDataSetChanged.
     */
    private CommonAdapter<MyPictureSceneryEntity> adapter;
    /**
     * One entry per list row, each holding up to two pictures (left and right).
     */
    private ArrayList<MyPictureSceneryEntity> data = new ArrayList<>();
    /**
     * Equal to 1 for a fresh load, which clears the lists. onFinished also uses it to pick which
     * pull-down completion call to make.
     */
    private int page = 1;
    @ViewInject(R.id.text_comment)
    private CenterDrawableTextView textComment;
    @ViewInject(R.id.text_like)
    private CenterDrawableTextView textLike;
    @ViewInject(R.id.text_share)
    private CenterDrawableTextView textShare;
    @ViewInject(R.id.images_back)
    private ImageView images_back;
    private ArrayList<Pics> pics = new ArrayList<Pics>();
    /**
     * Full picture URLs in server order, so a row's left and right positions are indexes into this
     * list.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private String id = "";
    /**
     * Set from the detail response's praise field, or 0 when that field is empty.
     */
    private int score = 0;
    /**
     * Like count from the latest picture response; the Like label is built from it.
     */
    private int zanCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the first load so that onResume, which runs right after
        // onCreate, does not load a second time.
        IApplication.ISREFRESHPICTUREWALL = false;
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
        setData();
        images_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initView() {
        mListview = pullDownView.getListView();
        // The no-data footer is inflated once and reused; every add is preceded by a remove, so
        // the list never holds it twice.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        initPullToRefresh();
    }

    public void setData() {
        // Resetting page makes the getData success callback clear the old rows instead of
        // appending.
        page = 1;
        getBaseData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this shared flag to ask for a reload the next time this activity
        // returns to the foreground.
        if (IApplication.ISREFRESHPICTUREWALL) {
            IApplication.ISREFRESHPICTUREWALL = false;
            setData();
        }
    }

    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            // The adapter is given the same data and picList objects, so the callbacks must change
            // those lists in place rather than replace them.
            adapter = ResourceAdapter.getImagesPictures(Activity_WSQ_Pictures.this, data, picList);
            mListview.setAdapter(adapter);
        }
    }

    /**
     * 获取基础数据
     */
    ResourceDetail resourceDetail = new ResourceDetail();
    private String name = "";

    /**
     * Sends two independent requests whose callbacks can finish in either order: spot details
     * (used later by share) and the first page of comments (only its total is shown).
     */
    public void getBaseData() {
        RequestData.getPictureSceneryImages(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                Gson mGson = new Gson();
                // Replaces the default empty ResourceDetail, so share sees the logo, name and info
                // only after this succeeds.
                resourceDetail = mGson.fromJson(s, ResourceDetail.class);
                if (Utils.isnotNull(resourceDetail.getPraise())) {
                    score = Integer.valueOf(resourceDetail.getPraise());
                } else {
                    score = 0;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

        RequestData.getCommentList("", id, Constant.SCENERY, 1, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // Only the response's total field is read; on error the Comment label keeps its
                // previous text.
                textComment.setText("评论(" + jsonObject.getString("total") + ")");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }

    public void getData() {
        // Shows the pull-down header as loading; onFinished later closes it with RefreshComplete
        // or notifyDidMore.
        pullDownView.autoRefresh();
        RequestData.getPictureSceneryImages_pics(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {

                return false;
            }

            @Override
            public void onSuccess(String s) {
                // Clearing here, in the callback, keeps the old rows on screen until the new
                // response arrives.
                if (page == 1) {
                    data.clear();
                    picList.clear();
                    mListview.removeFooterView(llFooter);
                }

                JSONObject jsonObject = JSONObject.parseObject(s);
                String url = jsonObject.getString("url");
                // An empty or missing zanCount becomes 0 before the label is built.
                zanCount = Utils.isnotNull(jsonObject.getString("zanCount")) ? Integer.valueOf(jsonObject.getString("zanCount")) : 0;
                textLike.setText("点赞(" + zanCount + ")");
                // Only code 0000 is treated as success; any other code takes the same empty-state
                // path as a missing pics value.
                if (jsonObject.getString("code").equals("0000")) {

                    String pics = jsonObject.getString("pics");
                    if (Utils.isnotNull(pics)) {
                        if (pics.contains(",")) {
                            String[] strings = pics.split("\\,");
                            MyPictureSceneryEntity entity = null;
                            // pair the pictures into rows of two
                            for (int i = 0; i < strings.length; i++) {
                                // Even indexes start a new row with a left picture; odd indexes
                                // fill its right side and store a copy. For example, "a,b,c" gives
                                // row (a at 0, b at 1) in the loop, and c at 2 is added after it.
                                if (i % 2 == 0) {
                                    entity = new MyPictureSceneryEntity();
                                    PictureSceneryEntity pictureSceneryEntity = new PictureSceneryEntity();
                                    pictureSceneryEntity.setUrl(url + strings[i]);
                                    entity.setPictureSceneryEntityLeft(pictureSceneryEntity);
                                    entity.setPostionLeft(i);
                                } else {
                                    PictureSceneryEntity pictureSceneryEntity = new PictureSceneryEntity();
                                    pictureSceneryEntity.setUrl(url + strings[i]);
                                    entity.setPictureSceneryEntityRight(pictureSceneryEntity);
                                    MyPictureSceneryEntity images = new MyPictureSceneryEntity();
                                    // The finished row is copied into a new object before it is
                                    // stored, so the next even index can start a fresh entity.
                                    images.setPictureSceneryEntityLeft(entity.getPictureSceneryEntityLeft());
                                    images.setPictureSceneryEntityRight(entity.getPictureSceneryEntityRight());
                                    images.setPostionLeft(i - 1);
                                    images.setPostionRight(i);
                                    data.add(images);
                                }
                                picList.add(url + strings[i]);
                            }
                            // With an odd count the last picture has no partner, and its
                            // half-filled entity has not been added yet.
                            if (strings.length % 2 == 1) {
                                data.add(entity);
                            }
                        } else {
                            // Without a comma the whole string is one picture name, giving one row
                            // with only a left picture at position 0.
                            MyPictureSceneryEntity entity = new MyPictureSceneryEntity();
                            PictureSceneryEntity pictureSceneryEntity = new PictureSceneryEntity();
                            pictureSceneryEntity.setUrl(url + pics);
                            entity.setPictureSceneryEntityLeft(pictureSceneryEntity);
                            entity.setPostionLeft(0);
                            data.add(entity);
                            picList.add(url + pics);
                        }
                        if (adapter == null) {
                            adapter = ResourceAdapter.getImagesPictures(Activity_WSQ_Pictures.this, data, picList);
                            mListview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Once pictures load, the footer shows the no-data marker and load-more is
                        // turned off, so onMore only runs again after a refresh resets paging.
                        mListview.removeFooterView(llFooter);
                        pullDownView.setShowFooter();
                        pullDownView.setFootviewNoData();
                        pullDownView.setEnableMore(false);
                    } else {
                        // The empty state shows the inflated footer and a toast instead of the
                        // pull-down footer, and turns load-more back on.
                        pullDownView.setHideFooter();
                        pullDownView.setEnableMore(true);
                        mListview.removeFooterView(llFooter);
                        mListview.addFooterView(llFooter);
                        ShowToast.showText("暂无数据");
                    }

                } else {
                    pullDownView.setHideFooter();
                    pullDownView.setEnableMore(true);
                    mListview.removeFooterView(llFooter);
                    mListview.addFooterView(llFooter);
                    ShowToast.showText("暂无数据");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The message depends on connectivity: server failure when a network is present,
                // network failure otherwise. Existing rows stay and are redrawn.
                ShowToast.showText(IApplication.gethaveNet(Activity_WSQ_Pictures.this) ? "服务器连接失败" : "网络连接失败");
                if (adapter == null) {
                    adapter = ResourceAdapter.getImagesPictures(Activity_WSQ_Pictures.this, data, picList);
                    mListview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                mListview.removeFooterView(llFooter);
                mListview.addFooterView(llFooter);
                pullDownView.setHideFooter();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // The completion call must match how the load began: refresh for page 1, load-more
                // otherwise.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }
        });

    }


    @Override
    public void onRefresh() {
        // Called by PullDownView on pull-down; only the picture list is reloaded, not the details
        // or the comment count.
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        // Called by PullDownView when more is requested; since page becomes greater than 1,
        // onSuccess appends instead of clearing.
        page++;
        getData();
    }

    /**
     * xUtils routes clicks on the three action views here; the switch picks the action by view id.
     */
    @Event({R.id.text_comment, R.id.text_like, R.id.text_share})
    private void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.text_comment:
                intent = new Intent(this, Activity_PictureImageComment.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                // Sends the same id and name this activity got from its Intent.
                goToOtherClass(intent);
                break;
            case R.id.text_like:
                // A user counts as logged in only when a WeChat openid is stored in SpFile;
                // otherwise like and share stop with a toast.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    return;
                }
                like();
                break;
            case R.id.text_share:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    return;
                }
                // Sharing needs the small logo from getBaseData, so it fails with a toast until
                // that request has succeeded.
                if (!Utils.isnotNull(resourceDetail.getLogosmall())) {
                    ShowToast.showText("该景区暂时无法分享");
                    return;
                }
                Intent intent_share = new Intent(this, ShareActivity.class);
                intent_share.putExtra("id", id);
                intent_share.putExtra("title", resourceDetail.getName());
                intent_share.putExtra("imageUrl", resourceDetail.getLogosmall());
                intent_share.putExtra("type", Constant.SCENERY);
                intent_share.putExtra("content", resourceDetail.getInfo());
                goToOtherClass(intent_share);
                break;
        }
    }

    /**
     *点赞
     */
    public void like() {
        // The like request is sent with type "zan" and category "scenery" for this spot id.
        RequestData.uploadCollection(Activity_WSQ_Pictures.this, id, "zan", "scenery", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // The success field is compared as the string "true"; any other value is treated
                // as already liked.
                boolean success = jsonObject.getString("success").equals("true");

                if (success) {
                    // The label shows the last loaded count plus one, but zanCount itself is
                    // unchanged until the next getData.
                    textLike.setText("点赞("+(zanCount+1)+")");
                    ShowToast.showText("点赞成功");
                } else {
                    ShowToast.showText("已经点赞过了");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ShowToast.showText(IApplication.gethaveNet(Activity_WSQ_Pictures.this) ? "服务器连接失败" : "网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog closes in every case.
                ShowDialog.hideLoadingDialog();
            }
        });
    }
}
