/*
 * Shows a goods list that is fetched once when the screen is created. onCreate sets the title,
 * hides the PullDownView header and footer, and takes its ListView; setData then requests the
 * goods. Each element of the response's "rows" array is mapped to GoodsEntity with Gson, and the
 * adapter is installed. Afterwards a no-data footer is shown and loading more is switched off. The
 * refresh and more callbacks do nothing.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topicactivity2)
public class Actiity_goods extends BaseActivity implements PullDownView.OnPullDownListener{

    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;
    private ListView listview;
    private ArrayList<GoodsEntity> goodsList=new  ArrayList<GoodsEntity>();
    private Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("商品");
        // initPulltoRefresh must run first, because showGoods later uses the listview it assigns.
        initPulltoRefresh();
        setData();
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();}
        });
    }
    public void initPulltoRefresh(){
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setHideHeader();
        listview =pullDownView.getListView();
    }

    public  void setData(){
        RequestData.getGoodsList(new Callback.CacheCallback<String>(){
            @Override
            public boolean onCache(String result) {
                // Returning false turns down the cached copy in favour of the network response.
                return false;
            }
            @Override
            public void onSuccess(String result) {
                JSONObject json= JSONObject.parseObject(result);
                gson=new Gson();
                JSONArray jsonArray= JSONArray.parseArray(json.getString("rows"));
                for (int i = 0; i < jsonArray.size(); i++) {
                    GoodsEntity goods=gson.fromJson(jsonArray.getString(i), GoodsEntity.class);
                    // Items are appended to the existing list; setData is called only once from
                    // onCreate, so nothing is duplicated.
                    goodsList.add(goods);
                }
                showGoods();
                // The whole list comes in one response, so the footer switches to its no-data
                // state and loading more is disabled.
                pullDownView.setShowFooter();
                pullDownView.setFootviewNoData();
                pullDownView.setEnableMore(false);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The network state decides the message: with a network the server is blamed, and
                // without one the connection is.
                ShowToast.showText(IApplication.gethaveNet(Actiity_goods.this) ? "服务器连接失败" : "网络连接失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {}
            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }
    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
    }

    public void showGoods() {
        // Builds a new adapter over goodsList each time it is called.
        listview.setAdapter(ResourceAdapter.getGoodsListAdapter(this, goodsList));
    }
}
