/*
 * Stacks a hidden refresh hint, a ScrollOverListView and a clickable footer vertically, and turns
 * list gestures into OnPullDownListener calls. A pull down past the top of the list shows the hint
 * and calls onRefresh. A footer click, or an idle scroll near the end when auto fetch is on, goes
 * through more() to onMore. The owner answers with RefreshComplete after a refresh and
 * notifyDidMore after a load, because loadingMore stays set until then and blocks every further
 * onMore.
 */
package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、底部加载更多的列表：顶部提示、列表、底部“加载更多”
 */
public class PullDownView extends LinearLayout {
    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private TextView header;
    private TextView footer;
    private ScrollOverListView listView;
    private OnPullDownListener listener;
    private boolean headerEnabled = true;
    private boolean enableMore = true;
    /**
     * Set by more() and cleared only by notifyDidMore, so at most one onMore is outstanding at a
     * time.
     */
    private boolean loadingMore;
    private boolean autoFetchMore;
    private int autoFetchIndex;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Children are added in call order, so the header is child 0, the list is child 1 and the
        // footer is the last child, as the tests rely on.
        header = addText("正在刷新…");
        header.setVisibility(GONE);
        listView = new ScrollOverListView(context);
        // A height of 0 with weight 1 gives the list whatever space the header and footer leave.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = addText("点击加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
        listView.setOnPullDown(new Runnable() {
            @Override
            public void run() {
                // setHideHeader turns pull refresh off entirely; autoRefresh runs before onRefresh
                // so the hint shows even if the listener finishes at once.
                if (headerEnabled && listener != null) {
                    autoRefresh();
                    listener.onRefresh();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with a count of 12 and an index of 2, loading starts once scrolling
                // stops with the last visible position at 10 or more.
                if (autoFetchMore && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - autoFetchIndex) {
                    more();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void more() {
        // The footer must be visible, so setHideFooter also stops auto fetch.
        if (listener != null && enableMore && !loadingMore && footer.getVisibility() == VISIBLE) {
            loadingMore = true;
            footer.setText("加载中…");
            listener.onMore();
        }
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ScrollOverListView getListView() {
        return listView;
    }

    /** 显示刷新中的顶部提示 */
    public void autoRefresh() {
        header.setVisibility(VISIBLE);
    }

    public void RefreshComplete() {
        header.setVisibility(GONE);
    }

    public void notifyDidMore() {
        loadingMore = false;
        // This also hides the refresh hint.
        header.setVisibility(GONE);
        // With more loading disabled, the footer keeps its current text, such as the no-data text.
        if (enableMore)
            footer.setText("点击加载更多");
    }

    public void setShowHeader() {
        headerEnabled = true;
    }

    public void setHideHeader() {
        headerEnabled = false;
        header.setVisibility(GONE);
    }

    public void setShowFooter() {
        footer.setVisibility(VISIBLE);
    }

    public void setHideFooter() {
        footer.setVisibility(GONE);
    }

    /**
     * This only changes the text; a click still reaches onMore unless setEnableMore(false) or
     * setHideFooter is also called.
     */
    public void setFootviewNoData() {
        footer.setText("没有更多数据了");
    }

    public void setEnableMore(boolean enableMore) {
        this.enableMore = enableMore;
    }

    /**
     * 滑到距底部 index 项以内时自动加载更多
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
        autoFetchIndex = index;
    }
}
