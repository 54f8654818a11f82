/*
 * Resource details with name, info text, praise and small logo url, readable through getters only.
 */
package com.dravevel.android.quanyu.entity;

public class ResourceDetail {
    private String name;
    private String info;
    private String praise;
    private String logosmall;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPraise() {
        return praise;
    }

    public String getLogosmall() {
        return logosmall;
    }
}
