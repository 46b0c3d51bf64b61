/*
 * Hosts the Unity player as the whole content view. It forwards lifecycle, focus, configuration,
 * memory and input events to the player, and the ad manager follows pause, resume, restart, stop
 * and destroy. onCreate asks for storage and phone-state permissions when they are missing,
 * registers a Unity event observer under the class's simple name, and runs initConfig. initConfig
 * starts the SDKs, server-time sync, guest login, notification-entry handling and the network
 * receiver. Finishing this activity also kills the whole process.
 */
package com.veltetor.quizdom;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.appsflyer.AppsFlyerLib;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.ads.AdManager;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.CommonUtils;
import com.veltetor.quizdom.support.GuestLogin;
import com.veltetor.quizdom.unityevent.UnityEventHandler;
import com.veltetor.quizdom.unityevent.UnityEventObserver;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static UnityPlayerActivity instance;

    public UnityPlayer unityPlayer;

    private AdManager adManager;

    private UnityEventObserver unityEventObserver;

    /**
     * Kept per instance, so a recreated activity runs initConfig again. SdkInitializer's static
     * flag stops its own init from repeating, but the other steps in initConfig run again.
     */
    private boolean configInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is set, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        unityPlayer.requestFocus();

        instance = this;
        AdLog.debug("UnityPlayerActivity", "onCreate");
        // If either write-storage or phone-state is missing, all three permissions are requested.
        // The result comes back in onRequestPermissionsResult under request code 0x1111.
        if (!CommonUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !CommonUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0x1111);
        }
        registerUnityObserver();
        initConfig();
    }


    public void initConfig() {
        if (configInitialized) {
            AdLog.debug("UnityPlayerActivity", "Config已经初始化了");
            return;
        }
        UnityEventHandler.openUnityLog(false);

        SdkInitializer.getInstance().init();


        CommonUtils.syncServerTime();
        adManager = AdManager.getInstance();
        GuestLogin.getInstance().login();

        // Reads getIntent() only at this point, so an intent that arrives later through
        // onNewIntent is stored but not handled here.
        handleNotificationEntrance();

        // Set only after the steps above succeed. If any of them throws, the flag stays false.
        configInitialized = true;

        NetworkConnectReceiver.getInstance().register();

    }

    private void handleNotificationEntrance() {
        Intent intent = getIntent();
        if (intent != null) {
            String entrance = intent.getStringExtra("entrance");
            if (entrance != null) {
                // Only an "entrance" extra equal to "notification" counts; a missing or different
                // value does nothing. The data_id and click_type extras may be null when they are
                // passed to the statistic.
                if (entrance.equals("notification")) {
                    AdLog.debug("UnityPlayerActivity", "通知栏进入游戏");

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                    StatisticReporter.upload103Statistic(
                            "lqf_push_click",
                            "",
                            intent.getStringExtra("data_id"),
                            intent.getStringExtra("click_type"),
                            "");
                }
            }
        }
    }

    private void registerUnityObserver() {
        unityEventObserver = new UnityEventObserver(this);
        UnityEventHandler.getInstance().registerObserver(getClass().getSimpleName(), unityEventObserver);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        AdLog.debug("UnityPlayerActivity", "onNewIntent");
        // Lets later getIntent calls see the new intent. It is not handled again for notification
        // entry.
        setIntent(intent);
    }

    @Override protected void onDestroy() {
        // adManager is still null if initConfig did not reach its assignment, so every ad call is
        // guarded.
        if (adManager != null) {
            adManager.onDestroy();
        }

        // Uses the same simple-name key that registerUnityObserver registered under.
        UnityEventHandler.getInstance().unRegisterObserver(getClass().getSimpleName());

        unityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause() {
        super.onPause();
        AdLog.debug("UnityPlayerActivity", "onPause");
        unityPlayer.pause();
        if (adManager != null) {
            adManager.onPause();
        }
    }
    // Resume Unity
    @Override protected void onResume() {
        super.onResume();
        AdLog.debug("UnityPlayerActivity", "onResume");
        unityPlayer.resume();
        if (adManager != null) {
            adManager.onResume();
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        AdLog.debug("UnityPlayerActivity", "onRestart");
        if (adManager != null) {
            adManager.onRestart(this);
        }
    }

    // Start Unity
    @Override protected void onStart() {
        super.onStart();
        AdLog.debug("UnityPlayerActivity", "onStart");
        unityPlayer.start();
    }

    // Stop Unity
    @Override protected void onStop() {
        super.onStop();
        AdLog.debug("UnityPlayerActivity", "onStop");
        unityPlayer.stop();
        if (adManager != null) {
            adManager.onStop();
        }
    }

    // Low Memory Unity
    @Override public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded to Unity. Other levels go to super only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }

    // Configuration changes
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. Other key events use normal dispatch first
        // and reach onKeyUp or onKeyDown below if nothing handles them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Killing the process after finishing ends every component in this process, including the
        // receiver registered on the application context.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request from onCreate. If phone-state was granted, the AppsFlyer
        // settings from the application are applied again and a session is reported.
        if (requestCode == 0x1111) {
            if (CommonUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                //Apps Flyer
                AppsFlyerLib.getInstance().setOutOfStore("bytedance");
                AppsFlyerLib.getInstance().setCollectIMEI(true);
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                AppsFlyerLib.getInstance().reportTrackSession(getApplicationContext());
            }
        }
    }
}
