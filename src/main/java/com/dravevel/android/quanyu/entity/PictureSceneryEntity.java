/*
 * One picture or scenery with id, name and url; only the url can be set.
 */
package com.dravevel.android.quanyu.entity;

public class PictureSceneryEntity {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
