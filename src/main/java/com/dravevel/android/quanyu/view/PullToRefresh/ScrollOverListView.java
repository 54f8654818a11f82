/*
 * Extends ListView so that releasing a downward drag while the list sits at its top runs the
 * onPullDown callback. Every event is still passed on to normal ListView handling afterwards.
 */
package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dravevel.android.quanyu.common.Utils;

/**
 * 在顶部继续下拉并松手时通知下拉刷新
 */
public class ScrollOverListView extends ListView {
    /** 松手时需下拉超过的距离(dp) */
    private static final float PULL_DISTANCE = 60f;
    private float downY;
    private Runnable onPullDown;

    public ScrollOverListView(Context context) {
        super(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullDown(Runnable onPullDown) {
        this.onPullDown = onPullDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // downY is reset on every ACTION_DOWN, so the distance is measured from the start of the
        // current gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && onPullDown != null && isAtTop()
                && ev.getY() - downY > Utils.dip2px(getContext(), PULL_DISTANCE)) {
            onPullDown.run();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // This is true for an empty list, or when position 0 is showing and its top has not
        // scrolled above the top padding.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
