/*
 * Gives the same pull-refresh and load-more flow as PullDownView, but inside the ListView itself.
 * The hint and the footer are list header and footer rows, and callbacks go to an
 * IWaterDropListViewListener. A pull calls onRefresh, and a footer click calls onLoadMore only
 * while pullLoadEnable is on and no load is running. The owner resets both with stopRefresh and
 * stopLoadMore.
 */
package com.dravevel.android.quanyu.view.WaterRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;

/**
 * 下拉刷新、点击底部加载更多的列表
 */
public class WaterDropListView extends ScrollOverListView {
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private TextView header;
    private TextView footer;
    private IWaterDropListViewListener listener;
    private boolean pullLoadEnable;
    /**
     * Cleared only by stopLoadMore; until then footer clicks are ignored.
     */
    private boolean loadingMore;

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = wrapped("正在刷新…", true);
        header.setVisibility(GONE);
        footer = wrapped("查看更多", false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pullLoadEnable starts false, so nothing loads until setPullLoadEnable(true) is
                // called.
                if (pullLoadEnable && !loadingMore && listener != null) {
                    loadingMore = true;
                    footer.setText("加载中…");
                    listener.onLoadMore();
                }
            }
        });
        setOnPullDown(new Runnable() {
            @Override
            public void run() {
                // Unlike PullDownView, there is no header switch: any pull with a listener set
                // refreshes.
                if (listener != null) {
                    header.setVisibility(VISIBLE);
                    listener.onRefresh();
                }
            }
        });
    }

    /** 包一层，隐藏文字时整行收起 */
    private TextView wrapped(String text, boolean isHeader) {
        LinearLayout layout = new LinearLayout(getContext());
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // These rows are added as not selectable but still count in the adapter, so a page of 10
        // gives a count of 12.
        if (isHeader)
            addHeaderView(layout, null, false);
        else
            addFooterView(layout, null, false);
        return view;
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("查看更多");
    }

    public void showFooter() {
        footer.setVisibility(VISIBLE);
    }

    public void hideFooter() {
        footer.setVisibility(GONE);
    }
}
