/*
 * Holds one loaded ad. Each subclass fixes adType in its constructor and casts adObj to its
 * network's ad class. Callers store the ids, the ad object, a wrapper and a callback through
 * setters. The notify methods forward show, click, close and destroy events to the AdCallback,
 * filtered by adType, and pass the raw adObj field rather than the overridable getAdObj. destroy
 * here only sets the destroyed flag; subclasses call super.destroy() first and then release their
 * own ad. adType stays at Java's default 0 unless a subclass constructor assigns it.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.beldafen.advertisingsdk.adsdk.listener.AdCallback;

/**
 * 广告源对象基类
 */
public abstract class AdSource {

    protected int loadState = 1;

    /**
     * Set to true by destroy(); show() and the notify methods do not read it.
     */
    protected boolean destroyed;

    protected String unitId;

    /**
     * The banner subclasses also write this into the debug log from setAutoRefresh.
     */
    protected int virtualId;

    /**
     * Chosen by each subclass constructor. It decides which notify methods reach the callback and
     * what isInterstitialType and isNativeType return.
     */
    protected int adType;

    /**
     * Only read by toString in this class.
     */
    protected String realId;

    /**
     * The network ad object. Subclass getters cast it, so a value of the wrong class makes their
     * getAdObj throw ClassCastException.
     */
    protected Object adObj;

    protected SdkAdSourceAdWrapper adWrapper;

    protected Object extraObj;

    /**
     * May stay null; every notify method checks it before calling.
     */
    protected AdCallback adCallback;

    /**
     * 设置广告事件监听
     */
    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String id) {
        this.unitId = id;
    }

    /**
     * 返回广告位的虚拟id
     * @return 广告位的虚拟id
     */
    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    /**
     * 设置广告源的实际广告对象
     * @param ad 广告源对象
     */
    public void setAdObj(Object ad) {
        // Accepts any object without a type check; a mismatch only surfaces when a subclass getter
        // casts it.
        adObj = ad;
    }

    /**
     * 返回广告源的实际广告的对象
     * @return 广告源的实际广告的对象
     */
    public Object getAdObj() {
        // Subclasses override this with their typed getter, so on them it returns the cast ad
        // object, or null when none is set.
        return adObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public int getAdType(){
        return adType;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    /**
     * 是否已经销毁了广告源
     *
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Also accepts false, which clears the flag that destroy() set.
     */
    public void setDestroyed(boolean d) {
        this.destroyed = d;
    }

    /**
     * 展示广告
     * @return 是否展示成功
     */
    public boolean show() {
        // Default for sources that cannot show themselves. Each subclass with an interstitial type
        // overrides it: it returns false when adObj is null and true once the network show call
        // has been made.
        return false;
    }

    /**
     * 是否开启自动刷新
     * @param auto 是否开启
     */
    public void setAutoRefresh(boolean auto) {

    }

    /**
     * 通知广告源对象展示
     */
    public void notifyShown(){
        // Types 49, 19, 35, 99, 136 and 163 never reach the listener on show. Every other type
        // passes the raw adObj field to onAdShowed.
        switch (adType){
            case 49:
            case 19:
            case 35:
            case 99:
            case 136:
            case 163:
                // 这些类型展示时不通知监听
                break;
            // Example: an AdInfoSource (type 65) reaches onAdShowed here, while a
            // FacebookInterstitialSource (type 19) stops at the break above.
            default:
                if (adCallback != null) {
                    adCallback.onAdShowed(adObj);
                }
                break;
        }
    }

    /**
     * 返回广告源是否是插屏广告
     * @return 广告源是否是插屏广告
     */
    public boolean isInterstitialType(){
        // Types 51 and 135 count as interstitial but are not in the show skip list, so their show
        // still reaches the listener.
        return adType == 19 ||
                adType == 35||
                adType == 51||
                adType == 99||
                adType == 136 ||
                adType == 163 ||
                adType == 135;
    }

    /**
     * These sets do not follow the notify lists. Type 81 counts as native here but notifyClicked
     * ignores it, while 135 is interstitial yet still reports clicks.
     */
    public boolean isNativeType(){
        return adType == 81 ||
                adType == 22 ||
                adType == 38 ||
                adType == 118 ||
                adType == 54 ||
                adType == 102 ||
                adType == 134 ||
                adType == 150 ||
                adType == 166;
    }

    /**
     * 通知广告源对象点击
     */
    public void notifyClicked(){
        // There is no default branch, so any type not listed, including 19, 35, 99, 136 and 163,
        // drops the click without calling the callback.
        switch (adType){
            case 65:
            case 50:
            case 38:
            case 22:
            case 118:
            case 54:
            case 102:
            case 18:
            case 98:
            case 134:
            case 135:
            case 51:
            case 150:
            case 162:
            case 166:
                if (adCallback != null) {
                    adCallback.onAdClicked(adObj);
                }
                break;
        }
    }

    /**
     * 通知广告源对象关闭
     */
    public void notifyClosed() {
        // The switch has only a default branch, so every type reaches onAdClosed when a callback
        // is set.
        switch (adType){
            default:
                if (adCallback != null) {
                    adCallback.onAdClosed(adObj);
                }
                break;
        }
    }

    /**
     * 通知广告源对象销毁
     */
    public void notifyDestroyed(){
        // Every type reaches onAdDestroyed here. destroy() and the subclass overrides never call
        // this, so callers must invoke it themselves.
        switch (adType){
            default:
                if (adCallback != null) {
                    adCallback.onAdDestroyed(adObj);
                }
                break;
        }
    }

    /**
     * 销毁广告源对象的广告
     */
    public void destroy() {
        // Subclass overrides call this first, so the flag is set even when they return early on a
        // null ad object.
        setDestroyed(true);
    }

    public void setAdWrapper(SdkAdSourceAdWrapper adWrapper) {
        this.adWrapper = adWrapper;
    }

    public SdkAdSourceAdWrapper getAdWrapper(){
        return adWrapper;
    }

    @Override
    public String toString() {
        // Prints adObj through its own toString and leaves out unitId, extraObj and the callback.
        return "AdSource{" +
                "adObj=" + adObj +
                ", virtualId=" + virtualId +
                ", realId='" + realId + '\'' +
                ", type=" + adType +
                ", destroyed=" + destroyed +
                '}';
    }

}
