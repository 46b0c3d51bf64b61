/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here). Nothing is sent:
 * statistics are logged with android.util.Log, tag "AdSdkApi". The ad server is replaced by the
 * class-path resource adserver.properties, one line per virtual module id:
 * "<virtualId>=<sourceType>,<onlineAdvType>,<unitId>" (online ad type 2 = interstitial,
 * 4 = rewarded video); a system property "adserver.<virtualId>" with the same value overrides a
 * line. loadAdModule hands the answer to the module's OuterAdLoader and returns what it loads,
 * after the milliseconds of the system property "adserver.latency" (default 0), as over a slow
 * network.
 */
package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.bean.ModuleDataItemBean;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry points of the commerce ad SDK.
 */
public class AdSdkApi {

    private static final String TAG = "AdSdkApi";

    /** Class-path resource that holds the ad server's answers. */
    public static final String AD_SERVER_RESOURCE = "adserver.properties";

    /** Prefix of the system property that overrides the answer for one virtual module id. */
    public static final String AD_SERVER_PROPERTY_PREFIX = "adserver.";

    /** The ad server has no entry for the virtual module id. */
    public static final int STATUS_CODE_NO_AD_CONFIG = 16;

    /** No network. */
    public static final int STATUS_CODE_NETWORK_ERROR = 17;

    /** The ad source did not answer within OuterAdLoader.getTimeOut(). */
    public static final int STATUS_CODE_TIMEOUT = 18;

    /** The ad source answered without an ad. */
    public static final int STATUS_CODE_NO_FILL = 19;

    /** The module gave no OuterAdLoader for the ad source the ad server named. */
    public static final int STATUS_CODE_NO_LOADER = 20;

    /** The ad source failed to load (the code OuterAdLoaders report). */
    public static final int STATUS_CODE_LOAD_FAILED = 21;

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private static volatile boolean sLogEnabled = true;

    private static Properties sAdServerAnswers;

    private AdSdkApi() {
    }

    /**
     * Switches the SDK's own debug log. Statistics are always logged.
     */
    public static void setEnableLog(boolean enable) {
        sLogEnabled = enable;
    }

    public static void initSDK(Context context, String processName, String userId, String googleAdId,
                               String channel, ClientParams params) {
        Log.i(TAG, "initSDK: process=" + processName + ", userId=" + userId + ", googleAdId=" + googleAdId
                + ", channel=" + channel + ", " + params);
    }

    public static void setClientParams(Context context, ClientParams params) {
        Log.i(TAG, "setClientParams: " + params);
    }

    /**
     * Counts the calendar days since the first start, the first day being 1.
     *
     * @param firstStartTime first start in milliseconds; 0 means not recorded
     * @throws IllegalArgumentException when no first start time is given
     */
    public static int calculateCDays(Context context, long firstStartTime) {
        if (firstStartTime <= 0L) {
            throw new IllegalArgumentException("first start time not recorded");
        }
        long days = (startOfDay(System.currentTimeMillis()) - startOfDay(firstStartTime)) / DAY_MILLIS;
        return days > 0 ? (int) days + 1 : 1;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Show statistic of one of the maker's own ads.
     */
    public static void showAdvert(Context context, AdInfoBean adInfoBean, String position, String remark) {
        Log.i(TAG, "showAdvert: position=" + position + ", remark=" + remark + ", ad=" + adInfoBean);
    }

    /**
     * Show statistic of an ad from an ad source.
     */
    public static void sdkAdShowStatistic(Context context, ModuleDataItemBean moduleDataItemBean,
                                          SdkAdSourceAdWrapper adWrapper, String position) {
        Log.i(TAG, "sdkAdShowStatistic: position=" + position + ", module=" + moduleDataItemBean
                + ", ad=" + adWrapper);
    }

    /**
     * Click statistic of an ad from an ad source.
     */
    public static void sdkAdClickStatistic(Context context, ModuleDataItemBean moduleDataItemBean,
                                           SdkAdSourceAdWrapper adWrapper, String position) {
        Log.i(TAG, "sdkAdClickStatistic: position=" + position + ", module=" + moduleDataItemBean
                + ", ad=" + adWrapper);
    }

    /**
     * Click on one of the maker's own ads: the stand-in records the click statistic and opens
     * nothing.
     */
    public static void clickAdvertWithToast(Context context, AdInfoBean adInfoBean, String position, String tag,
                                            boolean showToast, boolean showDialog) {
        Log.i(TAG, "clickAdvertWithToast: position=" + position + ", tag=" + tag + ", ad=" + adInfoBean);
    }

    /**
     * Loads the ad of one virtual module. The ad server's answer for the id (see the file comment)
     * is set on the outer loader (source type, unit id as request id, the answer as source info),
     * then the loader's loadAd runs on the calling thread. The listener hears exactly once, on the
     * main looper: the loaded ads, the loader's failure code, {@link #STATUS_CODE_TIMEOUT} when
     * the loader has not answered within its getTimeOut(), {@link #STATUS_CODE_NO_AD_CONFIG} when
     * the ad server has no entry, {@link #STATUS_CODE_NO_LOADER} when no loader is given, or
     * {@link #STATUS_CODE_NO_FILL} when the loader answered without an ad.
     *
     * @param context         any context
     * @param virtualModuleId the virtual module id
     * @param outerAdLoader   the module's loader for the ad sources the app loads itself; may be
     *                        null
     * @param listener        hears the result
     */
    public static void loadAdModule(Context context, final int virtualModuleId, OuterAdLoader outerAdLoader,
                                    final ModuleLoadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final AtomicBoolean answered = new AtomicBoolean();
        final ModuleDataItemBean answer = readAdServerAnswer(virtualModuleId);
        logDebug("loadAdModule: virtualModuleId=" + virtualModuleId + ", answer=" + answer);
        if (answer == null) {
            postFailure(handler, answered, null, listener, STATUS_CODE_NO_AD_CONFIG);
            return;
        }
        if (outerAdLoader == null) {
            postFailure(handler, answered, null, listener, STATUS_CODE_NO_LOADER);
            return;
        }
        outerAdLoader.setAdSourceType(answer.getAdSourceType());
        outerAdLoader.setAdRequestId(answer.getUnitId());
        outerAdLoader.setAdSourceInfo(answer);

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) {
                    logDebug("loadAdModule: virtualModuleId=" + virtualModuleId + " timed out");
                    listener.onAdFail(STATUS_CODE_TIMEOUT);
                }
            }
        };
        handler.postDelayed(timeout, outerAdLoader.getTimeOut());
        outerAdLoader.loadAd(new OuterAdLoader.OuterSdkAdSourceListener() {
            @Override
            public void onFinish(final SdkAdSourceAdInfoBean adInfoBean) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!answered.compareAndSet(false, true)) {
                            return;
                        }
                        handler.removeCallbacks(timeout);
                        if (adInfoBean == null || adInfoBean.getAdViewList().isEmpty()) {
                            listener.onAdFail(STATUS_CODE_NO_FILL);
                        } else {
                            logDebug("loadAdModule: virtualModuleId=" + virtualModuleId + " loaded "
                                    + adInfoBean.getAdViewList());
                            listener.onAdInfoFinish(new AdModuleInfoBean(answer, adInfoBean));
                        }
                    }
                }, Long.getLong("adserver.latency", 0L));
            }

            @Override
            public void onException(int statusCode) {
                postFailure(handler, answered, timeout, listener, statusCode);
            }
        });
    }

    private static void postFailure(final Handler handler, final AtomicBoolean answered, final Runnable timeout,
                                    final ModuleLoadListener listener, final int statusCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                if (timeout != null) {
                    handler.removeCallbacks(timeout);
                }
                logDebug("loadAdModule failed: " + AdSdkLogUtils.getFailStatusDescription(statusCode));
                listener.onAdFail(statusCode);
            }
        });
    }

    /**
     * @return the answer for the id, from the system property or the resource, or null when
     * neither has a well-formed entry
     */
    private static ModuleDataItemBean readAdServerAnswer(int virtualModuleId) {
        String line = System.getProperty(AD_SERVER_PROPERTY_PREFIX + virtualModuleId);
        if (line == null) {
            line = getAdServerAnswers().getProperty(String.valueOf(virtualModuleId));
        }
        if (line == null) {
            return null;
        }
        String[] fields = line.split(",", 3);
        if (fields.length < 3) {
            Log.w(TAG, "malformed ad server answer for " + virtualModuleId + ": " + line);
            return null;
        }
        try {
            return new ModuleDataItemBean(virtualModuleId, Integer.parseInt(fields[0].trim()),
                    Integer.parseInt(fields[1].trim()), fields[2].trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "malformed ad server answer for " + virtualModuleId + ": " + line);
            return null;
        }
    }

    private static synchronized Properties getAdServerAnswers() {
        if (sAdServerAnswers == null) {
            Properties answers = new Properties();
            InputStream in = AdSdkApi.class.getClassLoader().getResourceAsStream(AD_SERVER_RESOURCE);
            if (in == null) {
                Log.w(TAG, AD_SERVER_RESOURCE + " not found on the class path");
            } else {
                try {
                    answers.load(in);
                } catch (IOException e) {
                    Log.w(TAG, "cannot read " + AD_SERVER_RESOURCE, e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            sAdServerAnswers = answers;
        }
        return sAdServerAnswers;
    }

    private static void logDebug(String message) {
        if (sLogEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * Result of {@link #loadAdModule}.
     */
    public interface ModuleLoadListener {

        /**
         * @param adModuleInfoBean the ad server's answer and the loaded ads
         */
        void onAdInfoFinish(AdModuleInfoBean adModuleInfoBean);

        /**
         * @param statusCode a failure status code, see {@link AdSdkLogUtils#getFailStatusDescription}
         */
        void onAdFail(int statusCode);
    }
}
