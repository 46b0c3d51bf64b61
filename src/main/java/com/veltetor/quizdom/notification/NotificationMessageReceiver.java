/*
 * Decides, each time the device is woken and unlocked, whether to post a notification built from
 * JSON copy stored in AppPrefs. On unlock it gets the current time, from the device clock in debug
 * builds or from a server otherwise, passes it to showIfEligible for the evening, new-day and
 * Later rules, and also passes it to the mini-window controller. showNotification reads the stored
 * JSON array, loadNextCopy picks an entry using a persisted rotating index, and decodeEmoji turns
 * hex code points between <emoji> markers into characters. The remind button and failed time
 * requests both send ACTION_ALARM, which counts one more Later and flags a repeat showing.
 */
package com.veltetor.quizdom.notification;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.R;
import com.veltetor.quizdom.SdkInitializer;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.mini.MiniActivityController;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;
import com.veltetor.quizdom.support.HostHeaderRequest;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationMessageReceiver";

    private final Context context;
    private final AppPrefs prefs;
    /**
     * Set true by the first unlocked screen-on or user-present event and cleared on screen off, so
     * one wake cycle triggers at most one time fetch.
     */
    private boolean screenOn;
    /**
     * Raw JSON array text copied from prefs by showNotification and parsed by loadNextCopy.
     */
    private String dataJson;

    private String title;
    private String content;
    private String dataId;
    /**
     * Set false by loadNextCopy when no usable entry remains.
     */
    private boolean canShow = true;
    /**
     * Counts the entries tried during one showNotification call; reaching the array length ends
     * the search.
     */
    private int copyIndex;
    /**
     * True when the entry picked in circle mode has circle equal to "1", so it may be shown again.
     */
    private boolean isCircle;

    private NotificationManager notificationManager;

    public NotificationMessageReceiver() {
        context = GameApplication.getContext();
        prefs = AppPrefs.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                case Intent.ACTION_USER_PRESENT:
                    // A screen-on event while the lock screen is still up is ignored; the
                    // user-present event that follows unlocking then does the fetch.
                    if (!screenOn) {
                        if (!isKeyguardLocked()) {
                            AdLog.log(TAG, "亮屏");
                            screenOn = true;
                            fetchTimeAndShow();
                        }
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    break;
                case NotificationController.ACTION_ALARM:
                    // click_type is "2" when the remind button sent the broadcast and null when
                    // the time-request error path sent it.
                    StatisticReporter.upload103Statistic("lqf_push_click", "", dataId, intent.getStringExtra("click_type"), "");
                    AdLog.log(TAG, "收到自定义广播");
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    AdLog.log(TAG, "Later再次展示！");
                    // Marks the next eligible showing as a Later repeat and counts it;
                    // showIfEligible stops repeats once the count reaches 6.
                    prefs.setNotificationShowAgain(true);
                    int laterTimes = prefs.getNotificationLaterShowTimes() + 1;
                    AdLog.log(TAG, "Later次数 ：" + laterTimes);
                    prefs.setNotificationLaterShowTimes(laterTimes);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设备是否锁屏
     */
    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns true while the lock screen is shown, that is, before the user unlocks.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    /**
     * Applies the display rules to a time in milliseconds: nothing before the local hour 18,
     * nothing when daysBetween reports no day since the app start time, then either a Later repeat
     * or the first showing of a new day. For example, at 19:30 with the app last started
     * yesterday, no pending repeat and the last notification yesterday, it resets the Later count,
     * stores now as the Later and last-show times, and shows.
     */
    private void showIfEligible(long currentTimes) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(currentTimes);
        int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);

        if (hour < 18) {
            AdLog.log(TAG, "时间没有大于18点，不展示通知栏");
        } else {
            if (CommonUtils.daysBetween(prefs.getStartAppTime(), currentTimes) > 0) {
                if (prefs.isNotificationShowAgain()) {

                    // Six or more Later repeats end the repeat cycle without showing anything.
                    if (prefs.getNotificationLaterShowTimes() >= 6) {
                        AdLog.log(TAG, "Later次数达到6次，不再展示！");
                        prefs.setNotificationShowAgain(false);
                        return;
                    }

                    //判断Later展示的时间间隔
                    if (currentTimes - prefs.getNotificationLaterTime() < 3600000) {
                        //不到超过一小时不展示
                        AdLog.log(TAG, "Later再次展示间隔不满足！间隔为：60分钟");
                    } else {
                        // A repeat needs at least 3,600,000 ms since the stored Later time; for
                        // example, stored 20:00 and now 20:45 give 2,700,000 ms, so the branch
                        // above only logs. Clearing the flag before showing means a further repeat
                        // needs another ACTION_ALARM.
                        prefs.setNotificationShowAgain(false);
                        prefs.setNotificationLaterTime(currentTimes);
                        showNotification();
                    }
                } else if (CommonUtils.daysBetween(prefs.getLastShowNotificationTime(), currentTimes) > 0) {
                    AdLog.log(TAG, "消息通知栏满足第二天时间，弹出通知栏");
                    // First showing on a new day: the Later state is reset and both time fields
                    // are set to now.
                    prefs.setNotificationShowAgain(false);
                    prefs.setNotificationLaterShowTimes(0);
                    prefs.setNotificationLaterTime(currentTimes);
                    prefs.setLastShowNotificationTime(currentTimes);
                    showNotification();
                } else {
                    // Already shown today, so any pending Later request is dropped along with its
                    // count.
                    prefs.setNotificationShowAgain(false);
                    prefs.setNotificationLaterShowTimes(0);
                    AdLog.log(TAG, "距离上一次消息通知栏不够24小时，不弹出通知栏");
                }
            } else {
                // App already started today: same reset, and no notification.
                prefs.setNotificationShowAgain(false);
                prefs.setNotificationLaterShowTimes(0);
                AdLog.log(TAG, "当天已启动APP,不弹出通知栏");
            }
        }

    }


    /**
     * 获取时间，展示通知栏
     */
    public void fetchTimeAndShow() {
        // Debug builds skip the network and use the device clock for every step.
        if (AdLog.isDebug()) {
            AdLog.log(TAG, "通知栏和Mini窗采用本地时间！");
            prefs.setTimeForServer(System.currentTimeMillis());
            // A non-null UnityPlayerActivity.instance counts as the app being in use now, so the
            // start time becomes now and showIfEligible compares now with now.
            if (UnityPlayerActivity.instance != null) {
                prefs.setStartAppTime(System.currentTimeMillis());
            }
            showIfEligible(System.currentTimeMillis());
            MiniActivityController.getInstance().show(System.currentTimeMillis());
        } else {
            AdLog.log(TAG, "通知栏和Mini窗采用服务器时间！");
            // The request runs asynchronously on the SDK's Volley queue, so this method returns
            // before either listener runs or any notification decision is made.
            HostHeaderRequest jsonRequest = new HostHeaderRequest(
                    "http://203.0.113.10/time/getCurrentTime",
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            AdLog.log(TAG, "获取到是的数据:" + jsonObject.toString());
                            // optLong gives 0 when currentTime is missing or not numeric, and that
                            // 0 is then stored and used as the time.
                            long currentTimes = jsonObject.optLong("currentTime");
                            prefs.setTimeForServer(currentTimes);
                            //APP是不是前台状态取决于UnityPlayerActivity
                            if (UnityPlayerActivity.instance != null) {
                                prefs.setStartAppTime(currentTimes);
                            }
                            showIfEligible(currentTimes);
                            MiniActivityController.getInstance().show(currentTimes);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AdLog.log(TAG, "获取时间失败, 通知栏当点击了Later处理，Mini窗获取时间失败不展示");
                    // A failed fetch counts as a Later press: below 6 it also sends ACTION_ALARM,
                    // which adds one more in onReceive, so a count of 3 becomes 4 here and then 5.
                    int laterTimes = prefs.getNotificationLaterShowTimes() + 1;
                    AdLog.log(TAG, "Later次数 ：" + laterTimes);
                    prefs.setNotificationLaterShowTimes(laterTimes);
                    if (laterTimes >= 6) {
                        AdLog.log(TAG, "Later次数是6，不弹出通知栏");
                        return;
                    }
                    Intent intent = new Intent(context, NotificationMessageReceiver.class);
                    intent.setAction(NotificationController.ACTION_ALARM);
                    context.sendBroadcast(intent);

                }
            }
            );
            SdkInitializer.getInstance().getRequestQueue().add(jsonRequest);
        }

    }

    /**
     * 弹出通知栏
     */
    private void showNotification() {

        // Removes earlier notifications so only the newest one remains.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        dataJson = prefs.getNotificationData();
        if (dataJson.equals("")) {
            AdLog.log(TAG, "数据为空，不展示通知栏！");
            return;
        }

        // Restarts the try count for this showing; the position in the array comes from the
        // persisted index, not from copyIndex.
        copyIndex = 0;
        loadNextCopy();

        // title and content come from the entry loadNextCopy picked, and an empty string in either
        // suppresses the notification.
        if (canShow && !title.equals("") && !content.equals("")) {
            Intent startIntent = new Intent(context, UnityPlayerActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("data_id", dataId);
            startIntent.putExtra("click_type", "1");
            startIntent.putExtra("entrance", "notification");
            // Request codes 1, 2 and 3 keep the three PendingIntents apart, and
            // FLAG_UPDATE_CURRENT refreshes their extras, such as data_id, on each showing.
            PendingIntent startPending = PendingIntent.getActivity(context, 1, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.message_notification_layout);
            remoteViews.setOnClickPendingIntent(R.id.start, startPending);

            // This intent carries only the action, so it reaches the receiver that
            // NotificationController registered for ACTION_ALARM.
            Intent remindIntent = new Intent();
            remindIntent.putExtra("click_type", "2");
            remindIntent.setAction(NotificationController.ACTION_ALARM);
            PendingIntent remindPending = PendingIntent.getBroadcast(context, 2, remindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.remind, remindPending);

            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.desc, content);

            // This channel id matches the channel created below on Android O and later.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "quizdom_notification");
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            notificationBuilder.setSmallIcon(R.drawable.app_icon);
            notificationBuilder.setTicker(context.getString(R.string.notification_ticker));
            notificationBuilder.setCustomBigContentView(remoteViews);
            notificationBuilder.setWhen(System.currentTimeMillis());

            Intent intent = new Intent(context, UnityPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data_id", dataId);
            intent.putExtra("click_type", "3");
            intent.putExtra("entrance", "notification");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);

            Notification notification = notificationBuilder.build();

            // Creating a channel whose id already exists does not add a second channel, so calling
            // this on every showing is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("quizdom_notification", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The id is the time in whole seconds, for example 12,345,678 ms gives 12,345, so each
            // showing gets a new id.
            int id = (int) (System.currentTimeMillis() / 1000);
            notificationManager.notify(id, notification);//展示通知栏

            // The reported show number is the Later count plus one, so the first showing of a day
            // reports 1.
            StatisticReporter.upload103Statistic("lqf_push_show", "", dataId, String.valueOf(prefs.getNotificationLaterShowTimes() + 1), "");
        } else {
            AdLog.log(TAG, "没有循环数据，不展示通知栏！");
        }


    }

    /**
     * 加载数据
     */
    private void loadNextCopy() {

        // Before the persisted index first wraps, entries are taken in order whatever their
        // content; after that, circle mode accepts only entries whose circle field is "1".
        // Rejected entries lead to a recursive call, and the search stops when copyIndex reaches
        // the array length. For example, with 3 entries, stored index 0 and circle mode on, entry
        // 0 with circle "0" is skipped and entry 1 with circle "1" is shown. A JSON parse failure
        // leaves the previous title, content and dataId as they were.
        try {
            JSONArray jsonArray = new JSONArray(dataJson);
            // An empty array ends here at once; in circle mode this ends the search once one entry
            // per array position has been tried.
            if (copyIndex == jsonArray.length()) {
                canShow = false;
                return;
            }
            // Circle mode is read before nextCopyIndex switches it on at the last index, so the last
            // entry of the first pass is shown like the others.
            boolean useCircle = prefs.isNotificationDataUseCircle();
            JSONObject json = jsonArray.getJSONObject(nextCopyIndex(jsonArray.length()));
            if (useCircle || json == null) {
                //说明循环完了，就循环使用可用数据
                isCircle = json != null && json.optString("circle").equals("1");
                if (isCircle) {
                    title = decodeEmoji(json.optString("title_copy"));
                    content = decodeEmoji(json.optString("content_copy"));
                    dataId = json.optString("copy_ordinal");
                } else {
                    // Skipped entries still move the persisted index forward inside nextCopyIndex,
                    // so the next search starts after them.
                    copyIndex++;
                    loadNextCopy();
                }
            } else {
                title = decodeEmoji(json.optString("title_copy"));
                content = decodeEmoji(json.optString("content_copy"));
                dataId = json.optString("copy_ordinal");
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns the stored index and saves the next one modulo length, so with length 4 and stored 3
     * it returns 3, saves 0 and turns circle mode on. length is above zero here because
     * loadNextCopy returns first for an empty array.
     */
    private int nextCopyIndex(int length) {
        int index = prefs.getNotificationDataIndex();
        prefs.setNotificationDataIndex((index + 1) % length);
        if (index == length - 1) {
            prefs.setNotificationDataUseCircle(true);
        }
        return index;
    }

    private String decodeEmoji(String source) {
        // Splitting on the marker puts the hex code points in the odd-numbered parts:
        // "Hi<emoji>41<emoji>!" splits into "Hi", "41" and "!", and the middle part becomes "A". A
        // part that is not valid hex makes parseInt throw NumberFormatException, which this method
        // does not catch.
        StringBuilder result = new StringBuilder();
        String[] parts = source.split("<emoji>");

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            if (i % 2 == 0) {
                result.append(part);
            } else {
                int e = Integer.parseInt(part, 16);
                result.append(new String(Character.toChars(e)));
            }
        }

        return result.toString();
    }
}
