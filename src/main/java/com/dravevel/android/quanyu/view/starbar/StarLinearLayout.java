/*
 * Rebuilds a row of star ImageViews from a StarLayoutParams on each setStarParams call, dropping
 * the previous stars.
 */
package com.dravevel.android.quanyu.view.starbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级条：前 selectedStarNum 颗为选中星，共 totalStarNum 颗
 */
public class StarLinearLayout extends LinearLayout {
    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarParams(StarLayoutParams params) {
        removeAllViews();
        for (int i = 0; i < params.totalStarNum; i++) {
            boolean selected = i < params.selectedStarNum;
            ImageView star = new ImageView(getContext());
            // Each star gets its own Drawable from the constant state, so no two stars share an
            // instance; setSelected lets callers read which stars are lit, for example children 0
            // to 3 when 4 of 5 are selected.
            star.setImageDrawable((selected ? params.selectedStar : params.normalStar).getConstantState().newDrawable());
            star.setSelected(selected);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only stars after the first get the margin, so space falls between stars.
            if (i > 0)
                lp.leftMargin = params.starHorizontalSpace;
            addView(star, lp);
        }
    }
}
