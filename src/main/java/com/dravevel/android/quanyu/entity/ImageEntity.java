/*
 * A picture-grid item that is either a chosen picture path or the add button, flagged by add.
 * resouce starts as the default list picture and has no setter.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.wanshanqu.R;

public class ImageEntity {
    private boolean add;
    private String path;
    /** 添加按钮的图片 */
    private int resouce = R.mipmap.default_list;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResouce() {
        return resouce;
    }
}
