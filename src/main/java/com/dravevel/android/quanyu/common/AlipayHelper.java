/*
 * Pays for an order with the Alipay SDK's PayTask on a new thread, then handles the result on the
 * main thread. On success it tells the server through RequestData, picking the call by order type,
 * and then calls the listener. Otherwise it shows a toast.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dravevel.android.quanyu.http.RequestData;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayHelper {
    /** 团队订单 */
    public static final int TYPE_BULK = 4;
    private static final String PAY_SUCCESS = "9000";

    public interface OnChargeSuccess {
        void onSuccess();
    }

    public static void goPay(final int type, String name, String price, final String root, final Activity activity, final OnChargeSuccess listener) {
        // The order id goes in as out_trade_no, name as subject and price as total_amount, with
        // the values inserted exactly as given.
        final String orderInfo = "out_trade_no=" + root + "&subject=" + name + "&total_amount=" + price;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, so it must not run on the main thread; true
                // asks the SDK to show its loading screen.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Posting to the main looper puts the server commit, the listener and the toast on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success; any other status, or a
                        // missing one, shows the toast and leaves the listener uncalled.
                        if (PAY_SUCCESS.equals(result.get("resultStatus"))) {
                            // TYPE_BULK orders use the bulk commit, and every other type uses the
                            // normal one.
                            if (type == TYPE_BULK) {
                                RequestData.commitPaySuccessBluk(root);
                            } else {
                                RequestData.commitPaySuccess(root);
                            }
                            listener.onSuccess();
                        } else {
                            ShowToast.showText("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
