/*
 * Builds message dialogs and leaves showing them to the caller. One variant cannot be cancelled,
 * and closing the loading dialog is passed on to RequestData.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravevel.android.quanyu.http.RequestData;

public class ShowDialog {
    public static AlertDialog.Builder getDialog(Activity activity, String msg) {
        return new AlertDialog.Builder(activity).setMessage(msg);
    }

    /**
     * 上传评论时使用，不可取消
     */
    public static AlertDialog.Builder getDialogComment(Activity activity, String msg) {
        // The back key and taps outside the dialog do not close it.
        return getDialog(activity, msg).setCancelable(false);
    }

    /**
     * 关闭 RequestData 的加载框
     */
    public static void hideLoadingDialog() {
        RequestData.hideDialog();
    }
}
