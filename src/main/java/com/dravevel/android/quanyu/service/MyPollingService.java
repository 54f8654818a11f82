/*
 * Every five minutes, this background worker asks for a location fix and fetches the first page of
 * articles. It posts a local notification when the device enters the target area code, and another
 * for an article updated in the last five minutes. startWork creates one static Timer whose task
 * calls getCurrentLocation and then getNewsCurrentNeedPolling. stopWork and the static stopService
 * cancel that timer, set the flag that shouldStopService returns, and cancel the job alarm
 * subscription. The area code from each fix is kept in SpFile, so only a change between two fixes
 * can trigger the welcome notification.
 */
package com.dravevel.android.quanyu.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import basic.amaputil.GaoDeLocation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.hellodaemon.AbsWorkService;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.WebActivityForData;
import com.dravevel.android.quanyu.wanshanqu.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;

public class MyPollingService extends AbsWorkService {

    //是否停止服务的标志位
    public static boolean sShouldStopService;
    /**
     * Shared by every instance in the process; null means no polling task is scheduled.
     */
    public static Timer mTimer;
    /**
     * Built by the no-argument constructor, so it posts to the looper of the thread that creates
     * the service, not to the Timer thread.
     */
    public Handler mHandler = new Handler();

    /**
     * Sets the flag read by shouldStopService, stops the polling timer and cancels the job alarm
     * subscription.
     */
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位置为 true
        sShouldStopService = true;
        // A cancelled Timer cannot schedule again, so the field is also set to null; that lets the
        // next startWork create a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        //取消对 任务的订阅
        cancelJobAlarmSub();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Returns the static flag, so after stopService every later start reports stop; nothing in
        // this class sets it back to false.
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {

        System.out.println("检查磁盘中是否有上次销毁时保存的数据");


        // mTimer is static, so only the first startWork in a process schedules the task. Later
        // starts reuse the running timer until stopService resets mTimer to null.
        if (mTimer == null) {
            mTimer = new Timer();
            // Delay 0 runs the first poll at once, and the period 5 * 60 * 1000 = 300000 ms
            // repeats it every five minutes on the Timer's own thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getCurrentLocation();
                    getNewsCurrentNeedPolling();
                    System.out.println("每 300 秒采集一次数据... count = ");
                }
            }, 0, 5 * 60 * 1000);
        }

    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopService();
    }

    /**
     * 任务是否正在运行
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Always reports that the work is not running.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        //保存数据到磁盘。
        System.out.println("保存数据到磁盘。");
    }

    /**
     * 判断现在是否是运行在前台
     *
     * @param context
     * @return true 运行在前台，false 运行在后台
     */
    public boolean isRunningForeground(Context context) {
        //通过当前的集合拿到系统Task的前台Task。
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. The package of its top activity alone decides
        // foreground; with no task at all the app is not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty())
            return false;
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        //拿到顶部  Activity所属  包名
        ComponentName cn = runningTaskInfo.topActivity;
        String currentPackageName = cn.getPackageName();
        // Compares against this service's own package name, so another app's activity on top gives
        // false.
        if (currentPackageName != null && currentPackageName.equals(getPackageName())) {
            //当前的前台进程是此应用 !
            return true;
        }
        return false;
    }


    /**
     * 获取文章列表，对五分钟内更新的文章发出通知
     */
    public void getNewsCurrentNeedPolling() {

        // The request is started through mHandler, so it begins on the handler's thread rather
        // than the Timer thread that called this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                RequestData.getArticleList(false, "gl", 1, "", new Callback.CacheCallback<String>() {

                    @Override
                    public boolean onCache(String result) {
                        // Returning false turns down the cached copy, so the network response is
                        // what reaches onSuccess.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e("NewFragment里获取的json数据==>" + result);
                        JSONObject json = JSONObject.parseObject(result);
                        // The article array sits in the response's "rows" field; each element is
                        // turned back into a string and mapped to ArticleEntity by Gson.
                        JSONArray jsonArray = JSONArray.parseArray(json.getString("rows"));
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ArticleEntity temp = gson.fromJson(jsonArray.getString(i), ArticleEntity.class);
                            if(Utils.isnotNull(temp.getUpdatetime())){
                                // updatetime is read as epoch milliseconds. For example, if now is
                                // 1,000,000 and updatetime is 800,000, the gap is 200,000, which
                                // is below 300,000, so a notification is posted.
                                long timegap=System.currentTimeMillis()-Long.valueOf(temp.getUpdatetime());
                                if(timegap<5*60*1000){
                                    // In the background the id-2 notification is used, and in the
                                    // foreground the id-0 one; both open WebActivityForData with
                                    // the article id.
                                    if (!isRunningForeground(MyPollingService.this)) {
                                        showNewsNavication(temp);
                                    }else{
                                        showNewsNavication(temp,"");
                                    }
                                    // Stops at the first qualifying row in response order, so each
                                    // poll posts at most one article notification.
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel alike.
                        RequestData.hideDialog();
                    }
                });

            }

        });
    }

    /**
     * 获取当前位置 并 返回数据，进行判断
     */
    public void getCurrentLocation(){
        GaoDeLocation gaoDeLocation = new GaoDeLocation();
        // A new GaoDeLocation is created and initialised on every poll; results arrive through the
        // listener below.
        gaoDeLocation.init(this, new GaoDeLocation.OnGetCurrentLocationLisner() {
            // The welcome notification fires only when the saved code from the previous fix
            // differs from the target and the new code matches it. On the next poll the saved code
            // already matches, so staying in the area does not notify again.
            @Override
            public void onResult(final String desc,double latitude,double longitude,String adCode) {
                //进行判断，进入万山区，发出推送
                if(SpFile.getString("lastAdcode").equals("520603")){
                    //在万山
                }else{
                    //不在万山
                    if(adCode.equals("520603")){
                        showLocationNavication();
                    }
                }
                //保存当前位置，
                SpFile.putString("lastLat",""+latitude);
                // The position is saved after the check, so the comparison above still sees the
                // previous fix. Saving first would mean a change of area is never detected.
                SpFile.putString("lastLng",""+longitude);
                SpFile.putString("lastLocName",desc);
                SpFile.putString("lastAdcode",adCode);
            }

            @Override
            public void onError() {
            }
        });
    }


    public void showLocationNavication(){
        NotificationManager mManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(this, SplashActivity.class);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping the old ones.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        //Notification Builder创建Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.image_default).setAutoCancel(true) .setContentTitle("魅力万山")                     //设置通知标题.
                .setContentText("欢迎来到万山区！！！")                //设置通知内容.
                .setContentIntent(mainPendingIntent);      //设置点击打开界面
        // Id 3 replaces any earlier welcome notification. PollingService also posts under id 3.
        mManager.notify(3, builder.build());
    }


    public void showNewsNavication(ArticleEntity item){
        NotificationManager mManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(this, WebActivityForData.class);
        mainIntent.putExtra("id",item.getId());
        // Request code 2, the notification id, keeps this PendingIntent apart from the one of
        // notification 0, so each notification opens its own article id.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 2, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        //Notification Builder创建Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.image_default).setAutoCancel(true) .setContentTitle(item.getTitle())                     //设置通知标题.
                .setContentText(item.getContent())                //设置通知内容.
                .setContentIntent(mainPendingIntent);      //设置点击打开界面
        // Id 2 replaces the previous background article notification, so only the latest article
        // is shown.
        mManager.notify(2, builder.build());
    }

    public void showNewsNavication(ArticleEntity item,String type){
        NotificationManager mManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(this, WebActivityForData.class);
        mainIntent.putExtra("id",item.getId());
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        //Notification Builder创建Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.image_default)
                .setAutoCancel(true)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setContentIntent(mainPendingIntent);
        // Id 0 is kept apart from ids 2 and 3, so the foreground article notification replaces
        // only its own earlier post.
        mManager.notify(0, builder.build());
    }
}
