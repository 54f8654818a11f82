/*
 * A goods record whose name, price string and image url fill the goods list rows.
 */
package com.dravevel.android.quanyu.entity;

public class GoodsEntity {
    private String id;
    private String name;
    private String price;
    private String img;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
