/*
 * On each start command, a one-shot thread posts a fixed-text notification that opens
 * SplashActivity. onCreate first prepares a Notification object with icon, ticker, sound default
 * and auto-cancel. showNotification then fills its content view and click intent, and builds and
 * posts a NotificationCompat notification under id 3. Nothing repeats the thread, so one start
 * gives one notification.
 */
package com.dravevel.android.quanyu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import basic.amaputil.R;

import com.dravevel.android.quanyu.ui.SplashActivity;

public class PollingService extends Service {
	
	public static final String ACTION="com.ryantang.service.PollingService";  
    
	private NotificationManager mManager;
	private Notification mNotification;
	int count=0;
    RemoteViews contentView;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	 @Override  
	    public void onCreate() {  
	        this.initNotifiManager();  
	    }  
	

	  @Override  
	  public int onStartCommand(Intent intent, int flags, int startId) {  
	        // A new thread per start command: repeated starts each post a notification, and each
	        // thread does a single pass and ends.
	        new PollingThread().start();            
	        return super.onStartCommand(intent, flags, startId);  
	    }  
	  
	    @Override  
	    public void onStart(Intent intent, int startId) {  
	    }  


	    /**
	     * Called from onCreate, so mManager and mNotification exist before any PollingThread runs.
	     */
	    private void initNotifiManager() {  
	        mManager = (NotificationManager) this  
	                .getSystemService(NOTIFICATION_SERVICE);  
	        mNotification = new Notification();  
	        mNotification.icon = R.drawable.ic_launcher;  
	        mNotification.tickerText = "New Message";  
	        // The OR keeps any default bits already set and adds sound; the flags line below
	        // replaces flags outright.
	        mNotification.defaults |= Notification.DEFAULT_SOUND;  
	        mNotification.flags = Notification.FLAG_AUTO_CANCEL;  
	    }  
	  
	    private void showNotification() {  
	        // The timestamp is refreshed on every call, so it shows when this pass ran.
	        mNotification.when = System.currentTimeMillis();  
	        contentView = new RemoteViews(getPackageName(),
					com.dravevel.android.quanyu.wanshanqu.R.layout.zsystem_activity_notification_update_item);
	    	contentView.setTextViewText(com.dravevel.android.quanyu.wanshanqu.R.id.notificationTitle, "123");
			contentView.setTextViewText(com.dravevel.android.quanyu.wanshanqu.R.id.notificationPercent,"123");
			// Maximum 100, current value 0, with false selecting a determinate bar.
			contentView.setProgressBar(com.dravevel.android.quanyu.wanshanqu.R.id.notificationProgress, 100, 0, false);
	        mNotification.contentView=contentView;
			Intent updateIntent = new Intent(this, SplashActivity.class);
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
	        mNotification.contentIntent = pendingIntent;

			//跳转界面
			Intent mainIntent = new Intent(this, SplashActivity.class);
			PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			 // 创建一个通知（Notification）
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(com.dravevel.android.quanyu.wanshanqu.R.mipmap.image_default)
					.setAutoCancel(true)
					.setContentTitle("csssssssssss")                     //设置通知标题.
					.setContentText("cssssssssssss")                //设置通知内容.
					.setContentIntent(mainPendingIntent);      //设置点击打开界面
			// Id 3 replaces any earlier notification with that id from this app, including the
			// welcome notification from MyPollingService.
			mManager.notify(3, builder.build());
	    }  	
	    @Override  
	    public void onDestroy() {  
	        super.onDestroy();  
	        System.out.println("Service:onDestroy");  
	    } 
	class PollingThread extends Thread{  
        @Override  
        public void run() {  
            System.out.println("Polling...");  
            count++;
            showNotification();  
            System.out.println("New message!");  
        }  
    } 
}
