/*
 * Sets up the process-wide application. attachBaseContext stores the application in a static
 * field, installs multidex and starts the daemon manager with a config for two processes. onCreate
 * then starts crash reporting, AppsFlyer, the buy-channel pre-init, statistics and the activity
 * lifecycle callbacks, and calls SdkInitializer last. startActivity is overridden so that launches
 * from this context open in a new task.
 */
package com.veltetor.quizdom;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.daemon.DaemonConfig;
import com.cs.bd.daemon.DeamonManager;
import com.cs.statistic.StatisticsManager;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.daemon.DaemonReceiver;
import com.veltetor.quizdom.daemon.DaemonService;
import com.veltetor.quizdom.daemon.MainReceiver;
import com.veltetor.quizdom.daemon.MainService;
import com.veltetor.quizdom.mini.MiniActivity;
import com.veltetor.quizdom.support.CommonUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class GameApplication extends Application {

    /**
     * Assigned as soon as the base context is attached, because the host may create the manifest's
     * receivers, which read getContext(), before onCreate runs.
     */
    public static Application application;

    /**
     * Needs application to be set, which attachBaseContext does first. Before that, this call
     * dereferences null.
     */
    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Passed to the statistics manager's application-state statistic as the activities to leave
     * out.
     */
    private static final Class[] excludedActivities = new Class[]{MiniActivity.class};

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_app_id), false);

        AdLog.setLogEnabled(false);
        initAppsFlyer();

        BuyChannelApi.preInit(true, this);

        initStatistics();

        // Registered here, before any activity starts, so the first onActivityStarted sees the
        // count go from zero.
        registerActivityLifecycleCallbacks(new GameActivityLifecycleCallbacks());

        // The main activity's initConfig also calls this. The static initialized flag makes that
        // second call return early.
        SdkInitializer.getInstance().init();
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().setOutOfStore("bytedance");
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
    }

    private void initStatistics() {
        StatisticsManager.initBasicInfo(CommonUtils.getCurrentProcessName(this),
                getResources().getString(R.string.cfg_commerce_channel),
                getPackageName() + ".staticsdkprovider");
        StatisticsManager.enableApplicationStateStatistic(this, null, excludedActivities);
        StatisticsManager.getInstance(this).setJobSchedulerEnable(true);
        StatisticsManager.getInstance(this).enableLog(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        // Runs before initDaemon, so any class in a secondary dex file can be loaded by the daemon
        // setup that follows.
        MultiDex.install(this);
        initDaemon();
    }

    private void initDaemon() {
        DeamonManager.getInstance().init(buildDaemonConfig());
        DeamonManager.getInstance().onBaseContextAttached(this);
    }

    /**
     * Describes two processes. The main one is named by the package, and the other is the package
     * name plus ":daemonprocess"; for package p that is "p:daemonprocess". Each process gets its
     * own service class and receiver class, given by canonical name.
     */
    private DaemonConfig buildDaemonConfig() {
        DaemonConfig.ProcessConfig mainProcessConfig =
                new DaemonConfig.ProcessConfig(
                        getPackageName(),
                        MainService.class.getCanonicalName(),
                        MainReceiver.class.getCanonicalName());
        DaemonConfig.ProcessConfig daemonProcessConfig =
                new DaemonConfig.ProcessConfig(
                        getPackageName() + ":daemonprocess",
                        DaemonService.class.getCanonicalName(),
                        DaemonReceiver.class.getCanonicalName());
        return new DaemonConfig(mainProcessConfig, daemonProcessConfig);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so every
        // non-null intent gets it. A null intent goes to super unchanged.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applyAdActivityFlags(intent);
        }
        super.startActivity(intent);
    }

    /**
     * Only an intent whose explicit component is the Google Mobile Ads AdActivity also gets
     * FLAG_ACTIVITY_CLEAR_TOP. An implicit intent, which has no component, is left as it is.
     */
    private void applyAdActivityFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }
        String className = componentName.getClassName();
        if (TextUtils.equals(className, "com.google.android.gms.ads.AdActivity")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
