/*
 * An article record with id, title, content and update time, readable through getters only.
 */
package com.dravevel.android.quanyu.entity;

public class ArticleEntity {
    private String id;
    private String title;
    private String content;
    private String updatetime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
