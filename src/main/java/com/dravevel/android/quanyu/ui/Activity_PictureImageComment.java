/*
 * Shows a paged, pull-to-refresh list of scenic-spot comments for the id passed in the intent,
 * with a button to write a new one. Every onResume resets to page 1 and reloads, so returning from
 * the comment-writing screen refreshes the list. getData is the single loader: onRefresh and
 * onMore only set page before calling it. Its callback either replaces or appends to the shared
 * data list that the adapter renders. The page field decides both how results are merged and which
 * pull-down completion is signalled.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pictureimagecomment)
public class Activity_PictureImageComment extends BaseActivity implements PullDownView.OnPullDownListener {

    /**
     * Backing list owned by this activity and handed to the adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ResourceComment> data = new ArrayList<ResourceComment>();
    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;
    private ListView mListview;
    private LinearLayout llFooter, ll_footer_alldata;
    /**
     * 1-based page number of the latest request; setData and onRefresh reset it to 1 and onMore
     * increments it.
     */
    private int page = 1;
    private CommonAdapter<ResourceComment> adapter;
    @ViewInject(R.id.text_comment)
    private TextView textCommont;
    private int allImageWidth;
    private String id = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
        images_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textCommont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a comment needs a stored WeChat openid; without one the user only gets a
                // login prompt. The id and name extras are forwarded unchanged.
                if (Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    Intent intent = new Intent(Activity_PictureImageComment.this, Activity_PictureImage_UserComment.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    goToOtherClass(intent);
                } else {
                    ShowToast.showText("请先登录");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @ViewInject(R.id.images_back)
    private ImageView images_back;

    public void initView() {
        mListview = pullDownView.getListView();
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_alldata, null);
        // 屏幕宽
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Width left for images after a 10dp inset on each side; on a 1080px screen at density 3
        // that is 1080 - 30 * 2 = 1020px. It must be set before initPullToRefresh, which passes it
        // to the adapter.
        allImageWidth = screenWidth - Utils.dip2px(this, 10f) * 2;
        initPullToRefresh();
    }


    public void setData() {
        page = 1;
        getData();
    }

    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();


        // Creates the adapter once, before any data arrives, so later loads only need to notify
        // it.
        if (adapter == null) {
            adapter = ResourceAdapter.getImagePictureComment(this, data, allImageWidth);
            mListview.setAdapter(adapter);
        }
    }


    public void getData() {
        RequestData.getCommentList("", id, Constant.SCENERY, page, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // A first-page result replaces the list. Both footers are removed so that the one
                // matching the new result can be added again without duplicates.
                if (page == 1) {
                    data.clear();
                    mListview.removeFooterView(llFooter);
                    mListview.removeFooterView(ll_footer_alldata);

                }
                // Rows are read from the "root" array, and each is converted to a ResourceComment
                // with Gson and appended after rows from earlier pages.
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("root");
                Gson gson = new Gson();
                if (Utils.isnotNull(jsonArray) && jsonArray.size() != 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ResourceComment comment = gson.fromJson(jsonArray.get(i).toString(), ResourceComment.class);
                        data.add(comment);
                    }

                    if (adapter == null) {
                        adapter = ResourceAdapter.getImagePictureComment(Activity_PictureImageComment.this, data, allImageWidth);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Compares the server's "total" with the rows held so far. With a total of 25,
                    // holding 20 rows keeps the load-more footer; reaching 25 hides it and adds
                    // the all-loaded footer.
                    if (data.size() >= Integer.valueOf(jsonObject.getString("total"))) {
                        pullDownView.setHideFooter();
                        mListview.addFooterView(ll_footer_alldata);
                    } else {
                        pullDownView.setShowFooter();
                    }
                } else {
                    // An empty or missing page, whether the first or a later one, adds the no-data
                    // footer and hides load-more.
                    mListview.addFooterView(llFooter);
                    pullDownView.setHideFooter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                // Ends the matching gesture: a page-1 load completes the refresh, and any later
                // page completes load-more.
                if (page == 1) pullDownView.RefreshComplete();
                else pullDownView.notifyDidMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        page++;
        getData();
    }
}
