/*
 * Shows a paged list of videos in a pull-to-refresh list, fetching one page per request and
 * appending the parsed rows to a single list that the adapter reads. A pull down resets the page
 * to 1 and reloads. Reaching the end asks for the next page only when the last page came back
 * full. isRefresh is set before each request and tells the shared callback whether to close the
 * refresh header or the load-more footer. Footer views mark an empty result or a list that already
 * holds every item the server reports.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 列表
 */
@ContentView(R.layout.activity_video)
public class Activity_Video extends BaseActivity implements PullDownView.OnPullDownListener {
	@ViewInject(R.id.ac_videoPlay)
	private PullDownView pullDownView;
	private ScrollOverListView mListView;
	/**
	 * Backing list shared with the adapter; page 1 clears it and later pages append to it, so the
	 * view only updates after notifyDataSetChanged.
	 */
	private ArrayList<VideoPlayEntity> videoPlayList = new ArrayList<VideoPlayEntity>();
	private Gson mgson;
	private CommonAdapter<VideoPlayEntity> adapter;
	// 分页的页数
	private int page = 1;
	// 没有数据的 footerTextView
	private LinearLayout llFooter;
	private LinearLayout ll_footer_alldata;
	/**
	 * True for a page-1 reload and false for load more; onFinished reads it to end the matching
	 * animation.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle(true, "影音体验", false);
		// Both footers are inflated once with no parent and reused; a page-1 result removes them
		// before either may be added again.
		llFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.footer_nodata, null);
		ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.footer_alldata, null);
		mListView = pullDownView.getListView();
		// Runs before getData so the adapter already exists when the first response arrives.
		initPullToRefresh();
		// 第一次自动刷新
		pullDownView.autoRefresh();
		isRefresh = true;
		getData();
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 网络请求获取数据
	 */
	private void getData() {
		// The page number is sent as a string; the callback acts on page and isRefresh as they
		// stand when it fires.
		RequestData.getVideo(this, page + "", new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {
				// Returning false declines the cached result, so the list is filled only from
				// onSuccess.
				return false;
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// a failed load-more gives its page back, so the next try asks for it again
				if (page > 1)
					page--;
			}

			@Override
			public void onFinished() {
				if (isRefresh) {
					pullDownView.RefreshComplete();
				} else {
					pullDownView.notifyDidMore();
				}
			}

			@Override
			public void onSuccess(String result) {
				// 请求到的数据
				Log.e("视屏列表地址" + result);
				// Page 1 starts over: old rows and both footers are removed before the new rows
				// are added.
				if (page == 1) {
					mListView.removeFooterView(llFooter);
					mListView.removeFooterView(ll_footer_alldata);
					videoPlayList.clear();
				}
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					JSONArray jsonArr = null;
					if (obj != null) {
						// A missing rows key throws JSONException, which is caught below, so
						// nothing is added.
						jsonArr = obj.getJSONArray("rows");
						if (jsonArr != null && jsonArr.length() >= 1) {

							// 说明有数据
							int size = jsonArr.length();
							for (int i = 0; i < size; i++) {
								JSONObject jsonObj = jsonArr.getJSONObject(i);
								VideoPlayEntity videoPlayEntity = new VideoPlayEntity();
								videoPlayEntity.setTitle(jsonObj.getString("title"));
								videoPlayEntity.setImg(jsonObj.getString("thumb"));
								videoPlayEntity.setUrl(jsonObj.getString("url"));
								videoPlayEntity.setTypename(jsonObj.getString("typename"));
								videoPlayEntity.setMp4Url(jsonObj.getString("mp4Url"));
								videoPlayList.add(videoPlayEntity);
							}

							if (adapter == null) {
								adapter = ResourceAdapter.getVideoAdapter(Activity_Video.this, videoPlayList);
								mListView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

							// Once the list holds at least total items, load more is hidden and
							// the all-data footer is shown; otherwise the load-more footer stays.
							if (videoPlayList.size() >= obj.getInt("total")) {
								pullDownView.setHideFooter();
								mListView.addFooterView(ll_footer_alldata);
							} else {
								pullDownView.setShowFooter();
							}

						}
					}
					// An empty rows array shows the no-data footer and hides load more.
					if(jsonArr.length() == 0){
						adapter.notifyDataSetChanged();
						mListView.addFooterView(llFooter);
						pullDownView.setHideFooter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * initPullToRefresh(初始化下拉刷新控件)
	 */
	private void initPullToRefresh() {
		pullDownView.setOnPullDownListener(this);
		pullDownView.setHideFooter();
		pullDownView.setShowHeader();
		if (adapter == null) {
			// 设置adapter
			adapter = ResourceAdapter.getVideoAdapter(Activity_Video.this, videoPlayList);
			mListView.setAdapter(adapter);
			// 开启自动加载更多
			pullDownView.enableAutoFetchMore(true, 2);
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		getData();
	}

	@Override
	public void onMore() {
		isRefresh = false;
		int size = videoPlayList.size();
		// The next page is requested only when the list has reached Constant.videoSize and is an
		// exact multiple of Constant.pageSize, meaning the last page came back full; a short page
		// leaves a remainder and shows the finished toast instead.
		if (size >= Constant.videoSize && size % Constant.pageSize == 0) {
			page++;
			getData();
		} else {
			ShowToast.showText("加载完毕");
		}
	}

}
