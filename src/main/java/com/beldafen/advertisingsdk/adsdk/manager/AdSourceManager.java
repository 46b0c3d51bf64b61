/*
 * Maps ad objects from the bundled ad libraries and local holder classes to AdSource adapter
 * classes, and maps integer ad type codes to the same adapters. The three public arrays are
 * parallel: the static block pairs the entry at each index of SDK_CLASSES and CODES with the
 * adapter at that index. findAdSource resolves an object's class, first exactly and then through
 * any registered supertype, creates a fresh adapter by reflection and attaches the object to it.
 */
package com.beldafen.advertisingsdk.adsdk.manager;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.bean.AdInfoBean;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.beldafen.advertisingsdk.adsdk.source.AdInfoSource;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.CodeHolder;
import com.beldafen.advertisingsdk.adsdk.source.CodeSource;
import com.beldafen.advertisingsdk.adsdk.source.ExtraHolder;
import com.beldafen.advertisingsdk.adsdk.source.ExtraSource;
import com.beldafen.advertisingsdk.adsdk.source.FacebookBannerSource;
import com.beldafen.advertisingsdk.adsdk.source.FacebookInterstitialSource;
import com.beldafen.advertisingsdk.adsdk.source.FacebookNativeSource;
import com.beldafen.advertisingsdk.adsdk.source.GenericHolder;
import com.beldafen.advertisingsdk.adsdk.source.GenericSource;
import com.beldafen.advertisingsdk.adsdk.source.GoogleBannerSource;
import com.beldafen.advertisingsdk.adsdk.source.GoogleInterstitialSource;
import com.beldafen.advertisingsdk.adsdk.source.GoogleNativeAppInstallSource;
import com.beldafen.advertisingsdk.adsdk.source.GoogleNativeContentSource;
import com.beldafen.advertisingsdk.adsdk.source.HolderAdObject;
import com.beldafen.advertisingsdk.adsdk.source.HolderSource;
import com.beldafen.advertisingsdk.adsdk.source.KeyedHolder;
import com.beldafen.advertisingsdk.adsdk.source.KeyedSource;
import com.beldafen.advertisingsdk.adsdk.source.MaxBannerSource;
import com.beldafen.advertisingsdk.adsdk.source.MaxInterstitialSource;
import com.beldafen.advertisingsdk.adsdk.source.MoPubBannerSource;
import com.beldafen.advertisingsdk.adsdk.source.MoPubInterstitialSource;
import com.beldafen.advertisingsdk.adsdk.source.MoPubNativeSource;
import com.beldafen.advertisingsdk.adsdk.source.ObjectHolder;
import com.beldafen.advertisingsdk.adsdk.source.ObjectSource;
import com.beldafen.advertisingsdk.adsdk.source.PairHolder;
import com.beldafen.advertisingsdk.adsdk.source.PairSource;
import com.beldafen.advertisingsdk.adsdk.source.PlainHolder;
import com.beldafen.advertisingsdk.adsdk.source.PlainSource;
import com.beldafen.advertisingsdk.adsdk.source.TTFullScreenVideoSource;
import com.beldafen.advertisingsdk.adsdk.source.TTNativeExpressSource;
import com.beldafen.advertisingsdk.adsdk.source.TokenHolder;
import com.beldafen.advertisingsdk.adsdk.source.TokenSource;
import com.beldafen.advertisingsdk.adsdk.source.UnifiedBannerSource;
import com.beldafen.advertisingsdk.adsdk.source.UnifiedInterstitialSource;
import com.beldafen.advertisingsdk.log.AdLog;
import com.google.android.gms.internal.ads.zzabh;
import com.google.android.gms.internal.ads.zzabl;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Iterator;

public class AdSourceManager {

    /**
     * Entry i is wrapped by ADAPTER_CLASSES[i] and carries code CODES[i]; all three arrays hold 26
     * entries, and the static loop runs to this array's length, so making it longer than the other
     * two throws during class initialization, while extra entries in the others are ignored.
     */
    public static final Class[] SDK_CLASSES = {
            NativeAd.class /*Facebook*/, InterstitialAd.class /*Facebook*/, AdView.class /*Facebook*/,
            zzabh.class, zzabl.class, com.google.android.gms.ads.InterstitialAd.class /*Google*/,
            com.google.android.gms.ads.AdView.class /*Google*/, com.mopub.nativeads.NativeAd.class /*MopubNative*/, MoPubView.class /*MopubView*/,
            MoPubInterstitial.class/*Mopub*/,
            AdInfoBean.class, ObjectHolder.class, HolderAdObject.class, PairHolder.class,
            MaxInterstitialAd.class/*Max*/, ExtraHolder.class,PlainHolder.class,KeyedHolder.class,MaxAdView.class/*Max*/,
            TTNativeExpressAd.class /*穿山甲*/,GenericHolder.class, TTFullScreenVideoAd.class /*穿山甲*/,CodeHolder.class,
            UnifiedBannerView.class /*优量汇*/, UnifiedInterstitialAD.class /*优量汇*/,
            TokenHolder.class
    };

    /**
     * Each class here is created with newInstance in findAdSource, so it needs an accessible
     * no-argument constructor and must implement AdSource.
     */
    public static final Class[] ADAPTER_CLASSES = {
            FacebookNativeSource.class, FacebookInterstitialSource.class, FacebookBannerSource.class
            , GoogleNativeAppInstallSource.class, GoogleNativeContentSource.class, GoogleInterstitialSource.class, GoogleBannerSource.class
            , MoPubNativeSource.class, MoPubBannerSource.class, MoPubInterstitialSource.class
            , AdInfoSource.class, ObjectSource.class
            , HolderSource.class,PairSource.class
            , MaxInterstitialSource.class, ExtraSource.class,PlainSource.class,KeyedSource.class,MaxBannerSource.class
            , TTNativeExpressSource.class,GenericSource.class,TTFullScreenVideoSource.class,CodeSource.class
            , UnifiedBannerSource.class, UnifiedInterstitialSource.class/*优量汇*/
            , TokenSource.class,
    };
    /**
     * For example, index 0 pairs NativeAd with FacebookNativeSource and code 17, and index 10
     * pairs AdInfoBean with AdInfoSource and code 65.
     */
    public static final Integer[] CODES = {
            17, 19, 18,
            36, 37, 35, 34,
            49, 50, 51,
            65, 81, 38,
            22,
            99, 118, 54,
            102, 98, 135,
            134, 136,
            150, 162, 163,
            166
    };
    /**
     * Every code in CODES except 17, 19, 18, 81, 38 and 22, which leaves 20 codes.
     */
    public static final Integer[] PLAIN_CODES = {
            36, 37, 35, 34,
            49, 50, 51,
            65,
            99, 118, 54,
            102, 98, 135,
            134, 136,
            150, 162, 163, 166
    };
    /**
     * The TWO_HOUR and DAY groups feed AdPool's expiry table: these two at two hours, the seven
     * DAY groups at a day; code 81 sits in no group and AdPool adds it separately.
     */
    public static final Integer[] TWO_HOUR_CODES_A = {
            17, 19, 18,
            22
    };
    public static final Integer[] TWO_HOUR_CODES_B = {
            36, 37, 35, 34,
            38
    };
    public static final Integer[] DAY_CODES_A = {
            49, 50, 51,
            54
    };
    public static final Integer[] DAY_CODES_B = {
            65
    };
    public static final Integer[] DAY_CODES_C = {
            99, 102, 98
    };
    public static final Integer[] DAY_CODES_D = {
            118
    };
    public static final Integer[] DAY_CODES_E = {
            135, 134, 136
    };
    public static final Integer[] DAY_CODES_F = {
            150
    };
    public static final Integer[] DAY_CODES_G = {
            162, 163, 166
    };

    /**
     * Code to adapter class, filled by registerCode; findAdSource does not consult it.
     */
    private static HashMap<Integer, Class> classByCode = new HashMap<>();

    /**
     * Library or holder class to adapter class; findAdSource reads it.
     */
    private static HashMap<Class, Class> adapterByClass = new HashMap<>();

    static {
        // Runs once when the class initializes, before any of its static methods can run.
        for (int i = 0; i < SDK_CLASSES.length; i++) {
            registerAdapter(SDK_CLASSES[i], ADAPTER_CLASSES[i]);
            registerCode(CODES[i], ADAPTER_CLASSES[i]);
        }
    }

    /**
     * Replaces any adapter already mapped for the same class.
     */
    public static void registerAdapter(Class c, Class adapterClass) {
        adapterByClass.put(c, adapterClass);
    }

    /**
     * Replaces any adapter already mapped for the same code.
     */
    public static void registerCode(int code, Class adapterClass) {
        classByCode.put(code, adapterClass);
    }

    /**
     * The object must be non-null, since its class is read for the log line first; returns null
     * when no mapping fits or reflection fails.
     */
    public static AdSource findAdSource(Object object) {
        AdLog.log("AdSourceManager", "The ad class name is " + object.getClass());
        Class adapterClass = adapterByClass.get(object.getClass());
        if (adapterClass == null) {
            boolean found = false;
            Iterator<Class> iterator = adapterByClass.keySet().iterator();
            while (iterator.hasNext()) {
                Class sourceKey = iterator.next();
                // A registered class or interface that the object's class extends or implements
                // counts as a match; HashMap iteration order is unspecified, so when several
                // registered types match, which adapter is chosen is not fixed.
                if (sourceKey.isAssignableFrom(object.getClass())) {
                    adapterClass = adapterByClass.get(sourceKey);
                    found = true;
                    break;
                }
            }
            if (!found) {
                AdLog.log("AdSourceManager", "没有找到对应的广告实例，查找AdSourceManager中是否添加正确");
                return null;
            }
        }
        AdLog.log("AdSourceManager","找到对应的广告实例:"+adapterClass);
        AdSource adSource = null;
        try {
            // Each call builds a new adapter, so two calls for one ad object return distinct
            // AdSource instances.
            adSource = (AdSource) adapterClass.newInstance();
            adSource.setAdObj(object);
        } catch (InstantiationException e) {
            // Reflection failures are printed and swallowed, leaving adSource null.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return adSource;
    }
}
