/*
 * Holds the app's ad settings. They are filled once through the nested Builder, which writes
 * straight into a single instance and hands that same object back from build. The version and
 * overseas queries are not stored: each call reads them again from the package manager or the SIM
 * country, using the context that SdkConfig keeps, so SdkConfig.init must have run first. After
 * build, only the buy channel and user source change, through the package-private setters.
 */
package com.beldafen.advertisingsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.beldafen.advertisingsdk.adsdk.util.SdkUtils;

/**
 * The app's settings for the advertising SDK, built with {@link Builder} and handed to
 * {@link SdkConfig#init(Context, AdConfigInfo)}.
 */
public class AdConfigInfo {

    /**
     * Fields the Builder never sets keep Java defaults (0, false or null), so an unset app id
     * reads as null and toString prints it as "null".
     */
    private int cid;
    private int statisticId;
    private String buyChannel;
    private int useFrom;
    private boolean versionChanged;
    private long firstStartTime;
    private boolean debugMode;
    private String ttAppId;
    private String gdtAppId;

    /**
     * Private so that instances come only from Builder.
     */
    private AdConfigInfo() {
    }

    /**
     * @return the product id (cid) of the app
     */
    public int getAppId() {
        return cid;
    }

    /**
     * @return the statistic (105) id of the app
     */
    public int getChannelId() {
        return statisticId;
    }

    /**
     * @return the version name of the installed app, or "" when unknown
     */
    public String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    /**
     * @return the version code of the installed app, or 0 when unknown
     */
    public int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * Looks up the app's own package with flags 0; a NameNotFoundException yields null, which
     * getVersionName turns into "" and getVersionCode into 0.
     */
    private PackageInfo getPackageInfo() {
        Context context = SdkConfig.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return true unless the device's country is China
     */
    public boolean isOverseas() {
        // The comparison ignores case, and equalsIgnoreCase is false for null, so "cn" gives false
        // while a null or "US" country gives true.
        return !"CN".equalsIgnoreCase(SdkUtils.getSimCountry(SdkConfig.getContext()));
    }

    /**
     * Package-private: SdkConfig.updateBuyChannel uses these to change an already built config in
     * place.
     */
    void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }

    void setUseFrom(int useFrom) {
        this.useFrom = useFrom;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public boolean isDebug() {
        return debugMode;
    }

    @Override
    public String toString() {
        return "AdConfigInfo{" +
                "cid=" + cid +
                ", statisticId=" + statisticId +
                ", buyChannel='" + buyChannel + '\'' +
                ", useFrom=" + useFrom +
                ", versionChanged=" + versionChanged +
                ", firstStartTime=" + firstStartTime +
                ", debugMode=" + debugMode +
                ", ttAppId='" + ttAppId + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * One instance per Builder, created up front; every setter writes into it directly.
         */
        private final AdConfigInfo info = new AdConfigInfo();

        public Builder setCid(int cid) {
            info.cid = cid;
            return this;
        }

        public Builder setStatisticId(int statisticId) {
            info.statisticId = statisticId;
            return this;
        }

        public Builder setBuyChannel(String buyChannel) {
            info.buyChannel = buyChannel;
            return this;
        }

        public Builder setUseFrom(int useFrom) {
            info.useFrom = useFrom;
            return this;
        }

        public Builder setVersionChanged(boolean versionChanged) {
            info.versionChanged = versionChanged;
            return this;
        }

        public Builder setFirstStartTime(long firstStartTime) {
            info.firstStartTime = firstStartTime;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            info.debugMode = debugMode;
            return this;
        }

        public Builder setTtAppId(String ttAppId) {
            info.ttAppId = ttAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            info.gdtAppId = gdtAppId;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setter calls after build still change
         * the returned config, and a second build returns the same object.
         */
        public AdConfigInfo build() {
            return info;
        }
    }
}
