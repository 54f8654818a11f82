/*
 * Constants shared by the app: the server endpoints built from HOST, the app and WeChat
 * identifiers, the SpFile keys, the page sizes, the resource type strings and the currency sign.
 */
package com.dravevel.android.quanyu.common;

/**
 * 常量. The server addresses point at the server stand-in on this machine (stubs/server).
 */
public class Constant {
    /**
     * HOST is not final, but the urls below are built from it once when the class loads, so
     * changing HOST later leaves them as they were.
     */
    public static String HOST = "http://127.0.0.1:8686";
    public static String ROOTURL = HOST + "/service.csw";
    public static String POLICEURL = HOST + "/police.csw";
    public static String WECHAT_CODE_URL = HOST + "/sns/oauth2/access_token";
    public static String WECHAT_INFO_URL = HOST + "/sns/userinfo";

    /**
     * Identifiers for the app's own server and for WeChat login.
     */
    public static final String APPID = "wanshanqu";
    public static final String APPKEY = "wanshanqu_key";
    public static final String APPIDUPDATA = "wanshanqu";
    public static final String WECHAT_APPID = "wx_wanshanqu";
    public static final String WECHAT_SECRET = "wx_secret";

    // SpFile 的键
    public static final String WECHAT_ACCESS_TOKEN = "wechat_access_token";
    /**
     * Keys for SpFile values, read and written with the same strings.
     */
    public static final String WECHAT_USERINFO = "wechat_userinfo";
    public static final String WECHAT_HEADIMGURL = "wechat_headimgurl";
    public static final String WECHAT_OPENID = "wechat_openid";

    public static final String RESOURCELIST = "resourceList";
    public static final String RESOURCEDETAIL = "resourceDetail";
    public static final String SCENERYLIST = "SceneryList";

    /**
     * The page sizes appear both as strings and as ints; each gives ten items per page.
     */
    public static final String ROWS = "10";
    public static final String WSQPICTUREROWS = "10";
    public static final int CommentSize = 10;
    public static final int pageSize = 10;
    public static final int videoSize = 10;

    // 资源类型
    public static final String SCENERY = "scenery";
    /**
     * Type strings that tell one kind of resource from another.
     */
    public static final String HOTEL = "hotel";
    public static final String DINING = "dining";
    public static final String VIDEO = "video";
    public static final String MainGongLue = "gonglue";

    /**
     * Put before prices, as in the goods list.
     */
    public static final String MONEY = "¥";
}
