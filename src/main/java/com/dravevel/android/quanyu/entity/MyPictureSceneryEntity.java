/*
 * One row of the two-column picture list: a left and a right entity, plus the position of each in
 * the full picture list. Both halves start as empty entities, so a row where only the left is set
 * still returns a non-null right entity with a null url. The adapter shows that half INVISIBLE.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 一行两张图片：左、右及其在图片列表中的位置
 */
public class MyPictureSceneryEntity {
    private PictureSceneryEntity pictureSceneryEntityLeft = new PictureSceneryEntity();
    private PictureSceneryEntity pictureSceneryEntityRight = new PictureSceneryEntity();
    /**
     * Both positions are 0 until set.
     */
    private int postionLeft;
    private int postionRight;

    public PictureSceneryEntity getPictureSceneryEntityLeft() {
        return pictureSceneryEntityLeft;
    }

    public void setPictureSceneryEntityLeft(PictureSceneryEntity pictureSceneryEntityLeft) {
        this.pictureSceneryEntityLeft = pictureSceneryEntityLeft;
    }

    public PictureSceneryEntity getPictureSceneryEntityRight() {
        return pictureSceneryEntityRight;
    }

    public void setPictureSceneryEntityRight(PictureSceneryEntity pictureSceneryEntityRight) {
        this.pictureSceneryEntityRight = pictureSceneryEntityRight;
    }

    public int getPostionLeft() {
        return postionLeft;
    }

    public void setPostionLeft(int postionLeft) {
        this.postionLeft = postionLeft;
    }

    public int getPostionRight() {
        return postionRight;
    }

    public void setPostionRight(int postionRight) {
        this.postionRight = postionRight;
    }
}
