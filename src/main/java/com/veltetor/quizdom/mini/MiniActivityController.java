/*
 * Decides whether to open MiniActivity, and with what content, from a JSON array of messages
 * stored in AppPrefs and the hours since the app start time. show parses the stored data and
 * checks the saved index. selectDataIndex then picks the message whose offline-duration threshold
 * fits the elapsed hours. showStyle either launches at once or first downloads a background bitmap
 * through the SDK's Volley queue. launchActivity advances the saved index, starts the activity and
 * reports the show. MiniActivity reads style, content and background from this singleton, so they
 * must be set before it starts.
 */
package com.veltetor.quizdom.mini;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.SdkInitializer;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniActivityController {

    public static MiniActivityController instance;

    /**
     * Lazily creates the single instance; the method lock and the inner block both lock the class
     * object, so only one instance is created.
     */
    public static synchronized MiniActivityController getInstance() {
        synchronized (MiniActivityController.class) {
            if (instance == null) {
                instance = new MiniActivityController();
            }
        }

        return instance;
    }

    private MiniActivityController() {
    }

    /**
     * Captured once when the singleton is built, so GameApplication's context must exist by the
     * first getInstance call.
     */
    private Context context = GameApplication.getContext();
    private AppPrefs dataStore = AppPrefs.getInstance();

    //通用展示字段
    public int style;
    public String content;
    private String imageUrl;

    /**
     * One-based position of the next message to show, as persisted in AppPrefs; array entry
     * dataIndex - 1 holds its data.
     */
    public int dataIndex;
    private JSONArray dataArray;

    public Bitmap background;
    private boolean loadingBackground;

    //判断是否展示窗口，若展示，弹窗与更新数据在此进行
    public void show(long curTime) {
        String miniDatas = dataStore.getMiniActivityData();
        // An empty stored string means no messages are configured, so nothing is shown.
        if (miniDatas.equals("")) {
            AdLog.log("MiniActivityController", "Mini窗的数据为空，不展示Mini窗");
            return;
        }

        dataIndex = dataStore.getMiniDataIndex();
        AdLog.log("MiniActivityController", "当前Mini数据索引是：" + dataIndex);

        try {
            dataArray = new JSONArray(miniDatas);
            // An index equal to the length is allowed because it is one-based. launchActivity
            // stores dataIndex + 1, so after the last message n the saved n + 1 stops further
            // shows here.
            if (dataIndex > dataArray.length()) {
                AdLog.log("MiniActivityController", "Mini弹窗数据索引超过AB字段，故不展示Mini窗");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.log("MiniActivityController", "Mini窗的数据解析错误，不展示Mini窗");
            return;
        }

        selectDataIndex(curTime);
    }

    private void selectDataIndex(long curTime) {
        //计算时间间隔
        long hours = (curTime - dataStore.getStartAppTime()) / (60 * 60 * 1000);
        AdLog.log("MiniActivityController", "当前时间(小时)间隔是：" + hours);

        //解析时间间隔
        try {
            int offlineDuration[] = new int[dataArray.length()];
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.getJSONObject(i);
                // Each entry's one-based msg_ordinal places its offline_duration hours at slot
                // ordinal - 1, so entries may arrive in any order. An ordinal outside 1..length
                // throws and aborts the show.
                offlineDuration[Integer.parseInt(json.optString("msg_ordinal")) - 1] = Integer.parseInt(json.optString("offline_duration"));
            }

            // Scanning from the end leaves the smallest slot whose threshold exceeds hours, or
            // length if hours reaches every threshold. Read as a one-based index with rising
            // thresholds, it names the last message whose threshold has passed. Thresholds {24,
            // 48, 72} give 1 for hours 30, 3 for hours 80 and 0 for hours 10.
            int updatedDataIndex = offlineDuration.length;
            for (int i = offlineDuration.length - 1; i >= 0; i--) {
                if (hours < offlineDuration[i]) {
                    updatedDataIndex = i;
                }
            }

            // A selection behind the saved index means the next message's delay has not passed
            // yet, so messages already passed are not shown again.
            if (updatedDataIndex < dataIndex) {
                AdLog.log("MiniActivityController", "不满足时间间隔，不展示Mini窗，应该间隔(小时)：" + offlineDuration[dataIndex - 1]);
                return;
            }

            // May jump ahead: with saved index 1 and hours 80, message 3 is shown and messages 1
            // and 2 are skipped.
            dataIndex = updatedDataIndex;

            AdLog.log("MiniActivityController", "满足条件，展示Mini窗, 数据索引是：" + dataIndex);

            JSONObject jsonObject = dataArray.getJSONObject(dataIndex - 1);
            content = jsonObject.optString("msg_content");
            // msg_title holds the numeric style; a non-numeric value throws and is caught below,
            // so nothing is shown.
            style = Integer.parseInt(jsonObject.optString("msg_title"));
            imageUrl = jsonObject.optString("publish_img");

            showStyle();
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.log("MiniActivityController", "Mini窗的数据解析错误，不展示Mini窗");
        }
    }

    //样式2需先加载背景图publish_img，加载成功后再展示
    private void showStyle() {
        AdLog.log("MiniActivityController", "Mini窗的展示样式是：" + style);
        if (style == 2) {
            if (imageUrl.equals("")) {
                AdLog.log("MiniActivityController", "背景图url为空，不展示Mini窗");
                return;
            }

            // Prevents a second download while one is in flight, for example when show is called
            // again before the response arrives.
            if (loadingBackground) {
                AdLog.log("MiniActivityController", "背景图正在加载中，不重复请求");
                return;
            }

            loadingBackground = true;
            AdLog.log("MiniActivityController", "开始加载背景图片，url = " + imageUrl);
            // Max width and height of 0 keep the decoded size, and RGB_565 drops alpha to use less
            // memory than ARGB_8888.
            ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap background) {
                    // Cleared on success and in the error listener alike, so a later show can
                    // retry.
                    loadingBackground = false;

                    MiniActivityController.this.background = background;
                    if (MiniActivityController.this.background == null) {
                        AdLog.log("MiniActivityController", "背景图获取的为空，不展示Mini窗");
                        return;
                    }

                    AdLog.log("MiniActivityController", "展示样式2 Mini窗");
                    MiniActivityController.this.launchActivity();
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AdLog.log("MiniActivityController", "背景图获取失败，不展示Mini窗");
                    loadingBackground = false;
                }
            });
            // The request only starts once it is added to the SDK's shared queue; the listeners
            // above then decide whether to launch.
            SdkInitializer.getInstance().getRequestQueue().add(imageRequest);
        } else {
            AdLog.log("MiniActivityController", "展示样式1 Mini窗");
            launchActivity();
        }
    }

    private void launchActivity() {
        // Saved before the activity starts, so the next show moves on even if this window is
        // closed at once, and MiniActivity's reports see the advanced value.
        dataStore.setMiniDataIndex(dataIndex + 1);

        //打开Mini窗进行展示
        Intent miniIntent = new Intent(context, MiniActivity.class);
        miniIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(miniIntent);

        //打点：回调弹窗展示
        StatisticReporter.upload103Statistic("lqf_callback_show", "",
                String.valueOf(dataStore.getMiniDataIndex()), String.valueOf(style), "");
    }
}
