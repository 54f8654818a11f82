/*
 * Robolectric tests that drive RequestData's request methods against the test server's data and
 * check the JSON answers. Most calls go through call(), which hands a callback to the method and
 * returns the answer. Sign-in, payment confirmations and uploads are checked instead by waiting on
 * SpFile values, the dialog, server.data or an Answer's fields. login() builds a LoginActivity and
 * stores openid "wx_1" before each test. Orders, comments, collections and reports then run under
 * that id. Some tests change shared state that later requests read: the openid, Constant.ROOTURL
 * and the JVM proxy properties.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RequestDataTest extends AppTest {
    /**
     * One day in milliseconds, used to build arrival and departure times two days apart.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The login screen, passed to the requests that take an activity and checked for started
     * screens.
     */
    private Activity activity;

    @Before
    public void login() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SpFile.putString(Constant.WECHAT_OPENID, "wx_1");
    }

    /**
     * Joins each row's "name", or its "title" when the row has no name, each followed by ';'. Rows
     * A and B give "A;B;", and an empty array gives an empty string.
     */
    private static String names(JSONObject answer, String key) {
        StringBuilder names = new StringBuilder();
        for (Object row : answer.getJSONArray(key)) {
            JSONObject o = (JSONObject) row;
            names.append(o.containsKey("name") ? o.getString("name") : o.getString("title")).append(';');
        }
        return names.toString();
    }

    @Test
    public void wechatCodeSignsInAndOpensMainTabs() throws InterruptedException {
        // The openid is cleared first, so the wait below can pass only once sign-in has stored the
        // new id. That id is "wx_" plus the code, here "wx_abc".
        SpFile.putString(Constant.WECHAT_OPENID, "");
        RequestData.getWechatCode("abc");
        waitFor(() -> SpFile.getString(Constant.WECHAT_OPENID).equals("wx_abc"));
        assertEquals("游客abc", JSONObject.parseObject(SpFile.getString(Constant.WECHAT_USERINFO)).getString("nickname"));
        assertTrue(SpFile.getString(Constant.WECHAT_HEADIMGURL).endsWith("/files/portrait_abc.png"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Signing in starts the main tabs from the login screen built in login() and finishes that
        // screen.
        assertEquals(TabMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badWechatAnswerClosesTheDialogAndAClosedScreenTakesItsDialogAlong() throws InterruptedException {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // An empty code gets a bad answer. The dialog is up at once and dismissed when the answer
        // arrives, and the stored openid stays "wx_1".
        RequestData.getWechatCode("");
        assertTrue(RequestData.alertDialog.isShowing());
        waitFor(() -> !RequestData.alertDialog.isShowing());
        assertEquals("wx_1", SpFile.getString(Constant.WECHAT_OPENID));

        // The first screen is destroyed. The next request's dialog must attach to the newly built
        // screen, which is checked through the base context of the dialog's context.
        first.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RequestData.getWechatCode("");
        assertSame(next, ((ContextWrapper) RequestData.alertDialog.getContext()).getBaseContext());
        waitFor(() -> !RequestData.alertDialog.isShowing());
    }

    @Test
    public void browseAnswersFromTheDataFilteredAndPaged() throws InterruptedException {
        // With every filter empty, type "hotel" on page 1 returns the single hotel.
        JSONObject hotels = call(a -> RequestData.getResourceList(activity, 1, "hotel", "", "", "", "", "", "", "", "", "", "", a));
        assertEquals("1", hotels.getString("total"));
        assertEquals("万山宾馆;", names(hotels, "rows"));
        // Only the last two arguments change here, to "0" and "80", and the scenery list narrows
        // to two names.
        JSONObject cheap = call(a -> RequestData.getResourceList(activity, 1, "scenery", "", "", "", "", "", "", "", "", "0", "80", a));
        assertEquals("朱砂古镇;九丰农业博览园;", names(cheap, "rows"));
        // Page 2 of the unfiltered list is empty, so all resources fit on page 1.
        assertEquals(0, call(a -> RequestData.getResourceList(activity, 2, "", "", "", "", "", "", "", "", "", "", "", a)).getJSONArray("rows").size());
        // The search near these coordinates returns the same two sceneries as the filter above.
        JSONObject near = call(a -> RequestData.getResourceNearByLatLng("scenery", "", "", "5", "27.52", "109.21", a));
        assertEquals("朱砂古镇;九丰农业博览园;", names(near, "rows"));
        assertEquals("梵净山", call(a -> RequestData.getResourceDetail("scenery", "1", a)).getString("name"));
        assertEquals("fjs1.jpg,fjs2.jpg,fjs3.jpg", call(a -> RequestData.getPictureSceneryImages_pics("1", a)).getString("pics"));
        assertEquals("万山旅游年卡发售;", names(call(a -> RequestData.getArticleList(false, "gl", 1, "", a)), "rows"));
        assertEquals("朱砂古镇夜游;", names(call(a -> RequestData.getGonglueList(activity, "夜游", "", "", "", 1, a)), "rows"));
        assertEquals("梵净山一日游", call(a -> RequestData.getGonglueDetails(activity, "1", a)).getJSONObject("data").getString("title"));
        assertEquals("2", call(a -> RequestData.getVideo(activity, "1", a)).getString("total"));
        assertEquals("splash", call(a -> RequestData.getSplashAndBanner("splash", a)).getJSONArray("rows").getJSONObject(0).getString("stype"));
        assertEquals("攻略资讯;活动;", names(call(a -> RequestData.getChannelList("hd", a)), "rows"));
        assertEquals("朱砂文化节", call(a -> RequestData.getArticleDetails("42", a)).getJSONObject("data").getString("title"));
        assertEquals("农家套餐;", names(call(a -> RequestData.getMoreProduct("food", a)), "rows"));
        assertEquals("梵净山;朱砂古镇;", names(call(a -> RequestData.getScenerySearchList(a)), "rows"));
        assertEquals(2, call(a -> RequestData.getGoodsList(a)).getJSONArray("rows").size());
        // Methods that take only a callback are passed by reference.
        assertEquals(2, call(RequestData::getIndexData).getJSONArray("banner").size());
        assertEquals(1, call(RequestData::getFunnyData).getJSONArray("rows").size());
        assertEquals(1, call(RequestData::getfullviewList).getJSONArray("rows").size());
    }

    @Test
    public void bookingListsProductsPricesStaysAndCreatesOrders() throws InterruptedException {
        // Times are epoch milliseconds, and departure is arrival plus 2 * DAY, a two-night stay.
        long arrive = System.currentTimeMillis();
        assertEquals("梵净山门票;", names(call(a -> RequestData.getSceneryProducts("1", a)), "rows"));
        JSONArray rooms = call(a -> RequestData.getHotelProducts("4", arrive, arrive + 2 * DAY, a)).getJSONArray("rows");
        // 536.00 is the first room's total over those two nights.
        assertEquals("536.00", rooms.getJSONObject(0).getString("total"));
        assertEquals("1192.00", call(a -> RequestData.getRoomBuyQuery("22", arrive, arrive + 2 * DAY, "2", a)).getString("price"));
        assertEquals("万山两日团", call(a -> RequestData.getBlukOrderDetails("31", a)).getJSONObject("data").getString("name"));
        // Creating a ticket order and a hotel order each answers with the stored price.
        assertEquals("200.00", call(a -> RequestData.uploadNotHotelCharge("2", "2026-12-20", "13800000000", "张三", "11", a)).getString("Price"));
        assertEquals("268.00", call(a -> RequestData.uploadHotelCharge("1", "2026-12-20", "2026-12-21", "13800000000", "张三", "21", a)).getString("Price"));
        assertTrue(call(a -> RequestData.uploadBulkOrderCharge("1", "31", "万山", "13800000000", "张三", a)).getBooleanValue("success"));
        // The first argument picks the order kind. After one ticket order and one hotel order,
        // kind 2 and kind 1 each list one order in state 0. getMineOrderData2 lists the team
        // order.
        assertEquals(1, call(a -> RequestData.getMineOrderData(2, 0, 1, false, a)).getIntValue("total"));
        assertEquals(1, call(a -> RequestData.getMineOrderData(1, 0, 1, false, a)).getIntValue("total"));
        assertEquals(1, call(a -> RequestData.getMineOrderData2(0, 0, 1, false, a)).getIntValue("total"));
    }

    @Test
    public void myOrdersAreCancelledPaidAndTracked() throws InterruptedException {
        String ticket = call(a -> RequestData.uploadNotHotelCharge("1", "2026-12-20", "138", "张三", "11", a)).getString("PayCode");
        String hotel = call(a -> RequestData.uploadHotelCharge("1", "2026-12-20", "2026-12-21", "138", "张三", "21", a)).getString("PayCode");
        String team = call(a -> RequestData.uploadBulkOrderCharge("1", "31", "万山", "138", "张三", a)).getString("PayCode");
        // Cancelling the ticket order moves it from state 0 to state 2 in the kind-2 list.
        assertTrue(call(a -> RequestData.getColseOrderData(ticket, a)).getBooleanValue("success"));
        assertEquals(1, call(a -> RequestData.getMineOrderData(2, 2, 1, false, a)).getIntValue("total"));
        assertEquals(0, call(a -> RequestData.getMineOrderData(2, 0, 1, false, a)).getIntValue("total"));
        // Payment confirmations take no callback, so the test waits for the stored State to turn
        // "1". The hotel order is at index 1 of orders because the ticket order was created first.
        RequestData.commitPaySuccess(hotel);
        waitFor(() -> "1".equals(server.data.getJSONArray("orders").getJSONObject(1).getString("State")));
        RequestData.commitPaySuccessBluk(team);
        waitFor(() -> "1".equals(server.data.getJSONArray("teamOrders").getJSONObject(0).getString("State")));
        assertEquals(1, call(a -> RequestData.getMineOrderData2(0, 1, 1, false, a)).getIntValue("total"));
        // Under a second openid, closing the first user's hotel order fails and the order list is
        // empty.
        SpFile.putString(Constant.WECHAT_OPENID, "wx_2");
        assertFalse(call(a -> RequestData.getColseOrderData(hotel, a)).getBooleanValue("success"));
        assertEquals(0, call(a -> RequestData.getMineOrderData(1, -1, 1, false, a)).getIntValue("total"));
        // A known tracking number returns two trace entries, and an unknown one returns Success
        // false.
        assertEquals(2, call(a -> RequestData.getExpressinfo("SF1001", "SF", a)).getJSONArray("Traces").size());
        assertFalse(call(a -> RequestData.getExpressinfo("SF9", "SF", a)).getBooleanValue("Success"));
    }

    @Test
    public void commentsLikesCollectionsProfileAndUpload() throws Exception {
        // Two comments on hotel 4: the list reports a total of 2, puts the later one first and
        // gives score "4". Hotel 1 has no comments.
        call(a -> RequestData.updateComment("4", Constant.HOTEL, "干净", "4", "[酒店]万山宾馆", a));
        call(a -> RequestData.updateComment("4", Constant.HOTEL, "一般", "3", "[酒店]万山宾馆", a));
        JSONObject comments = call(a -> RequestData.getCommentList("", "4", Constant.HOTEL, 1, a));
        assertEquals("2", comments.getString("total"));
        assertEquals("4", comments.getString("score"));
        assertEquals("一般", comments.getJSONArray("root").getJSONObject(0).getString("info"));
        assertEquals("0", call(a -> RequestData.getCommentList("", "1", Constant.HOTEL, 1, a)).getString("total"));
        assertEquals(2, call(a -> RequestData.getCommentData(1, false, a)).getIntValue("total"));
        // Collecting the same scenery twice: the first call succeeds and the repeat is refused.
        // Kind 2 of the share-and-collection list shows the scenery and kind 1 is empty.
        assertTrue(call(a -> RequestData.uploadCollection(activity, "1", "col", "scenery", a)).getBooleanValue("success"));
        assertFalse(call(a -> RequestData.uploadCollection(activity, "1", "col", "scenery", a)).getBooleanValue("success"));
        assertEquals("梵净山;", names(call(a -> RequestData.getShareAndCollData(2, 1, false, a)), "rows"));
        assertEquals(0, call(a -> RequestData.getShareAndCollData(1, 1, false, a)).getIntValue("total"));
        // Signing in with code "1" adds a user record. The wait keeps setUsername from running
        // before that record exists.
        RequestData.getWechatCode("1");
        waitFor(() -> !server.data.getJSONArray("users").isEmpty());
        assertTrue(call(a -> RequestData.setUsername("13800000000", "张三", a)).getBooleanValue("success"));
        assertEquals("13800000000", call(RequestData::getUsername).getString("phone"));

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A one-element array lets the anonymous callback store a value the test can read
        // afterwards.
        boolean[] onMainThread = {false};
        Answer upload = new Answer() {
            @Override
            public void onSuccess(String result) {
                // Records whether the success callback runs on the main thread, then passes the
                // result on.
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                super.onSuccess(result);
            }
        };
        RequestData.uploadFile("file://" + photo.getPath(), upload);
        waitFor(() -> upload.result != null);
        assertTrue(onMainThread[0]);
        String url = upload.json().getString("url");
        // Downloading the returned URL yields three bytes, the same length that was written.
        assertEquals(3, new URL(url).openStream().readAllBytes().length);

        // a reply that is no JSON (here the stored picture itself) is an error
        String root = Constant.ROOTURL;
        Constant.ROOTURL = url;
        try {
            Answer notJson = new Answer();
            RequestData.uploadFile(photo.getPath(), notJson);
            waitFor(() -> notJson.error != null);
        } finally {
            // ROOTURL is a static field read by every later request, so it is restored even when
            // the wait fails.
            Constant.ROOTURL = root;
        }
    }

    @Test
    public void guideRobotConfigAndAnswers() throws InterruptedException {
        assertEquals("小万", call(a -> RequestData.getRobotConfig(activity, a)).getJSONObject("data").getString("name"));
        assertEquals("门票;交通;", names(call(a -> RequestData.getTagConfig(activity, a)), "rows"));
        // A ticket-price question gets an answer containing the price, and an unmatched question
        // gives success false.
        assertTrue(call(a -> RequestData.getAnswer("梵净山门票多少钱", a)).getString("answer").contains("100元"));
        assertFalse(call(a -> RequestData.getAnswer("天气", a)).getBooleanValue("success"));
    }

    @Test
    public void alarmReportsAreFiledListedShownAndCancelled() throws InterruptedException {
        assertEquals("治安;求助;", names(call(RequestData::getPoliceLabelData), "rows"));
        // Filing returns the new report's id, which is used below for the detail and cancel calls.
        String id = call(a -> RequestData.getCommitPolice("迷路了", "求助", "138", "2", "万山镇", "109.21", "27.52", a)).getString("id");
        assertEquals(1, call(a -> RequestData.getPoliceData("", "138", 1, false, a)).getIntValue("total"));
        // Passing "1" as the first argument leaves the new report out, while an empty first
        // argument lists it.
        assertEquals(0, call(a -> RequestData.getPoliceData("1", "138", 1, false, a)).getIntValue("total"));
        assertEquals("迷路了", call(a -> RequestData.getPoliceDetailData(id, a)).getJSONObject("data").getString("content"));
        // Cancelling sets the report's state to "2", and a second cancel of the same report fails.
        assertTrue(call(a -> RequestData.getCancelReportPolice(id, a)).getBooleanValue("success"));
        assertEquals("2", call(a -> RequestData.getPoliceDetailData(id, a)).getJSONObject("data").getString("state"));
        assertFalse(call(a -> RequestData.getCancelReportPolice(id, a)).getBooleanValue("success"));
    }

    @Test
    public void versionServerSaysWhetherANewerVersionExists() throws InterruptedException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8686");
        try {
            // Version "1" is told an update exists, and "2" is not.
            assertTrue(call(a -> RequestData.checkVersion("1", a)).getBooleanValue("isUpdate"));
            assertFalse(call(a -> RequestData.checkVersion("2", a)).getBooleanValue("isUpdate"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
