/*
 * Stand-in for the buy-channel (attribution) SDK's entry point (the SDK is not available here).
 * No attribution server is contacted: the channel given by BuySdkInitParams is kept in
 * SharedPreferences, and the stand-in-only setBuyChannel lets a test or the start play the
 * attribution server assigning a new channel, which every registered listener then hears.
 */
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.bd.buychannel.core.bean.BuyChannelBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the buy channel and tells listeners when it changes.
 */
public class BuyChannelApi {

    private static final String TAG = "BuyChannelApi";

    private static final String PREFS_NAME = "buy_channel_sdk";

    private static final String KEY_BUY_CHANNEL = "buy_channel";

    private static final String KEY_USE_FROM = "use_from";

    private static final String KEY_CAMPAIGN = "campaign";

    /** The package's own channel, against which an assigned channel is judged. */
    private static final String KEY_PACKAGE_CHANNEL = "package_channel";

    private static final String KEY_UPLOADED_45 = "uploaded_45";

    private static final List<BuyChannelUpdateListener> listeners =
            new CopyOnWriteArrayList<BuyChannelUpdateListener>();

    private static volatile Context sContext;

    private static volatile BuySdkInitParams sParams;

    private BuyChannelApi() {
    }

    /**
     * Keeps the application context. The flag (passed as true by the app) is only recorded in
     * the log, its meaning is not evident from the caller.
     */
    public static void preInit(boolean flag, Application application) {
        sContext = application.getApplicationContext();
        Log.i(TAG, "preInit: " + flag);
    }

    /**
     * Stores the channel the params give, unless the attribution server has already assigned
     * one, which is kept across starts. On the first store the 45 (install) record is logged
     * when the params ask for an immediate upload, and the app is asked for protocol 19.
     */
    public static void init(Application application, BuySdkInitParams params) {
        sContext = application.getApplicationContext();
        sParams = params;
        Log.i(TAG, "init: " + params);
        boolean firstStore;
        synchronized (BuyChannelApi.class) {
            SharedPreferences prefs = getPrefs(sContext);
            firstStore = !prefs.contains(KEY_USE_FROM);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_PACKAGE_CHANNEL, params.channel);
            if (prefs.getInt(KEY_USE_FROM, BuyChannelBean.USE_FROM_UNKNOWN)
                    != BuyChannelBean.USE_FROM_ATTRIBUTION) {
                if (params.oldUserWithoutSdk && params.oldBuyChannel != null
                        && params.oldBuyChannel.length() > 0) {
                    editor.putString(KEY_BUY_CHANNEL, params.oldBuyChannel);
                    editor.putInt(KEY_USE_FROM, BuyChannelBean.USE_FROM_OLD_USER);
                } else {
                    editor.putString(KEY_BUY_CHANNEL, params.channel);
                    editor.putInt(KEY_USE_FROM, BuyChannelBean.USE_FROM_PACKAGE);
                }
            }
            editor.apply();
        }
        if (firstStore) {
            if (params.upLoad45Imediately) {
                upload45IfPending(sContext);
            }
            askForProtocal19();
        }
    }

    /**
     * Adds a listener that hears every later channel change. The context is not needed by the
     * stand-in.
     */
    public static void registerBuyChannelListener(Context context, BuyChannelUpdateListener listener) {
        listeners.add(listener);
    }

    /**
     * @return a snapshot of the stored channel; an empty channel with USE_FROM_UNKNOWN before
     * init has stored one
     */
    public static BuyChannelBean getBuyChannelBean(Context context) {
        SharedPreferences prefs = getPrefs(context);
        synchronized (BuyChannelApi.class) {
            String buyChannel = prefs.getString(KEY_BUY_CHANNEL, "");
            int useFrom = prefs.getInt(KEY_USE_FROM, BuyChannelBean.USE_FROM_UNKNOWN);
            String campaign = prefs.getString(KEY_CAMPAIGN, "");
            String packageChannel = prefs.getString(KEY_PACKAGE_CHANNEL, "");
            // Only a channel the attribution server assigned, other than the package's own,
            // marks a paid (buy) user.
            int userType = useFrom == BuyChannelBean.USE_FROM_ATTRIBUTION
                    && buyChannel.length() > 0 && !buyChannel.equals(packageChannel)
                    ? BuyChannelBean.USER_TYPE_BUY : BuyChannelBean.USER_TYPE_ORGANIC;
            return new BuyChannelBean(buyChannel, useFrom, userType, campaign);
        }
    }

    /**
     * Stand-in only: plays the attribution server assigning a channel without a campaign.
     *
     * @see #setBuyChannel(Context, String, String)
     */
    public static void setBuyChannel(Context context, String buyChannel) {
        setBuyChannel(context, buyChannel, "");
    }

    /**
     * Stand-in only: plays the attribution server assigning a channel and campaign. Stores both
     * (useFrom becomes USE_FROM_ATTRIBUTION), then calls every registered listener on the
     * calling thread, then asks the app for protocol 19 and logs a pending 45 record.
     *
     * @param campaign the campaign AbTestManager matches (slot 796); null is stored as ""
     */
    public static void setBuyChannel(Context context, String buyChannel, String campaign) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        synchronized (BuyChannelApi.class) {
            getPrefs(appContext).edit()
                    .putString(KEY_BUY_CHANNEL, buyChannel)
                    .putInt(KEY_USE_FROM, BuyChannelBean.USE_FROM_ATTRIBUTION)
                    .putString(KEY_CAMPAIGN, campaign == null ? "" : campaign)
                    .apply();
        }
        Log.i(TAG, "buy channel assigned: " + buyChannel + ", campaign: " + campaign);
        for (BuyChannelUpdateListener listener : listeners) {
            listener.onBuyChannelUpdate(buyChannel);
        }
        askForProtocal19();
        upload45IfPending(appContext);
    }

    private static void askForProtocal19() {
        BuySdkInitParams params = sParams;
        if (params != null && params.protocal19Handler != null) {
            params.protocal19Handler.uploadProtocal19();
        }
    }

    /**
     * Logs the 45 (install) record once per install, when the params ask for it.
     */
    private static void upload45IfPending(Context context) {
        BuySdkInitParams params = sParams;
        if (params == null || !params.apkUpLoad45) {
            return;
        }
        BuyChannelBean bean;
        synchronized (BuyChannelApi.class) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs.getBoolean(KEY_UPLOADED_45, false)) {
                return;
            }
            prefs.edit().putBoolean(KEY_UPLOADED_45, true).apply();
        }
        bean = getBuyChannelBean(context);
        Log.i(TAG, "45: " + params.fun45Id + "||" + params.cid + "||" + bean.getBuyChannel()
                + "||" + bean.getUseFrom() + "||" + bean.getUserType());
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
