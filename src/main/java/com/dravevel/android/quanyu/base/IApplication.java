/*
 * Application class holding static state that the screens share: the current activity and the list
 * of screens that exit closes. On create it sets up xUtils, which SpFile and ShowToast read
 * through x.app(), and starts MyPollingService.
 */
package com.dravevel.android.quanyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevel.android.quanyu.service.MyPollingService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class IApplication extends Application {
    /** 当前显示的页面 */
    public static Activity mActivity;
    public static Activity mTabActivity;
    public static String clustertag = "";
    /** 为 true 时图片页返回后重新加载 */
    public static boolean ISREFRESHPICTUREWALL = false;
    /**
     * BaseActivity.onCreate adds to this list, and only exit empties it, all at once.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any code calls x.app().
        x.Ext.init(this);
        startService(new Intent(this, MyPollingService.class));
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出应用：关闭所有页面
     */
    public static void exit() {
        // Finishes every recorded screen and then clears the list.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static boolean gethaveNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only true when there is an active network and it is connected.
        return info != null && info.isConnected();
    }
}
