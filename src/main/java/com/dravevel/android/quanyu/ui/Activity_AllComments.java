/*
 * Shows the comments for one item, page by page; the item's id and type come from intent extras.
 * getComments requests page commentPage and hands the JSON to setComment. Its onFinished ends the
 * pull-refresh animation on page 1, or the load-more animation on later pages. setComment rebuilds
 * the list on page 1 and appends on later pages. It also updates the count and, on page 1, the
 * star score, and sets the text and tag of the "more" label. onRefresh resets the page to 1 and
 * onLoadMore moves to the next one.
 */
package com.dravevel.android.quanyu.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部评论
 */
@ContentView(R.layout.activity_allcomments)
public class Activity_AllComments extends BaseActivity implements WaterDropListView
		.IWaterDropListViewListener {

	@ViewInject(R.id.lv_scenery)
	private WaterDropListView lvComment;
	@ViewInject(R.id.tv_detail_resource_comment_count)
	private TextView tvCommentCount;
	@ViewInject(R.id.tv_detail_resource_comment_more)
	private TextView tvMoreComment;
	@ViewInject(R.id.rating_detail_resource_comment)
	private StarLinearLayout rating_detail_resource_comment;
	@ViewInject(R.id.tv_detail_resource_grade)
	private TextView tv_detail_resource_grade;
	@ViewInject(R.id.tv_title_list)
	private TextView tv_title_list;

	private Gson mGson;
	/**
	 * 1-based page number; it chooses both the request page and whether setComment clears or
	 * appends.
	 */
	private int commentPage = 1;
	private CommonAdapter commenAdapter;
	private ArrayList<ResourceComment> comments = new ArrayList<ResourceComment>();
	private String id;
	private  String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		id = getIntent().getStringExtra("id");
		// The type extra must be present, because it is compared with equals below and in
		// setComment.
		type = getIntent().getStringExtra("type");
		setTitle("评论列表");

		lvComment.setWaterDropListViewListener(this);
		lvComment.setPullLoadEnable(true);

		// The video type turns the header into the interaction heading and hides both the star bar
		// and the grade text.
		if (type.equals(Constant.VIDEO)) {
			tv_title_list.setText("互动留言");
			Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_comment);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_title_list.setCompoundDrawables(drawable, null, null, null);
			rating_detail_resource_comment.setVisibility(View.GONE);
			tv_detail_resource_grade.setVisibility(View.GONE);

		}

		getComments();

		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getComments() {
		RequestData.getCommentList("", id, type, commentPage, new Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {

				return false;
			}

			@Override
			public void onSuccess(String result) {
				Log.e(result);
				setComment(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("error");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				RequestData.hideDialog();
				// Page 1 comes from onRefresh or onCreate, and later pages from onLoadMore, so the
				// matching animation is stopped.
				if (commentPage == 1) {
					lvComment.stopRefresh();
				} else {
					lvComment.stopLoadMore();
				}
			}
		});
	}

	/**
	 * 评论展示
	 */
	private void setComment(String result) {
		// Clearing on page 1 makes a refresh replace the list rather than duplicate it; the footer
		// is shown again in case an earlier load hid it.
		if (commentPage == 1) {
			comments.clear();
			lvComment.showFooter();
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj != null && Utils.isnotNull(obj.get("total"))) {
				tvCommentCount.setText(obj.getString("total") + "人已评论");
				if (commentPage == 1) {
					String score = obj.getString("score");
					// A missing score becomes "0", so zero stars are selected.
					if (!Utils.isnotNull(score)) {
						score = "0";

					}
					// Five read-only stars with score of them selected and 2 dp between stars.
					StarLayoutParams params = new StarLayoutParams();
					params.setNormalStar(getResources().getDrawable(R.mipmap.ratingbar_nor))
							.setSelectedStar(getResources().getDrawable(R.mipmap.ratingbar))
							.setSelectable(false)
							.setSelectedStarNum(Integer.valueOf(score))
							.setTotalStarNum(5)
							.setStarHorizontalSpace(
									Utils.dip2px(Activity_AllComments.this, 2f));
					rating_detail_resource_comment.setStarParams(params);
					tv_detail_resource_grade.setText(score + "分");
				}
			}

			if (obj != null && Utils.isnotNull(obj.get("root"))) {
				JSONArray array = obj.getJSONArray("root");

				if (array != null && array.length() >= 1) {
					int size = array.length();
					for (int i = 0; i < size; i++) {
						mGson = new Gson();
						ResourceComment comment = mGson.fromJson(array.getString(i),
								ResourceComment.class);
						comments.add(comment);
					}
					// The adapter is created once over the comments list; later pages only add to
					// that same list, so notifying the adapter is enough.
					if (commenAdapter == null) {
						// The video type and the MainGongLue type use the search-style comment
						// adapter; every other type uses the standard one.
						if (type.equals(Constant.VIDEO) || type.equals(Constant.MainGongLue)) {//互动留言
							commenAdapter = ResourceAdapter.getResCommentSearch
									(Activity_AllComments.this, comments);
						} else {
							commenAdapter = ResourceAdapter.getResComment(Activity_AllComments
									.this, comments);
						}
						lvComment.setAdapter(commenAdapter);
					} else {

						commenAdapter.notifyDataSetChanged();

					}

					// Once every comment is loaded, the footer is hidden. For example, with total
					// "12" and 12 comments held, the footer goes away.
					if (comments.size() == Integer.valueOf(obj.get("total").toString())) {
						lvComment.hideFooter();
					}

					// Compares only this page's item count with Constant.CommentSize: at or below
					// it the tag is 0, and above it the tag is 1.
					if (size <= Constant.CommentSize) {
						tvMoreComment.setTag(0);
						tvMoreComment.setText("评论加载完毕");
					} else {
						tvMoreComment.setTag(1);
						tvMoreComment.setText("查看所有评论");
					}

					// Returning here skips the no-comments fallback below.
					return;
				}
			}
			// 暂无评论
			tvMoreComment.setTag(0);
			// Reached when "root" is missing or empty on any page.
			tvMoreComment.setText("暂无评论");

		} catch (Exception e) {
			// A parsing failure is only printed, and the list keeps whatever was added before it.
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		commentPage = 1;
		getComments();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request, so onFinished sees a page above 1 and stops
		// the load-more animation.
		commentPage++;
		getComments();

	}

}
