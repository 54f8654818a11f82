/*
 * Helpers: a null-or-blank check, screen changes from the current activity, dp-to-pixel conversion
 * and two-decimal formatting.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.quanyu.base.IApplication;

import java.text.DecimalFormat;

public class Utils {
    /**
     * 不为 null、空串或 "null"
     */
    public static boolean isnotNull(Object obj) {
        // Case matters and only the blank check trims: "  " and "null" give false, while "NULL"
        // and " null " give true.
        return obj != null && !obj.toString().trim().equals("") && !obj.toString().equals("null");
    }

    public static void href2Page(Class<?> cls) {
        href2Page(cls, null);
    }

    public static void href2Page(Class<?> cls, Bundle bundle) {
        // Starts from IApplication.mActivity, so a BaseActivity must have set it before this is
        // called.
        Intent intent = new Intent(IApplication.mActivity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        IApplication.mActivity.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 10dp at density 1.5 gives
        // 15.5, which the cast cuts to 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 保留两位小数
     */
    public static String keep2Float(float value) {
        // E.g. 3.14159f gives "3.14" and 2f gives "2.00".
        return new DecimalFormat("0.00").format(value);
    }
}
