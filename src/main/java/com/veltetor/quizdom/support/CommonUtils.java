/*
 * Provides static helpers for process, version, time, network and permission checks. Several rely
 * on values kept in AppPrefs. A stored version code of 0 marks first run and means no upgrade. The
 * stored first start time drives the active day count, and getDaysSinceFirstStart records that
 * time on its first call. syncServerTime stores either the local clock or the time returned by a
 * server request, and queues that request on the shared Volley queue.
 */
package com.veltetor.quizdom.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldafen.advertisingsdk.log.AdLog;
import com.cs.bd.ad.AdSdkApi;
import com.veltetor.quizdom.SdkInitializer;
import com.veltetor.quizdom.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("all")
public class CommonUtils
{

    public static String getCurrentProcessName(Context context)
    {
        try
        {
            // Matches this process's pid against the running process list. It returns null when no
            // process matches or when any exception occurs, including a null list.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
            {
                if (appProcess.pid == pid)
                {
                    return appProcess.processName;
                }
            }
        } catch (Exception e)
        {
            return null;
        }
        return null;
    }

    //是否首次运行
    public static boolean isFirstRun()
    {
        // True while no version code is stored in AppPrefs.
        return AppPrefs.getInstance().getVersionCode() == 0;
    }

    //版本是否进行了升级
    public static boolean isVersionChanged(Context context)
    {
        int curVersion = AppPrefs.getInstance().getVersionCode();
        // With no stored version this is the first run, which counts as no upgrade. Example:
        // stored 12 and installed 13 give true.
        if (curVersion == 0)
            return false;
        else
        {
            int newVersion = getVersionCode(context);
            return newVersion != curVersion;
        }
    }

    public static String getCurrentDateTime()
    {
        long time = System.currentTimeMillis();
        // Uses the default locale and time zone with a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(time);
    }

    public static int getActiveDays(Context context)
    {
        int days = 0;
        try
        {
            // If the ad SDK's day calculation throws, the local calendar-day count is used
            // instead.
            days = AdSdkApi.calculateCDays(context, AppPrefs.getInstance().getFirstStartAppTime());
        } catch (Exception e)
        {
            days = getDaysSinceFirstStart();
        }
        return days;
    }

    //首次安装开始经过的天数（1表示首日，2表示次日，以此类推）
    public static int getDaysSinceFirstStart()
    {
        long firstStartAppTime = AppPrefs.getInstance().getFirstStartAppTime();
        if (firstStartAppTime == 0L)
        {
            // The first call ever stores the current time as the first start and counts that day
            // as day 1.
            AppPrefs.getInstance().setFirstStartAppTime(System.currentTimeMillis());
            return 1;  //首次安装返回1
        } else
        {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(firstStartAppTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date startDate = calendar.getTime();

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date nowDate = calendar.getTime();

            // Both times are moved to local midnight, so only calendar days count. Example: first
            // start at 23:50, now at 00:10 two calendar days later, gives 2, and the method
            // returns 3.
            // Rounded, as a day across a daylight-saving change is an hour shorter or longer.
            long between_days = Math.round((nowDate.getTime() - startDate.getTime()) / (1000d * 3600 * 24));
            // A first start later than today, as after a clock change, is clamped, so the method
            // returns 1.
            if (between_days <= 0) between_days = 0;
            return (int) between_days + 1;
        }
    }

    public static int getVersionCode(Context context)
    {
        String pkName = context.getPackageName();
        int versionCode = 0;
        try
        {
            // Stays 0 if the package lookup fails.
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void syncServerTime()
    {
        // In debug mode no request is made; the local clock is stored as server time.
        if (AdLog.isDebug())
        {
            AdLog.debug("Unity", "存在测试文件，采用本地时间！");
            AppPrefs.getInstance().setTimeForServer(System.currentTimeMillis());
            if (UnityPlayerActivity.instance != null)
                AppPrefs.getInstance().setStartAppTime(System.currentTimeMillis());
        } else
        {
            // The request goes to a fixed IP address, and HostHeaderRequest sends only a Host
            // header naming the server.
            HostHeaderRequest request = new HostHeaderRequest("http://203.0.113.1/time/getCurrentTime", null, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    AdLog.debug("unity", "获取到的时间数据:" + response.toString());
                    // optLong gives 0 when currentTime is missing, and that 0 is stored.
                    long time = response.optLong("currentTime");
                    AppPrefs.getInstance().setTimeForServer(time);
                    // In both branches, the start time is only updated while the Unity activity
                    // instance exists.
                    if (UnityPlayerActivity.instance != null)
                        AppPrefs.getInstance().setStartAppTime(time);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    AdLog.debug("unity", "获取时间失败");
                }
            });

            // Queued on the shared Volley queue from SdkInitializer, so the listeners run when
            // Volley delivers the response.
            RequestQueue queue = SdkInitializer.getInstance().getRequestQueue();
            queue.add(request);
        }
    }

    public static boolean isNetworkConnected(Context context)
    {
        // Returns false for a null context, no connectivity service, no active network or any
        // exception.
        if (context != null)
        {
            try
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null)
                {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isConnected();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 求两个时间的天数
     */
    public static int daysBetween(long time1, long time2)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // Gives a signed count of calendar days from time1 to time2, with no clamp and no +1,
        // unlike getDaysSinceFirstStart. Example: time1 at 23:00 and time2 at 01:00 the next day
        // give 1; swapping them gives -1.
        long between_days = Math.round((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000d * 3600 * 24));
        return (int) between_days;
    }

    public static boolean hasPermission(Context context, String permission)
    {
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }
}
