/*
 * Robolectric tests for the polling services that post notifications. One notification welcomes
 * the user when the located district differs from the stored one, and another carries fresh
 * articles from the server's data. locateIn() feeds a GPS fix and sets the district the shadowed
 * Geocoder reports, and inFront() sets which package owns the top task. posted() and opens() read
 * a notification by id and the activity its content intent launches. The @After hook stops polling
 * and clears the stop flag so the next test's service can work.
 */
package com.dravevel.android.quanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.service.MyPollingService;
import com.dravevel.android.quanyu.service.PollingService;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.WebActivityForData;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Registers the Geocoder shadow for every test in the class, so reverse geocoding here answers
 * with the district held in adCode.
 */
@Config(shadows = ServiceTest.DistrictGeocoder.class)
public class ServiceTest extends AppTest {
    /** the device's geocoder, answering the district set here */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        /**
         * Set by locateIn(). Being static, a value set in one test remains for later tests unless
         * they set it again.
         */
        static String adCode;

        /**
         * Ignores the coordinates and the count, and always returns one address whose postal code
         * is adCode.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "贵州省铜仁市万山区");
            address.setPostalCode(adCode);
            return Collections.singletonList(address);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Clearing the static stop flag after stopService() matters: a stopped service's start command
     * does no work, as the second test shows.
     */
    @After
    public void stopPolling() {
        MyPollingService.stopService();
        MyPollingService.sShouldStopService = false;
    }

    /**
     * Enables GPS, reports a fresh fix at fixed coordinates through the shadowed LocationManager,
     * and sets the district that geocoding will return.
     */
    private void locateIn(String adCode) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(27.52);
        location.setLongitude(109.21);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        DistrictGeocoder.adCode = adCode;
    }

    /**
     * Replaces the running tasks with a single task whose top activity belongs to packageName. The
     * service reads this to tell whether the app is in front.
     */
    private void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Notification posted(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    /**
     * Follows the notification's content PendingIntent back to its saved intent and returns the
     * target activity class.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pollingWelcomesOnEnteringTheDistrictAndPostsFreshArticles() throws InterruptedException {
        // The stored district 520602 differs from the located 520603, which produces the welcome
        // with id 3.
        SpFile.putString("lastAdcode", "520602");
        locateIn("520603");
        inFront("com.other");
        // The article's updatetime is two minutes (120000 ms) ago, recent enough to be posted as
        // id 2. The next test shows that the seed articles alone post nothing.
        server.data.getJSONArray("articles").add(JSON.parseObject("{\"id\":\"43\",\"channel\":\"gl\",\"title\":\"新攻略\",\"content\":\"刚刚更新\",\"updatetime\":"
                + (System.currentTimeMillis() - 120000) + "}"));
        MyPollingService service = Robolectric.buildService(MyPollingService.class).create().startCommand(0, 1).get();
        waitFor(() -> posted(3) != null && posted(2) != null);
        assertEquals("欢迎来到万山区！！！", posted(3).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), opens(posted(3)));
        assertEquals("新攻略", posted(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("刚刚更新", posted(2).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WebActivityForData.class.getName(), opens(posted(2)));
        assertEquals("43", shadowOf(posted(2).contentIntent).getSavedIntent().getStringExtra("id"));

        notifications.cancelAll();
        // With the app in front, a manual location and news round posts id 0 and no welcome.
        inFront(app.getPackageName());
        service.getCurrentLocation();
        service.getNewsCurrentNeedPolling();
        waitFor(() -> posted(0) != null);
        assertNull(posted(3));
        // with no task at all the app is in the background
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Back in the background, the article is posted again as id 2.
        service.getNewsCurrentNeedPolling();
        waitFor(() -> posted(2) != null);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting the service scheduled one alarm. stopWork removes it and clears the static
        // timer.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        service.stopWork(null, 0, 1);
        assertNull(MyPollingService.mTimer);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void olderArticlesPostNothingAndAStoppedServiceDoesNoWork() throws InterruptedException {
        inFront("com.other");
        MyPollingService service = Robolectric.buildService(MyPollingService.class).create().startCommand(0, 1).get();
        // When the expected result is no notification there is nothing to wait for, so a fixed
        // sleep gives the first polling round time to run.
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals(0, notifications.getActiveNotifications().length);
        // After stopService(), a new start command leaves the timer null.
        MyPollingService.stopService();
        service.onStartCommand(new Intent(), 0, 2);
        assertNull(MyPollingService.mTimer);
    }

    @Test
    public void pollingServiceStartedByItsActionPostsNotificationThree() throws InterruptedException {
        // The action intent, limited to the app's package, must resolve to a declared service
        // before it is started.
        Intent intent = new Intent(PollingService.ACTION).setPackage(app.getPackageName());
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        Robolectric.buildService(PollingService.class, intent).create().startCommand(0, 1);
        waitFor(() -> posted(3) != null);
        assertEquals(SplashActivity.class.getName(), opens(posted(3)));
        assertTrue(posted(3).extras.getString(Notification.EXTRA_TITLE).length() > 0);
    }
}
