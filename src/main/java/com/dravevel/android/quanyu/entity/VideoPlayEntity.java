/*
 * A video record; the video adapter reads the title, image and type name, while url and mp4Url
 * have setters only.
 */
package com.dravevel.android.quanyu.entity;

public class VideoPlayEntity {
    private String title;
    private String img;
    private String url;
    private String typename;
    private String mp4Url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }
}
