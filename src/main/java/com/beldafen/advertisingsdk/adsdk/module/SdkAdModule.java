package com.beldafen.advertisingsdk.adsdk.module;

import android.content.Context;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.listener.AdCallback;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoader;
import com.beldafen.advertisingsdk.adsdk.manager.AdSourceManager;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.log.AdLog;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a module's ad through the commerce ad SDK and turns each returned ad object into an
 * AdSource. One instance serves every module, so all request state lives in the call.
 */
public class SdkAdModule implements AdLoader {

    private static final String TAG = "SdkAdModule";

    private final Context context;

    public SdkAdModule(Context context) {
        this.context = context;
    }

    /**
     * Asks the SDK for the module's ad with the module's outer loader. Each ad object becomes an
     * AdSource that reports its events to the callback and carries the virtual id, the unit id,
     * the ad wrapper and the module info (as extra object, for the statistics); then
     * callback.onAdStatus(true, source) runs for each. A failure, or an ad object no AdSource
     * supports, ends in callback.onError(code).
     */
    @Override
    public void load(AdModule module, final AdCallback callback) {
        final AdConfig config = module.updateConfig(null);
        AdSdkApi.loadAdModule(context, config.getVirtualId(),
                config.isOuterSdkEnabled() ? config.getOuterAdLoader() : null,
                new AdSdkApi.ModuleLoadListener() {
                    @Override
                    public void onAdInfoFinish(AdModuleInfoBean adModuleInfoBean) {
                        List<SdkAdSourceAdWrapper> wrappers = adModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList();
                        List<AdSource> sources = new ArrayList<>();
                        for (SdkAdSourceAdWrapper wrapper : wrappers) {
                            AdSource source = AdSourceManager.findAdSource(wrapper.getAdObject());
                            if (source == null) {
                                AdLog.w(TAG, String.format("[vid:%d] unsupported ad object %s", config.getVirtualId(), wrapper.getAdObject()));
                                callback.onError(AdSdkApi.STATUS_CODE_NO_FILL);
                                return;
                            }
                            source.setAdCallback(callback);
                            source.setVirtualId(config.getVirtualId());
                            source.setUnitId(wrapper.getAppKey());
                            source.setAdWrapper(wrapper);
                            source.setExtraObj(adModuleInfoBean);
                            sources.add(source);
                        }
                        for (AdSource source : sources) {
                            callback.onAdStatus(true, source);
                        }
                    }

                    @Override
                    public void onAdFail(int statusCode) {
                        callback.onError(statusCode);
                    }
                });
    }
}
