/*
 * Builds one AbRequest for the given test ids from device and SDK config, sends it, and reports
 * every outcome to the ABTestCallback given at construction. The endpoint comes from the string
 * resources ab_center_ip and ab_center_domain when both exist; otherwise the request's default
 * send is used. Non-empty responses go to onSuccess. Empty responses, error responses, request
 * exceptions and AbRequestException all go to onFailure.
 */
package com.beldafen.advertisingsdk.abtest;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cpcphone.abtestcenter.AbRequest;
import com.cpcphone.abtestcenter.AbRequestException;
import com.cs.bd.utils.StringUtils;
import com.cs.utils.net.request.THttpRequest;
import com.beldafen.advertisingsdk.AdConfigInfo;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.adsdk.util.SdkUtils;
import com.beldafen.advertisingsdk.utils.AbTestUtils;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.utils.PreferenceStore;

public class ABTestNetworkController{
    private Context context;
    private ABTestCallback callback;

    private static final boolean DEBUG = !AdLog.isLogDisabled();

    public ABTestNetworkController(Context context, ABTestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

   /**
     * 拉取AB测试中心数据
     *
     * @param abTestIds abTestId
     * @param cDays          c日
     */
    public void requestAbTest(final int[] abTestIds, int cDays) {
        // An empty id array returns with no callback, so the caller gets neither onSuccess nor
        // onFailure.
        if (abTestIds.length <= 0) {
            AdLog.d("ABTestNetworkController","业务id的长度为0, 不发起请求AB");
            return;
        }

        String country = SdkUtils.getSimCountry(context);
        // The country falls back to us and is sent in upper case, for example US.
        if (TextUtils.isEmpty(country)) {
            country = "us";
        }
        final AdConfigInfo config = SdkConfig.getAdConfigInfo();
        // When AdLog.isDebug() is true the request targets TEST, otherwise MAIN_PACKAGE; f is 2
        // for an overseas config and 1 otherwise.
        AbRequest request = new AbRequest.Builder()
            .ids(abTestIds)
            .cid(config.getAppId())
            .statisticId(config.getChannelId())
            .c(AbTestUtils.getUserId(context))
            .country(country.toUpperCase())
            .b(config.getVersionName())
            .d(config.getVersionCode())
            .target(AdLog.isDebug() ? AbRequest.Builder.Target.TEST
                : AbRequest.Builder.Target.MAIN_PACKAGE)
            .cdays(cDays)
            .c(AbTestUtils.getAbTestSid(context))
            .a(true)
            .f(config.isOverseas() ? 2 : 1)
            .build(context);
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 for a missing resource, so both strings must be declared for
            // the custom endpoint to be used.
            int ipId = resources.getIdentifier("ab_center_ip", "string", context.getPackageName());
            int domainId = resources.getIdentifier("ab_center_domain", "string", context.getPackageName());
            if (ipId == 0 || domainId == 0) {
                AdLog.w("ABTestNetworkController","没有在string中配置ab_center_ip或者ab_center_domain的值,AB协议采用cfg_commerce_ab_protocol的配置");
                request.send(new AbRequest.Listener() {
                    @Override
                    public void onResponse(String response) {
                        // The request time is saved on any response, even an empty one, before the
                        // callback runs.
                        PreferenceStore.getInstance().putLong("key_sdk_last_time_request_abtest_time", System.currentTimeMillis());
                        if (!TextUtils.isEmpty(response)) {
                            callback.onSuccess(response, abTestIds);
                        }
                        else {
                            callback.onFailure("网络获取数据为空", abTestIds);
                        }
                    }

                    @Override
                    public void onErrorResponse(THttpRequest request, String response, int errorStatus) {
                        callback.onFailure("请求失败" + response, abTestIds);
                    }

                    @Override
                    public void onException(THttpRequest request, int errorStatus) {
                        callback.onFailure("请求失败" + errorStatus, abTestIds);
                    }
                });
            } else {
                AdLog.d("ABTestNetworkController","AB协议采用ab_center_ip的配置和ab_center_domain的配置,注意再string中配置");
                String ip = resources.getString(ipId);
                String domain = resources.getString(domainId);
                // Empty values are only logged; the request is still sent with them.
                if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(domain)) {
                    AdLog.w("ABTestNetworkController","ab_center_ip或者ab_center_domain的值为空");
                }
                request.send(ip, domain, new AbRequest.Listener() {
                    @Override
                    public void onResponse(String response) {
                        PreferenceStore.getInstance().putLong("key_sdk_last_time_request_abtest_time", System.currentTimeMillis());
                        if (!TextUtils.isEmpty(response)) {
                            callback.onSuccess(response, abTestIds);
                        }
                        else {
                            callback.onFailure("网络获取数据为空", abTestIds);
                        }
                    }

                    @Override
                    public void onErrorResponse(THttpRequest request, String response, int errorStatus) {
                        callback.onFailure("请求失败" + response, abTestIds);
                    }

                    @Override
                    public void onException(THttpRequest request, int errorStatus) {
                        callback.onFailure("请求失败" + errorStatus, abTestIds);
                    }
                });
            }
        } catch (AbRequestException e) {
            if (DEBUG) {
                AdLog.d("ABTestNetworkController",e.getErrorMessage());
            }
            // An AbRequestException raised in this block is logged in debug builds and reported
            // through onFailure like any other failure.
            callback.onFailure(e.getErrorMessage(), abTestIds);
        }
    }

}
