/*
 * Shows a dialog asking the user to add the app to the battery-optimization whitelist, with reason
 * placed into the message. The positive button opens the system settings screen.
 */
package com.dravevel.android.quanyu.hellodaemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 提示用户把应用加入电池优化白名单，使后台服务持续运行
 */
public class IntentWrapper {
    public static void whiteListMatters(final Activity activity, String reason) {
        new AlertDialog.Builder(activity)
                .setTitle("需要加入白名单")
                .setMessage("为了保证" + reason + "，请在接下来的设置中将本应用加入白名单。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // On a device without this settings screen the
                            // ActivityNotFoundException is caught and printed, and only the dialog
                            // closes.
                            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
