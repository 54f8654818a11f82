/*
 * Shows picture entries from the server two per list row in a pull-to-refresh list, fetched one
 * page at a time. getData starts the refresh animation on page 1 and sends the request. The
 * callback then pairs each returned item into a left/right row object stored in data, which the
 * adapter reads. page is shared state: onRefresh and setData reset it to 1, onMore raises it, and
 * the callback uses page 1 to decide both whether to clear the list and which animation to end.
 * Footers mark an empty result, a failed request or a complete list.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.MyPictureSceneryEntity;
import com.dravevel.android.quanyu.entity.PictureSceneryEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片列表
 *
 */
@ContentView(R.layout.activity_wsq_picture)
public class Activity_WSQ_Picture extends BaseActivity implements PullDownView.OnPullDownListener {

    @ViewInject(R.id.images_back)
    private ImageView images_back;
    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;

    private ListView mListview;
    private CommonAdapter<MyPictureSceneryEntity> adapter;
    /**
     * Rows for the adapter, each holding up to two pictures, so its size is about half the number
     * of items received.
     */
    private ArrayList<MyPictureSceneryEntity> data = new ArrayList<MyPictureSceneryEntity>();

    private LinearLayout llFooter;
    private LinearLayout ll_footer_alldata;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Loads page 1 right after the list and the adapter are set up.
        setData();

        images_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView(){
        mListview = pullDownView.getListView();
        // Both footers are inflated once with no parent and reused for every response.
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
        llFooter = (LinearLayout) LayoutInflater.from(Activity_WSQ_Picture.this).inflate(R.layout.footer_nodata, null);
        initPullToRefresh();
    }

    public void setData(){
        page = 1;
        getData();

    }

    /**
     * Registers this activity as the pull listener, starts with load more hidden, and binds the
     * adapter to data once so later responses only need notifyDataSetChanged.
     */
    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            adapter = ResourceAdapter.getPictureSceneryList(Activity_WSQ_Picture.this, data);
            mListview.setAdapter(adapter);
        }

    }

    public void getData(){
        if (page == 1)
            pullDownView.autoRefresh();
        RequestData.getPictureSceneryListData("" + page, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public void onFinished() {
                // Ends the refresh header for page 1 and the load-more footer for later pages;
                // xUtils calls this after success and after error alike.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 请求失败的回调
                // A live connection points the failure at the server; otherwise the device is
                // offline.
                String msg;
                if (IApplication.gethaveNet(Activity_WSQ_Picture.this)) {
                    msg = "服务器连接失败";
                } else {
                    msg = "网络连接失败";
                }
                ShowToast.showText(msg);
                // The adapter is bound if missing and refreshed otherwise, so rows already shown
                // stay visible after the failure.
                if (adapter == null) {
                    adapter = ResourceAdapter.getPictureSceneryList(Activity_WSQ_Picture.this, data);
                    mListview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The no-data footer replaces load more, so the user cannot keep paging after a
                // failure. It is taken off first, so repeated failures show it once.
                mListview.removeFooterView(llFooter);
                mListview.addFooterView(llFooter);
                pullDownView.setHideFooter();
            }

            @Override
            public void onSuccess(String result) {

                // 请求成功的回调
                if (page == 1) {
                    data.clear();
                    mListview.removeFooterView(llFooter);
                    mListview.removeFooterView(ll_footer_alldata);
                }
                JSONObject jsonObject = JSONObject.parseObject(result);

                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                final Gson gson = new Gson();
                // Items are grouped by index: an even index opens a new row with its left picture,
                // and the next odd index fills the right picture, after which a copy of the pair
                // is appended.
                if (Utils.isnotNull(jsonArray) && jsonArray.size() != 0) {
                    MyPictureSceneryEntity myPictureSceneryEntity = null;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        if (i % 2 == 0) {
                            myPictureSceneryEntity = new MyPictureSceneryEntity();
                            myPictureSceneryEntity.setPictureSceneryEntityLeft(gson.fromJson(jsonArray.get(i).toString(), PictureSceneryEntity.class));
                        } else {
                            myPictureSceneryEntity.setPictureSceneryEntityRight(gson.fromJson(jsonArray.get(i).toString(), PictureSceneryEntity.class));
                            MyPictureSceneryEntity entity = new MyPictureSceneryEntity();
                            entity.setPictureSceneryEntityLeft(myPictureSceneryEntity.getPictureSceneryEntityLeft());
                            entity.setPictureSceneryEntityRight(myPictureSceneryEntity.getPictureSceneryEntityRight());
                            Activity_WSQ_Picture.this.data.add(entity);
                        }
                    }

                    // With an odd count, the last row holds only a left picture and was never
                    // appended in the loop, so it is added here; for example, 5 items give the
                    // rows (0,1), (2,3) and (4).
                    if (jsonArray.size() % 2 == 1) {
                        Activity_WSQ_Picture.this.data.add(myPictureSceneryEntity);
                    }

                    if (adapter == null) {
                        adapter = ResourceAdapter.getPictureSceneryList(Activity_WSQ_Picture.this, data);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Counts the pictures shown by a non-empty url in each half, so the result can
                    // be compared with the server's total.
                    int mysize = 0;
                    // 注意这里的加载数目是按照两个为一组的，因此不能和其他地方一样用data.size()
                    for (int i = 0; i < data.size(); i++) {
                        if (Utils.isnotNull(data.get(i).getPictureSceneryEntityLeft().getUrl())) {
                            mysize++;
                        }

                        if (Utils.isnotNull(data.get(i).getPictureSceneryEntityRight().getUrl())) {
                            mysize++;
                        }
                    }

                    // total arrives as a string; once the count reaches it, load more is hidden
                    // and the all-data footer is added, otherwise load more stays available.
                    if (mysize >= Integer.valueOf(jsonObject.getString("total"))) {
                        pullDownView.setHideFooter();
                        mListview.addFooterView(ll_footer_alldata);
                    } else {
                        pullDownView.setShowFooter();
                    }
                } else{
                    // An empty or missing rows array, on any page, adds the no-data footer and
                    // hides load more.
                    mListview.addFooterView(llFooter);
                    pullDownView.setHideFooter();
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        // A pull down restarts from page 1, which makes getData show the header and onSuccess
        // clear the list.
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        // Moves to the next page with no check of the list size; onSuccess and onError hide load
        // more when the list is complete, empty or failed.
        page++;
        getData();
    }
}
