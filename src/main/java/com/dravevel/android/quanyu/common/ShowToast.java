/*
 * Shows a short toast with the application context from xUtils, posted to the main looper so any
 * thread can call it.
 */
package com.dravevel.android.quanyu.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

public class ShowToast {
    /**
     * 可在任意线程调用，提示总在主线程显示
     */
    public static void showText(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
