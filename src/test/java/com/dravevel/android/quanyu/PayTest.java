/*
 * Robolectric tests for the team-order payment screen. order() creates a team order through
 * RequestData and opens Activity_BulkCharge with the returned PayCode and the display extras. Each
 * test taps the pay button, then checks the toast, whether the screen finishes, and the order's
 * State in the server data. PayTask's paid flag decides the outcome of the payment.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.Activity_BulkCharge;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {
    /**
     * Resetting the static paid flag keeps a paid outcome from carrying into the next test, where
     * it would finish the screen.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private Activity_BulkCharge order() throws InterruptedException {
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
        Robolectric.buildActivity(Activity.class).setup();
        // The PayCode of the newly created team order becomes the screen's "root" extra, which
        // ties the payment to that order.
        String root = call(a -> RequestData.uploadBulkOrderCharge("1", "31", "万山", "138", "张三", a)).getString("PayCode");
        Intent intent = new Intent().setClassName("com.dravevel.android.quanyu.wanshanqu", Activity_BulkCharge.class.getName())
                .putExtra("root", root).putExtra("name", "万山两日团").putExtra("price", "599").putExtra("people", "张三")
                .putExtra("address", "万山").putExtra("allPrice", "1198").putExtra("countPrice", "1198.5");
        return Robolectric.buildActivity(Activity_BulkCharge.class, intent).setup().get();
    }

    /**
     * Reads index 0, which is the order that order() created, as long as each test creates only
     * one team order.
     */
    private String teamOrderState() {
        return server.data.getJSONArray("teamOrders").getJSONObject(0).getString("State");
    }

    @Test
    public void teamOrderShowsPricesAndStaysUnpaid() throws InterruptedException {
        Activity_BulkCharge pay = order();
        // Prices show two decimals: price "599" becomes ¥599.00 and countPrice "1198.5" becomes
        // ¥1198.50. The button uses allPrice "1198", giving ¥1198.00.
        assertEquals("¥599.00", ((TextView) pay.findViewById(R.id.charge_product_price)).getText().toString());
        assertEquals("¥1198.50", ((TextView) pay.findViewById(R.id.charge_produce_time)).getText().toString());
        assertEquals("确认支付¥1198.00", ((TextView) pay.findViewById(R.id.order_upload)).getText().toString());
        pay.findViewById(R.id.order_upload).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // An unpaid attempt leaves State "0", while the paid test below expects "1".
        assertEquals("0", teamOrderState());
    }

    @Test
    public void paidTeamOrderIsConfirmedWithTheServer() throws InterruptedException {
        Activity_BulkCharge pay = order();
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.order_upload).performClick();
        waitFor(() -> pay.isFinishing() && "1".equals(teamOrderState()));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
