/*
 * One comment. star holds the rating as a string that the adapter turns into an integer, and imgs
 * holds picture urls separated by commas.
 */
package com.dravevel.android.quanyu.entity;

public class ResourceComment {
    private String nickname;
    private String headimgurl;
    private String info;
    private String star;
    private String addtime;
    private String imgs;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getInfo() {
        return info;
    }

    public String getStar() {
        return star;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getImgs() {
        return imgs;
    }
}
