/*
 * A base service for long-running work. Each start command first asks the subclass whether to
 * stop; if so it stops the work and returns not sticky. Otherwise, when the work is not running,
 * it sets a repeating alarm that starts this service again and then starts the work. Task removal
 * and destroy both call onServiceKilled, and subclasses supply every abstract method.
 */
package com.dravevel.android.quanyu.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import org.xutils.x;

/**
 * 常驻的后台工作服务：每次启动时判断是否停止或开始工作，运行期间用定时闹钟在被杀后重新拉起
 */
public abstract class AbsWorkService extends Service {
    /** 重新拉起服务的间隔 */
    private static final long WAKE_UP_INTERVAL = 6 * 60 * 1000;
    /**
     * Static so cancelJobAlarmSub can reach it without an instance; it holds only the intent from
     * the last schedule.
     */
    private static PendingIntent sAlarmIntent;

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void unused);

    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * 取消重新拉起服务的闹钟
     */
    public static void cancelJobAlarmSub() {
        // The null check makes later calls do nothing once the alarm is cancelled.
        if (sAlarmIntent != null) {
            ((AlarmManager) x.app().getSystemService(ALARM_SERVICE)).cancel(sAlarmIntent);
            sAlarmIntent = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Boolean.TRUE.equals counts a null answer as false.
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            // The same request code and explicit intent with FLAG_UPDATE_CURRENT give one shared
            // PendingIntent, so setRepeating replaces the earlier alarm instead of adding one; it
            // fires first after 6 minutes (360000 ms) and then every 6 minutes.
            sAlarmIntent = PendingIntent.getService(this, 1, new Intent(this, getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + WAKE_UP_INTERVAL, WAKE_UP_INTERVAL, sAlarmIntent);
            startWork(intent, flags, startId);
        }
        // START_STICKY asks the system to create the service again after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Passes on to the subclass's two-argument onBind.
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null lets onServiceKilled tell a destroy from a task removal, which passes the
        // root intent.
        onServiceKilled(null);
    }
}
