/*
 * Fluent holder for star bar settings. Each setter stores one value and returns this, so calls can
 * be chained, and StarLinearLayout reads the package-private fields directly. Unset fields keep
 * Java defaults, so a total of 0 draws no stars, and a drawable must be set before any star of its
 * kind is drawn.
 */
package com.dravevel.android.quanyu.view.starbar;

import android.graphics.drawable.Drawable;

/**
 * 星级条的参数
 */
public class StarLayoutParams {
    Drawable normalStar;
    Drawable selectedStar;
    boolean selectable;
    int selectedStarNum;
    int totalStarNum;
    int starHorizontalSpace;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }
}
