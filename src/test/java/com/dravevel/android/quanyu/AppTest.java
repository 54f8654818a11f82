/*
 * Base for the Robolectric app tests. Each test gets a fresh StubServer on port 8686, and the
 * helpers drive views, seed server data and wait on the main looper. Requests made through
 * RequestData report to an Answer, which records what arrives until call sees it finish. Static
 * app state is cleared around each test so that nothing carries over into the next one.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.http.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.xutils.common.Callback;
import org.xutils.x;

import stub.StubServer;

/**
 * Runs the app in Robolectric against the server stand-in. The empty shadows let the real
 * framework start the tab activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class, AppTest.RealTabActivity.class,
        AppTest.RealActivityGroup.class, AppTest.NoSdkSandbox.class})
public abstract class AppTest {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    // Shadows a class outside the public SDK so that its check always reports an intent as not
    // being a sandbox activity intent.
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    // Tests may replace this instance mid-test, and stopServer stops whichever instance the field
    // holds at the end.
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(8686);
        // The dialog is static and would otherwise carry over from an earlier test.
        RequestData.alertDialog = null;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clears the static application held by x.Ext through reflection, so the next test does
        // not see this test's application.
        java.lang.reflect.Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
    }

    /** a RequestData callback that keeps what arrives */
    protected static class Answer implements Callback.CacheCallback<String> {
        /**
         * These fields are volatile so that writes made from any thread are seen by the polling in
         * waitFor.
         */
        public volatile String result;
        public volatile Throwable error;
        public volatile boolean finished;

        @Override
        public boolean onCache(String result) {
            return false;
        }

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }

        public JSONObject json() {
            return JSON.parseObject(result);
        }
    }

    /** the intent that opens the screen with these extras */
    protected static Intent screen(Class<?> screen, String id, String type, String name) {
        // The component package is the application's package, and the class name comes from
        // screen; null values are still put as extras.
        return new Intent().setClassName("com.dravevel.android.quanyu.wanshanqu", screen.getName())
                .putExtra("id", id).putExtra("type", type).putExtra("name", name);
    }

    /** makes the call with a fresh Answer and waits for it to finish */
    protected static JSONObject call(Consumer<Answer> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        // Any error ends the test here, so callers only ever get the parsed body of a successful
        // call.
        waitFor(() -> answer.finished);
        assertNull(answer.error);
        return answer.json();
    }

    /** lays the list out and returns its row views, headers and footers included */
    protected static List<View> rows(ListView list) {
        // Only rows the shadow lays out are returned, in screen order, including the list's header
        // and footer views.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** the text of the first TextView in the view, searched depth first */
    protected static String text(View view) {
        // Subclasses such as Button and EditText match too; null means no TextView was found.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    protected static void addScenery(StubServer server, int count) {
        // Ids run from s0 to s(count-1) and are appended after whatever the server already holds.
        for (int i = 0; i < count; i++)
            server.data.getJSONArray("resources").add(JSON.parseObject("{\"id\":\"s" + i + "\",\"type\":\"scenery\",\"name\":\"景" + i
                    + "\",\"price\":\"1\",\"url\":\"/files/s.jpg\",\"pics\":\"\"}"));
    }

    protected static void addComments(StubServer server, String dataid, String type, int count, String star) {
        // Every comment carries the same star value and the same picture on this server.
        for (int i = 0; i < count; i++)
            server.data.getJSONArray("comments").add(JSON.parseObject("{\"dataid\":\"" + dataid + "\",\"type\":\"" + type
                    + "\",\"info\":\"评论" + i + "\",\"star\":\"" + star + "\",\"imgs\":\"http://127.0.0.1:8686/files/a.jpg\"}"));
    }

    /** clicks as a user does: xUtils drops a click that comes within 300 ms of the last */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
    }

    /** idles the main looper until the condition holds, for at most 10 s */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms and runs queued main looper work on each round, so callbacks posted
        // there get delivered.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check let a condition that is met at the deadline still pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
