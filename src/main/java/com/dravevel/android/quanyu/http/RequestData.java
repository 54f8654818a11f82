/*
 * Builds and sends this app's HTTP calls through xUtils. Nearly every method fills one shared
 * RequestParams and passes it to x.http().get together with a callback from the caller. Most calls
 * start from content(), which puts the app id, key, source and a millisecond timestamp on the base
 * URL; the emergency-report calls and the version check add their own base fields instead. A
 * single shared loading dialog is created lazily, shown by many calls and closed through
 * hideDialog, usually from the caller's callback. WeChat sign-in chains getWechatCode,
 * getWechatUserInfo and loginWithWechat, each step starting the next from its success handler,
 * while file upload writes a multipart POST by hand on a background thread.
 */
package com.dravevel.android.quanyu.http;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.WechatInfo;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Has only static members, so its request builder and dialog are shared by every caller in the
 * process. A method must finish building params and call x.http().get before another builder runs,
 * or the second call would replace the fields of the first.
 */
public class RequestData {
    /**
     * Reassigned to a new instance by every request method. The object already handed to
     * x.http().get is therefore not altered when the next call rebuilds this field.
     */
    private static RequestParams params;
    /**
     * Created once, from whichever activity and message the first showing call supplies, and
     * reused after that. Later calls only show it again, so the message text and activity they
     * pass are not applied. It is public so callers can check or dismiss it, though hideDialog is
     * the usual route.
     */
    public static AlertDialog alertDialog = null;
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    private static final String TAG = "uploadFile";
    /**
     * 60 * 1000 = 60000 ms. It is the connect timeout in getAnswer, and both the connect and read
     * timeout in uploadFile(File).
     */
    private static final int TIME_OUT = 60 * 1000;   //超时时间
    /**
     * Sent only as the Charset header of the hand-built upload; the xUtils requests set UTF-8
     * through content() instead.
     */
    private static final String CHARSET = "utf-8"; //设置编码

    /**
     * Resets the shared params to a fresh GET against the given URL, carrying the four common
     * fields that the main backend calls send. Callers then append interfaceId and their own
     * fields. The timestamp is read at call time, so each request carries its own value.
     */
    private static void content(String s) {
        params = new RequestParams(s);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.setMethod(HttpMethod.GET);
        params.setCharset("UTF-8");
    }

    /**
     * Shows the shared dialog, first creating it from IApplication.mActivity if none exists yet;
     * pair it with hideDialog.
     */
    public static void showWaitDialog() {
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
    }

    //微信获取code
    public static void getWechatCode(String code) {
        // Step one of WeChat sign-in: exchanges the authorization code for an openid and an access
        // token, stores the token, and passes both to getWechatUserInfo, which keeps the same
        // dialog up. A missing field, a parse error or a network error ends the chain and hides
        // the dialog.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        // Replaces the shared params without calling content(), so only the four OAuth fields go
        // out and none of the app's common fields.
        params = new RequestParams(Constant.WECHAT_CODE_URL);
        params.addBodyParameter("appid", Constant.WECHAT_APPID);
        params.addBodyParameter("secret", Constant.WECHAT_SECRET);
        params.addBodyParameter("code", code);
        params.addBodyParameter("grant_type", "authorization_code");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // org.json's get throws JSONException when a key is absent, so a response
                    // without openid or access_token lands in the catch below, which closes the
                    // dialog. The chain continues only when both values also pass isnotNull.
                    if (Utils.isnotNull(obj) && Utils.isnotNull(obj.get("openid")) && Utils.isnotNull(obj.get("access_token")))
                    {
                        // The token is saved before the profile request, so it stays stored even
                        // if a later step fails.
                        SpFile.putString(Constant.WECHAT_ACCESS_TOKEN,obj.getString("access_token"));
                        getWechatUserInfo(obj.getString("openid"), obj.getString("access_token"));
                    }
                    else
                    {
                        // The dialog is closed here because no further request follows on this
                        // path.
                        hideDialog();
                    }
                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    //微信获取个人信息
    public static void getWechatUserInfo(String openid, String accessToken) {
        // Step two: fetches the WeChat profile for this openid and token, stores the raw JSON and
        // the avatar URL, then passes the parsed WechatInfo to loginWithWechat while the dialog
        // stays up. An empty body, a Gson parse failure or a network error closes the dialog and
        // stops the chain.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();

        params = new RequestParams(Constant.WECHAT_INFO_URL);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("access_token", accessToken);
        params.addBodyParameter("lang", "zh_CN");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(result);
                try {
                    if (Utils.isnotNull(result)) {
                        Gson mgson = new Gson();
                        WechatInfo wechatInfo = mgson.fromJson(result, WechatInfo.class);
                        // Stored unparsed, exactly as the profile service returned it.
                        SpFile.putString(Constant.WECHAT_USERINFO, result);
                        SpFile.putString(Constant.WECHAT_HEADIMGURL, wechatInfo.getHeadimgurl());
                        loginWithWechat(wechatInfo);
                    } else
                        hideDialog();
                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    //微信登录接口
    public static void loginWithWechat(WechatInfo info) {
        // Step three: registers the WeChat profile with the app backend on interface 131, using
        // the common fields plus the stored shop id. When the body's success flag is true, it
        // stores the returned data field as the openid, opens TabMainActivity and finishes the
        // current activity. Otherwise it shows a login error toast.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();

        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "131");
        params.addBodyParameter("shopid", SpFile.getString("appshopid"));
        params.addBodyParameter("headimgurl", info.getHeadimgurl());
        params.addBodyParameter("city", info.getCity());
        params.addBodyParameter("country", info.getCountry());
        params.addBodyParameter("language", info.getLanguage());
        params.addBodyParameter("nickname", info.getNickname());
        params.addBodyParameter("openid", info.getOpenid());
        // The privilege list is always sent as an empty JSON array, whatever the profile holds.
        params.addBodyParameter("privilege", "[]");
        params.addBodyParameter("province", info.getProvince());
        params.addBodyParameter("sex", info.getSex());
        params.addBodyParameter("unionid", info.getUnionid());

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);
                // The dialog is closed before parsing, so the error toasts below appear without
                // it.
                RequestData.hideDialog();
                if (Utils.isnotNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getBoolean throws when success is missing or not a boolean, and the
                        // catch turns that into the same error toast.
                        if (obj.getBoolean("success")) {
                            ShowToast.showText("登录成功");
                            // This backend value, not the WeChat openid from step one, becomes
                            // WECHAT_OPENID. Later requests send it as openid or SourceOpenId.
                            SpFile.putString(Constant.WECHAT_OPENID, obj.getString("data"));
                            Utils.href2Page(TabMainActivity.class);
                            // Finishes the activity held in IApplication.mActivity, after
                            // TabMainActivity has been requested.
                            IApplication.mActivity.finish();
                        } else {
                            ShowToast.showText("登录出错");
                        }
                    } catch (Exception e) {
                        ShowToast.showText("登录出错");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RequestData.hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog is closed a second time;
                // dismissing a dialog that is already hidden has no effect.
                RequestData.hideDialog();
            }
        });
    }

    /**
     * 获取机器人配置
     */
    public static void getRobotConfig(Activity mActivity, Callback.CacheCallback<String> callback) {
        // Shows the dialog only while the given activity is not finishing, because showing a
        // dialog over a finishing activity can fail. The request is sent either way. Nothing here
        // dismisses the dialog, so the callback must call hideDialog.
        if (!mActivity.isFinishing()) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "129");
        params.addBodyParameter("Method", "robotConfig");
        // Sent as capitalised Method with lowercase appid, while getTagConfig sends AppId; keep
        // each call's spelling as it is when editing.
        params.addBodyParameter("appid", SpFile.getString("appwechat_id"));
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * 上传收藏或取消收藏
     *
     * @param dataid   数据ID
     * @param type     数据类型
     * @param stype    scenery景区 ，hotel酒店 ，gonlue攻略 ，video视频 ，activity活动 ，other其他
     * @param callback
     */
    public static void uploadCollection(Activity mActivity, String dataid, String type, String stype, Callback.CacheCallback<String> callback) {
        // Adds or removes a favourite on interface 126 for the given item and category (the stype
        // values are listed above). The request is tied to the stored shop id and to the backend
        // openid saved by loginWithWechat. No dialog is shown, so the callback owns any progress
        // UI.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "126");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("dataid", dataid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("stype", stype);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e(params.toString());
        x.http().get(params, callback);
    }


    /**
     * 获取资源列表数据
     */
    public static void getResourceList(Activity mActivity, int page, String type, String key, String lat, String lon, String distance, String ztype, String theme, String grade, String time, String sprice, String eprice, Callback.CacheCallback<String> callback) {
        // Paged resource search on interface 133. The page number is sent as decimal text and the
        // page size comes from Constant.ROWS. Every filter is sent even when empty, except the
        // price bounds, which are left out when empty. sprice and eprice must not be null, because
        // equals is called on them.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "133");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", Constant.RESOURCELIST);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("rows", Constant.ROWS);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("key", key);
        params.addBodyParameter("type", type);
        params.addBodyParameter("ztype", ztype);
        params.addBodyParameter("theme", theme);
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("grade", grade);
        params.addBodyParameter("time", time);
        if (!sprice.equals(""))
            params.addBodyParameter("sprice", sprice);
        if (!eprice.equals(""))
            params.addBodyParameter("eprice", eprice);
        Log.e("地址-->" + params);
        x.http().get(params, callback);
    }

    /**
     * 获取攻略列表
     */
    public static void getGonglueList(Activity mActivity, String key, String type, String isnew, String tui, int page, Callback.CacheCallback<String> callback) {
        // Travel-guide list on interface 137. Each text filter is left out when empty, and none of
        // them may be null, because equals is called on each one. Page 1 also sends me=1.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "137");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", Constant.RESOURCELIST);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        if (!key.equals(""))
            params.addBodyParameter("key", key);
        if (!type.equals(""))
            params.addBodyParameter("type", type);
        if (!isnew.equals(""))
            params.addBodyParameter("isnew", isnew);
        if (!tui.equals(""))
            params.addBodyParameter("tui", tui);
        // Example: page 1 sends page=1 and me=1, while page 2 sends page=2 with no me field.
        if (page == 1)
            params.addBodyParameter("me", "1");
        Log.e("攻略列表请求地址==>" + params);
        x.http().get(params, callback);
    }

    /**
     * 获取攻略详情
     */
    public static void getGonglueDetails(Activity mActivity, String id, Callback.CacheCallback<String> callback) {
        // Detail fetch on interface 138 for one guide, sending the stored shop id as dataid plus
        // the backend openid. The upload message text applies only if this call creates the
        // dialog; an existing dialog keeps its earlier text.
        if (!mActivity.isFinishing()) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(mActivity, "数据上传中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "138");
        params.addBodyParameter("id", id);
        params.addBodyParameter("dataid", SpFile.getString("appshopid"));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取启动页
     * 获取首页banner
     */
    public static void getSplashAndBanner(String type, Callback.CacheCallback<String> callback) {
        // Fetches the launch screen or the home banners from interface 122. The caller's type
        // travels as stype, while the type field itself is always add.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "122");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", "add");
        params.addBodyParameter("stype", type);
        x.http().get(params, callback);
    }

    /**
     * 获取资源详细信息
     */
    public static void getResourceDetail(String type, String id, Callback.CacheCallback<String> callback) {
        // Resource detail on interface 135, fetched behind the shared dialog; the callback must
        // hide it.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "135");
        params.addBodyParameter("id", id);
        params.addBodyParameter("method", Constant.RESOURCEDETAIL);
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("type", type);
        x.http().get(params, callback);
    }

    /**
     * 获取分销产品
     */
    public static void getSceneryProducts(String id, Callback.CacheCallback<String> callback) {
        // Bookable products for a scenic spot on interface 147. ResourcesClassId is fixed at 2,
        // and the WeChat app id comes from storage.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "147");
        params.addBodyParameter("Method", Constant.SCENERYLIST);
        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        params.addBodyParameter("DataId", id);
        params.addBodyParameter("ResourcesClassId", "2");
        x.http().get(params, callback);
    }


    /**
     * 获取酒店产品
     */
    public static void getHotelProducts(String id, long arrivalDate, long departureDate, Callback.CacheCallback<String> callback) {
        // Room list on interface 120 for one hotel. The long arrival and departure values go
        // through DateUtil with the pattern yyyy-MM-dd, so only the day part is sent. OrderNum is
        // fixed at one.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "120");
        params.addBodyParameter("Method", "RoomQuery");
        params.addBodyParameter("DataId", id);

        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        params.addBodyParameter("ArrivalDate", DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd"));
        params.addBodyParameter("DepartureDate", DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd"));
        params.addBodyParameter("OrderNum", "1");

        x.http().get(params, callback);
    }

    /**
     * 获取评论列表
     */
    public static void getCommentList(String list, String id, String type, int page, Callback.CacheCallback<String> callback) {
        // Comment page on interface 124. The id argument fills both dataid and id, the list
        // argument is sent as allid, and the page size comes from Constant.CommentSize.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "124");
        params.addBodyParameter("dataid", id);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("rows", String.valueOf(Constant.CommentSize));
        params.addBodyParameter("shopid", SpFile.getString("appshopid"));
        params.addBodyParameter("allid", list);
        Log.e("详情数据-->" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 上传评论
     *
     * @param id
     * @param type
     * @param info
     * @param start
     * @param title
     * @param callback
     */
    public static void updateComment(String id, String type, String info, String start, String title, Callback.CacheCallback<String> callback) {
        // Posts a comment on interface 125 for the item id. The start argument is sent under the
        // key star and title under name, along with the stored shop id and the backend openid.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "评论上传中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "125");
        params.addBodyParameter("dataid", id);
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", type);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        params.addBodyParameter("info", info);
        params.addBodyParameter("star", start);
        params.addBodyParameter("name", title);
        x.http().get(params, callback);
    }

    /**
     * 获取好玩模块数据
     */
    public static void getFunnyData(Callback.CacheCallback<String> callback) {
        // Home play section from interface 123, with type fixed to play and no dialog.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "123");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", "play");
        Log.e("超好玩模块请求地址=>" + params);
        x.http().get(params, callback);
    }

    /**
     * 获取分享或者收藏的信息
     * 1为分享列表，其他为收藏列表
     *
     * @param type 为分享或者收藏列表
     */
    public static void getShareAndCollData(int type, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Shares on interface 127 when type is 1, favourites for any other value. isShowLoading
        // controls only the dialog; the request is the same either way.
        if (isShowLoading) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "127");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        // Example: type 1 sends type=share, while 0 and 2 both send type=col.
        params.addBodyParameter("type", type == 1 ? "share" : "col");
        Log.e("获取分享和收藏的数据的地址==>" + params.toString());
        x.http().get(params, callback);
    }


    /**
     * 获取评论列表
     *
     * @param page
     * @param callback
     */
    public static void getCommentData(int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Comment page on interface 128, keyed by the stored shop id and the backend openid, using
        // the same optional-dialog rule as getShareAndCollData.
        if (isShowLoading) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "128");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    //获取标签配置
    public static void getTagConfig(Activity mActivity, Callback.CacheCallback<String> callback) {
        // Tag configuration on interface 130, with the same finishing-activity guard as
        // getRobotConfig.
        if (!mActivity.isFinishing()) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "130");
        params.addBodyParameter("Method", "TagConfig");
        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取机器人回复内容
     *
     * @param question
     */
    public static void getAnswer(String question, Callback.CacheCallback<String> callback) {
        // Robot reply lookup on interface 132 for the given question text, fetched behind the
        // shared dialog.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        // Set after content() because content() creates a fresh RequestParams, which would drop an
        // earlier setting. This raises the connect limit to 60000 ms.
        params.setConnectTimeout(TIME_OUT);
        params.addBodyParameter("interfaceId", "132");
        params.addBodyParameter("Method", "AudioQuery");
        params.addBodyParameter("QueryKey", question);
        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        x.http().get(params, callback);
    }

    /**
     * 上传多文件（空实现）
     *
     * @param name
     * @param type
     * @param code
     * @param files
     * @param callback
     */
    public static void uploadFile(String name, String type, String code, List<String> files, Callback.CacheCallback<String> callback) {
    }

    public static void uploadFile(final String filePath, final Callback.CacheCallback<String> callback) {
        String filepa = filePath;
        if (filePath.contains("file://"))
            filepa = filePath.substring(7);
        params = new RequestParams("http://192.168.2.52:8080/service.csw");
        params.addBodyParameter("interfaceId", "171");
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));

        params.setConnectTimeout(TIME_OUT);
        params.setMethod(HttpMethod.POST);
        params.setMultipart(true);
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("Filedata", new File(filepa));
        params.addBodyParameter("method", "uploadFile");
        params.addBodyParameter("systemIcon", "");
        params.addBodyParameter("action", "1002");

        // The upload runs on a new thread because uploadFile(File) blocks on network I/O, which
        // Android does not allow on the main thread.
        final File file = new File(filepa);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = uploadFile(file);
                // x.task().post hands the result back to the main thread, so the callback may
                // touch views.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null result, from a network failure, a non-200 status or an
                            // unreadable file, reaches onError with a bare Throwable. A body that
                            // fastjson cannot parse as an object reaches onError with its
                            // exception. Only onSuccess or onError is called on this path.
                            if (Utils.isnotNull(result)) {
                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                                // The body is parsed and serialised again, so the callback
                                // receives fastjson's compact output rather than the raw text with
                                // its appended newlines.
                                callback.onSuccess(jsonObject.toString());
                            } else
                                callback.onError(new Throwable(), false);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            callback.onError(e, false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * android上传文件到服务器
     *
     * @param file 需要上传的文件
     * @return 返回响应的内容
     */
    public static String uploadFile(File file) {
        // Sends one file as multipart/form-data over HttpURLConnection. It returns the response
        // body when the status is 200, and null otherwise. A random UUID serves as the part
        // boundary, so it is very unlikely to appear inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //表单当时 文件上传

        // The query carries interfaceId 171, app id and key fields, and a millisecond timestamp
        // taken at call time.
        String RequestURL = Constant.ROOTURL + "?interfaceId=171&AppId=YOUR_APP_ID&AppKey=YOUR_APP_KEY&TimeStamp=" + String.valueOf(System.currentTimeMillis());   //服务器的地址
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both the read and the connect step are capped at 60000 ms.
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            // Caching is off, so each upload goes to the server.
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary in this header must match the one written into the body, or the server
            // cannot split the parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // A null file writes no body and falls through to return null.
            if (file != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                StringBuffer sb = new StringBuffer();
                // The opening delimiter is -- followed by the boundary and CRLF; with a boundary
                // of abc it reads --abc\r\n.
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"" +
                        "Filedata" + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                // This blank line ends the part headers, and the file bytes start right after it.
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1024-byte chunks, writing only the len bytes actually read.
                // For example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // CRLF closes the file part, then --boundary-- ends the form; with boundary abc
                // the tail is \r\n--abc--\r\n.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码  200=成功
                 * 当响应成功，获取响应的流
                 */
                int res = 0;
                // A failure in getResponseCode is swallowed and leaves res at 0, which skips the
                // read and returns null.
                try {
                    res = conn.getResponseCode();
                } catch (Exception e) {
                    LogUtil.e("");
                }
                if (res == 200) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                    BufferedReader reader = new BufferedReader(isr);
                    String inputLine = null;
                    StringBuffer resultData = new StringBuffer();
                    // readLine drops line breaks, so each line gets \n appended again; a two-line
                    // body comes back with a trailing newline.
                    while ((inputLine = reader.readLine()) != null) {
                        resultData.append(inputLine).append("\n");
                    }
                    reader.close();
                    isr.close();
                    conn.disconnect();
                    return resultData.toString();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /***
     * 上传非酒店产品订单支付
     * @param count 产品数量
     * @param time 出行时间
     * @param phone 手机号码
     * @param people 联系人姓名
     * @param productId 产品Id
     * @param callback
     */
    public static void uploadNotHotelCharge(String count, String time, String phone, String people, String productId, Callback.CacheCallback<String> callback) {
        // Places a non-hotel order on interface 148. productId goes out as pid, count as puynum,
        // phone as mobilecode, the contact as truename and the travel date as startDate. source is
        // fixed at 3, and the backend openid is sent as SourceOpenId.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "148");
        params.addBodyParameter("Method", "ItemBuy");
        params.addBodyParameter("pid", productId);
        params.addBodyParameter("puynum", count);
        params.addBodyParameter("mobilecode", phone);
        params.addBodyParameter("truename", people);
        params.addBodyParameter("startDate", time);
        params.addBodyParameter("source", "3");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public static void getUsername(Callback.CacheCallback<String> callback) {
        // Reads the stored profile on interface 145 by the stored shop id and the backend openid,
        // with no dialog.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "145");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    /**
     * 修改用户信息
     *
     * @param phone    手机号码
     * @param name     姓名
     * @param callback
     */
    public static void setUsername(String phone, String name, Callback.CacheCallback<String> callback) {
        // Saves phone and name on interface 144 for the same shop id and openid pair that
        // getUsername reads.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "144");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("name", name);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    /***
     * 团队产品下单
     * @param classId
     * @param id
     * @param address
     * @param phone
     * @param people
     * @param callback
     */
    public static void uploadBulkOrderCharge(String classId, String id, String address, String phone, String people, Callback.CacheCallback<String> callback) {
        // Group product order on interface 154. id goes out as GroupId and classId as
        // GroupClassId, and UID and CouponsCode are both fixed at 0.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "154");
        params.addBodyParameter("Method", "ToolsTeamOrder");
        params.addBodyParameter("GroupId", id);
        params.addBodyParameter("UID", "0");
        params.addBodyParameter("MobileCode", phone);
        params.addBodyParameter("ContactsName", people);
        params.addBodyParameter("Address", address);
        params.addBodyParameter("GroupClassId", classId);
        params.addBodyParameter("CouponsCode", "0");
        params.addBodyParameter("OpenId", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    /**
     * 上传酒店产品订单
     *
     * @param count       数量
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param phone       手机号码
     * @param people      入住人姓名
     * @param productId   产品的Id
     * @param callback    回调
     */
    public static void uploadHotelCharge(String count, String startDate, String endDate, String phone, String people, String productId, Callback.CacheCallback<String> callback) {

        // Hotel order on interface 149. It sends the same fields as uploadNotHotelCharge plus
        // endDate, and both dates are passed through as given strings rather than formatted here.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "149");
        params.addBodyParameter("Method", "SaveRoomBuy");
        params.addBodyParameter("pid", productId);
        params.addBodyParameter("puynum", count);
        params.addBodyParameter("mobilecode", phone);
        params.addBodyParameter("truename", people);
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("source", "3");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    //关闭dialog
    public static void hideDialog() {
        // The null check covers callers that hide before any dialog exists. The instance is kept,
        // so the next show reuses it.
        if (alertDialog != null) {
            Log.e("dismiss dialog");
            alertDialog.dismiss();
        }
    }

    /***
     * 获取订单信息
     * @param classid
     * @param state
     * @param page
     * @param isShowLoading
     * @param callback
     */
    public static void getMineOrderData(long classid, long state, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Paged order list on interface 151. classid and state become decimal text, rows is fixed
        // at 10, and the page key is capitalised Page.
        content(Constant.ROOTURL);

        params.addBodyParameter("interfaceId", "151");
        params.addBodyParameter("ClassId", classid + "");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Page", String.valueOf(page));
        params.addBodyParameter("State", state + "");
        params.addBodyParameter("Method", "OrderList");

        params.addBodyParameter("rows", "10");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e("获取订单的地址-->" + params.toString());
        x.http().get(params, callback);
    }

    /***
     * 获取团队订单信息
     * @param classid
     * @param state
     * @param page
     * @param isShowLoading
     * @param callback
     */
    public static void getMineOrderData2(long classid, long state, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Group order list on interface 155. Unlike getMineOrderData, it sends a lowercase page
        // key and no ClassId.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "155");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("State", state + "");
        params.addBodyParameter("Method", "Teamorder");

        params.addBodyParameter("rows", "10");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e("获取订单--》" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 取消订单
     *
     * @param oid
     */
    public static void getColseOrderData(String oid, Callback.CacheCallback<String> callback) {
        // Closes an order on interface 152; the oid argument is sent as PayCode.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "152");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("PayCode", oid);
        params.addBodyParameter("Method", "CloseOrder");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e("取消订单--》" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取一键报警列表
     */
    public static void getPoliceData(String type, String phone, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Builds on POLICEURL by hand instead of calling content(). It adds the same four common
        // fields itself but sets no method or charset, and x.http().get still issues a GET.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "139");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("type", type);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("method", "emerAll");
        // Paged with pageNo and a fixed pageSize of 10, rather than the page and rows keys used by
        // the main backend.
        params.addBodyParameter("pageNo", page + "");
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("universe", "012");
        Log.e("一键报警请求地址-->" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取报警标签数据
     *
     * @param callback
     */
    public static void getPoliceLabelData(Callback.CacheCallback<String> callback) {
        // Report category list on interface 140, built on the same hand-made base as
        // getPoliceData.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "140");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "reportType");

        Log.e("获取报警标签--》" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 点击上报事件
     *
     * @param content
     * @param title
     */
    public static void getCommitPolice(String content, String title, String phone, String type, String pos, String longitude, String latitude, Callback.CacheCallback<String> callback) {
        // Submits a new report on interface 141. pos is sent under address, and longitude and
        // latitude are passed through as text.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "141");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "appEmergency");
        params.addBodyParameter("content", content);
        params.addBodyParameter("title", title);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", type);
        params.addBodyParameter("address", pos);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);

        Log.e("新建事件上报--》" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取详细一键报警数据
     *
     * @param id
     * @param callback
     */
    public static void getPoliceDetailData(String id, Callback.CacheCallback<String> callback) {
        // Details of one report on interface 142, looked up by id.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "142");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "getDetail");
        params.addBodyParameter("id", id);
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    //撤销报警
    public static void getCancelReportPolice(String id, Callback.CacheCallback<String> callback) {
        // Withdraws a report on interface 143 by id.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "143");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "cancelReport");
        params.addBodyParameter("id", id);
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取身边游数据
     *
     * @param type
     * @param ztype
     * @param theme
     * @param distance
     * @param lat
     * @param lon
     * @param callback
     */
    public static void getResourceNearByLatLng(String type,
                                               String ztype,
                                               String theme,
                                               String distance,
                                               String lat,
                                               String lon,
                                               Callback.CacheCallback<String> callback) {
        // Nearby resources on interface 134 around lat and lon within distance. Every filter is
        // sent even when empty.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "134");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "resoureNearbyLatLng");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("type", type);
        params.addBodyParameter("ztype", ztype);
        params.addBodyParameter("theme", theme);
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        Log.e("身边游请求地址=>" + params);
        x.http().get(params, callback);
    }

    /***
     * 获取探风景现实监控摄像头接口获取实时监控
     * @param callback
     */
    public static void getScenerySearchList(Callback.CacheCallback<String> callback) {
        // Live camera list on interface 146: the first page of 11 rows, filtered by the clustertag
        // held in IApplication.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "146");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "sceneryRealMonitor");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("rows", "11");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("clustertag", IApplication.clustertag);
        Log.e("探风景列表请求地址=>" + params);
        x.http().get(params, callback);
    }

    /**
     * 获取团队产品信息
     * @param id
     * @param callback
     */
    public static void getBlukOrderDetails(String id, Callback.CacheCallback<String> callback) {
        // Group product details on interface 153, fetched behind the shared dialog.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "153");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "ToolsTeamList");
        params.addBodyParameter("id", id);
        x.http().get(params, callback);
    }

    /**
     * 获取酒店的详情
     * @param productid
     * @param arrivalDate
     * @param departureDate
     * @param num
     * @param callback
     */
    public static void getRoomBuyQuery(String productid, long arrivalDate, long departureDate, String num, Callback.CacheCallback<String> callback) {
        // Hotel booking quote on interface 150. The dates are formatted the same way as in
        // getHotelProducts, but the room count comes from num, and no dialog is shown.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "150");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "RoomBuyQuery");
        params.addBodyParameter("ArrivalDate", DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd"));
        params.addBodyParameter("DepartureDate", DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd"));
        params.addBodyParameter("OrderNum", num);
        params.addBodyParameter("pid", productid);
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * More products on interface 161 for the given type and the stored shop id.
     */
    public static void getMoreProduct(String type, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "161");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * 支付成功
     * @param payCode
     */
    public static void commitPaySuccess(String payCode) {
        // Reports a completed payment on interface 163 using its own callback. The outcome is only
        // logged, so the caller gets no success or failure signal.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "163");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "UpdateOrder");
        params.addBodyParameter("PayCode", payCode);
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("ddd");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("ddd");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * 团购支付成功
     * @param payCode
     */
    public static void commitPaySuccessBluk(String payCode) {
        // Same as commitPaySuccess, but on interface 165 for group orders.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "165");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "UpdateOrder");
        params.addBodyParameter("PayCode", payCode);
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("ddd");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("ddd");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取活动咨询栏目列表
     * @param code
     * @param callback
     */
    public static void getChannelList(String code, Callback.CacheCallback<String> callback) {
        // Channel list on interface 156 for the given code, fetched behind the shared dialog.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "156");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "channelList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("code", code);
        Log.e("获取活动咨询栏目的地址==>" + params);
        x.http().get(params, callback);
    }

    /**
     * 获取活动列表
     * @param channel
     * @param callback
     */
    public static void getArticleList(boolean needDialog, String channel, int page, String key, Callback.CacheCallback<String> callback) {
        // Article page on interface 157. needDialog controls only the dialog. key is always sent,
        // even when empty, and the page size is Constant.CommentSize.
        if (needDialog) {
            if (alertDialog == null)
                alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "157");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "articleList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "" + Constant.CommentSize);
        params.addBodyParameter("key", key);
        Log.e("获取活动资讯列表地址==>" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取活动资讯详情
     * @param id
     * @param callback
     */
    public static void getArticleDetails(String id, Callback.CacheCallback<String> callback) {
        // Article details on interface 158, fetched behind the shared dialog.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "158");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "articleDetail");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("id", id);
        Log.e("获取活动资讯详情地址==>" + params.toString());
        x.http().get(params, callback);
    }

    /***
     * 获取特惠产品列表信息
     * @param callback
     */
    public static void getGoodsList(Callback.CacheCallback<String> callback) {
        // Deal list on interface 164, with no paging fields.
        if (alertDialog == null)
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "164");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "goodList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        Log.e("获取活动资讯详情地址==>" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取视屏体验列表数据
     */
    public static void getVideo(Activity mActivity, String page, Callback.CacheCallback<String> callback) {
        // Video list on interface 162 with an empty tag. page arrives already as text, and the
        // page size is Constant.pageSize.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "162");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", "videoList");
        params.addBodyParameter("tag", "");
        params.addBodyParameter("page", page);
        params.addBodyParameter("rows", "" + Constant.pageSize);
        Log.e("获取视屏体验列表地址==>" + params);
        x.http().get(params, callback);
    }

    //查询物流
    public static void getExpressinfo(String logisticsCode, String scode, Callback.CacheCallback<String> callback) {
        // Shipping lookup on interface 166 by tracking code and carrier code.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "166");
        params.addBodyParameter("Method", "LogisticsQuery");
        params.addBodyParameter("LogisticCode", logisticsCode);
        params.addBodyParameter("ShipperCode", scode);
        x.http().get(params, callback);
    }

    //请求高清大图
    public static void getfullviewList(Callback.CacheCallback<String> callback) {
        // Panorama list on interface 167, with no filters or paging.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "167");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", "fullviewList");
        x.http().get(params, callback);
    }

    /**
     * 检查版本更新
     *
     * @param callback
     */
    public static void checkVersion(String versionCode, Callback.CacheCallback<String> callback) {
        // Targets a separate update service, so none of content()'s common fields are sent. Its
        // AppId comes from Constant.APPIDUPDATA, and versionCode is passed through unchanged.
        params = new RequestParams("http://app.vendor.example/appserives/Services.aspx");
        params.addBodyParameter("AppId", Constant.APPIDUPDATA);
        params.addBodyParameter("Method", "AppVersion");
        params.addBodyParameter("token", "YOUR_TOKEN");
        params.addBodyParameter("AppType", "1");
        params.addBodyParameter("VersionCode", versionCode);
        x.http().get(params, callback);
    }

    /**
     * 获取首页数据
     *
     * @param callback
     */
    public static void getIndexData(Callback.CacheCallback<String> callback) {
        // Home page data on interface 119, keyed only by the stored shop id.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "119");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        x.http().get(params, callback);
    }

    /**
     * 获取风景图片列表
     * @param page
     * @param callback
     */
    public static void getPictureSceneryListData(String page,Callback.CacheCallback<String> callback){
        // Uses the same interface and method as getResourceList, fixed to scenery with every
        // filter empty and the price bounds left out. The page size comes from
        // Constant.WSQPICTUREROWS.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "133");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", Constant.RESOURCELIST);
        params.addBodyParameter("page", page);
        params.addBodyParameter("rows", Constant.WSQPICTUREROWS);
        params.addBodyParameter("lat", "");
        params.addBodyParameter("lon","");
        params.addBodyParameter("key", "");
        params.addBodyParameter("type", "scenery");
        params.addBodyParameter("ztype", "");
        params.addBodyParameter("theme", "");
        params.addBodyParameter("distance","");
        params.addBodyParameter("grade", "");
        params.addBodyParameter("time", "");
        Log.e("地址-->"+params);
        x.http().get(params, callback);
    }

    /**
     * 获取景区详情
     * @param id
     * @param callback
     */
    public static void getPictureSceneryImages(String id,Callback.CacheCallback<String> callback){
        // Same request as getResourceDetail for a scenic spot, but without the dialog.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "135");
        params.addBodyParameter("id", id);
        params.addBodyParameter("method", Constant.RESOURCEDETAIL);
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("type", Constant.SCENERY);
        x.http().get(params, callback);
    }

    /**
     * 获取风景图片列表
     * @param id
     * @param callback
     */
    public static void getPictureSceneryImages_pics(String id,Callback.CacheCallback<String> callback){
        // Picture list for a scenic spot on interface 172, keyed by the spot id and the stored
        // shop id.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "172");
        params.addBodyParameter("id", id);
        params.addBodyParameter("shopid", SpFile.getString("appshopid"));
        params.addBodyParameter("type", Constant.SCENERY);
        x.http().get(params, callback);
    }

    /**
     * 上传景区图片评论
     */
    public static void getPictureSceneryComment(String id,String pics,String content,String title,Callback.CacheCallback<String> callback){
        // Uses the comment interface 125 like updateComment, with the star rating fixed at 5 and
        // the name prefixed with [景区] (a title of Lake becomes [景区]Lake). The pics string is added
        // as imgs.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "125");
        params.addBodyParameter("dataid", id);
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", Constant.SCENERY);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        params.addBodyParameter("info", content);
        params.addBodyParameter("star","5");
        params.addBodyParameter("name","[景区]"+title);
        params.addBodyParameter("imgs",pics);
        x.http().get(params,callback);
    }
}
