/*
 * A TextView that shifts its canvas so the left icon and the text sit centered together in the
 * space inside the padding.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中
 */
public class CenterDrawableTextView extends TextView {
    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // With no left drawable the view draws as a plain TextView.
        if (left != null) {
            // E.g. a width of 300 with no padding, text 80, drawable padding 8 and a 32-pixel icon
            // gives a body of 120 and a shift of 90.
            float bodyWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
