package com.zaltanex.gamesdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.http.c.a_2;
import com.base.http.c_2;
import com.base.http.d_2;
import com.base.http.e_2;
import com.base.http.f_2;
import com.facebook.AccessToken;
import com.zaltanex.gamesdk.BackupDataCallback;
import com.zaltanex.gamesdk.FeedbackListener;
import com.zaltanex.gamesdk.GameSdkApi;
import com.zaltanex.gamesdk.PrintLog;
import com.zaltanex.gamesdk.StringCallback;
import com.zaltanex.gamesdk.common.common.DeviceBase64;
import com.zaltanex.gamesdk.common.exception.GameSdkException;
import com.zaltanex.gamesdk.common.exception.TokenException;
import com.zaltanex.gamesdk.operation.authorize.Oauth2;
import com.zaltanex.gamesdk.statistics.Protocol104T574;
import com.zaltanex.gamesdk.utils.Base64Util;
import com.zaltanex.gamesdk.utils.PreferencesManagerUtils;
import com.zaltanex.gamesdk.utils.ResourcesHelper;
import com.zaltanex.gamesdk.widget.GuideDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static String ACCOUNT_HOST = "";
    private static String BBCPAY_PAY_HOST = "https://checkout.vendor-a.example";
    private static final String REGISTER_REQUEST_URI = "/oauth2/authorize";
    private static final String ACCOUNT_REQUEST_URI = "/oauth2/me";
    public static final String AUTHORIZE_TAG = "AUTHORIZE";
    public static final String OPENID_TAG = "OPENID";
    public static final String VERIFY_TAG = "VERIFY";
    public static final String PAY_TAG = "PAY";
    private static final String IS_OPEN_RATING_GUIDE = "is_open_rating_guide";
    private static final String CONFIG_URI = "/config";
    private static final String UA_STATIS = "/ua/statis";
    private static final String BACKUP_URI = "/backup";

    private static String PAY_HOST = "";
    private static String HTTPS_ACCOUNT_HOST = "";
    private static String HTTPS_PAY_HOST = "";
    private static final String FEEDBACK_URI = "/feedback";
    private static final String PAY_VERIFY_URI = "/v2/payment/verification";
    private static final String PAY_PREORDER_URI = "/v2/payment/verification/preorder";
    private static final String PAY_SHIP_URI = "/v2/payment/verification/acknowledgement";
    private static final String CONSUMABLE_CODE_URI = "/v1/consumablecode/consumption";//一次性消费兑换码
    private static final String CONSUMABLE_CODE_SHIP_URI = "/v1/consumablecode/consumption/acknowledgement";//兑换码发货接口
    private static final String FACEBOOK_REQUEST_URI2 = "/authorize/facebook";
    private static final String FACEBOOK_FRIENDS = "/facebook/users";


    static {
        if (ResourcesHelper.getInstance(GameSdkApi.getContext()).getBoolean("cfg_commerce_is_new_url")) {
            ACCOUNT_HOST = "accounts.vendor-a.example";
            PAY_HOST = "billing.vendor-a.example";
        } else {
            ACCOUNT_HOST = Base64Util.decode("YXBpLmh1bHVqb3kuY29t");
            PAY_HOST = Base64Util.decode("Z2FtZXBheWFwaS5nb21vLmNvbQ==");
        }
        a_2.a(true, ACCOUNT_HOST, PAY_HOST);
        HTTPS_ACCOUNT_HOST = "https://" + ACCOUNT_HOST;
        HTTPS_PAY_HOST = "https://" + PAY_HOST;
    }

    private static com.base.http.e.a_2.a_3 get() {
        String device = DeviceBase64.base64(GameSdkApi.sContext);
        return new com.base.http.e.a_2.a_3()
                .a("timestamp", String.valueOf(System.currentTimeMillis()))
                .a(e_2.GET)
                .a(true, "X-Auth-Token", GameSdkApi.sAppSecret)
                .b("User-Agent", "game-sdk-client/1.0")
                .a("client_id", GameSdkApi.sClientId)
                .a("device", device);
    }

    public static com.base.http.e.a_2.a_3 post() {
        com.base.http.e.a_2.a_3 builder = new com.base.http.e.a_2.a_3();
        builder.a(e_2.POST)
                .b("User-Agent", "game-sdk-client/1.0")
                .a(true, "X-Auth-Token", GameSdkApi.sAppSecret)
                .a("client_id", GameSdkApi.sClientId)
                .a("timestamp", String.valueOf(System.currentTimeMillis()));
        return builder;
    }

    public static com.base.http.f.a_2 authorize(String scope, String responseType) {
        if (responseType == null || scope == null) {
            GameSdkException.illegalArgument("responseType or scope can't be null");
        }
        try {
            long startTime = System.currentTimeMillis();
            com.base.http.e.a_2 request = get()
                    .a(HTTPS_ACCOUNT_HOST)
                    .b(REGISTER_REQUEST_URI)
                    .c(AUTHORIZE_TAG)
                    .b("host", ACCOUNT_HOST)
                    .a("scope", scope)
                    .a("response_type", responseType)
                    .a();
            com.base.http.f.a_2 response = request.a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "1", (endTime - startTime) + "");
            return response;
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.au_opt, "0", e.toString());
            return null;
        }
    }

    public static com.base.http.f.a_2 getOpenId(String token) throws TokenException {
        if (TextUtils.isEmpty(token)) {
            throw new TokenException("token is invalid");
        }
        try {
            long startTime = System.currentTimeMillis();
            com.base.http.e.a_2 request = get()
                    .a(HTTPS_ACCOUNT_HOST)
                    .b(ACCOUNT_REQUEST_URI)
                    .c(OPENID_TAG)
                    .b("host", ACCOUNT_HOST)
                    .a("access_token", token)
                    .a();
            com.base.http.f.a_2 response = request.a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "2", (endTime - startTime) + "");
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.get_openid, "1");
            return response;
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.get_openid, "0", e.toString());
            return null;
        }
    }

    public static com.base.http.f.a_2 getFriendsOpenid(String openIds) {
        if (openIds == null) {
            GameSdkException.illegalArgument("openIds can't be null");
        }
        try {
            com.base.http.e.a_2 request = get()
                    .a(HTTPS_ACCOUNT_HOST)
                    .b(FACEBOOK_FRIENDS)
                    .b("host", ACCOUNT_HOST)
                    .a("openids", openIds)
                    .a();
            com.base.http.f.a_2 response = request.a();
            return response;
        } catch (Exception e) {
            PrintLog.e(e.getMessage());
            return null;
        }
    }

    public static com.base.http.f.a_2 facebookAuthorize(String socialType, String openId) {
        if (socialType == null || openId == null) {
            GameSdkException.illegalArgument("socialType or openId can't be null");
        }
        try {
            com.base.http.e.a_2 request = get()
                    .a(HTTPS_ACCOUNT_HOST)
                    .b(FACEBOOK_REQUEST_URI2)
                    .b("host", ACCOUNT_HOST)
                    .a("social_type", socialType)
                    .a("openid", openId)
                    .a();
            com.base.http.f.a_2 response = request.a();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static com.base.http.f.a_2 preOrder(String openId, String packageName, String productId) {
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("packageName", packageName);
            payloadObject.put("productId", productId);

            JSONObject payOrder = new JSONObject();
            payOrder.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            payOrder.put("openId", openId);
            payOrder.put("payload", payloadObject);
            payOrder.put("device", DeviceBase64.base64(GameSdkApi.sContext));
            PrintLog.e("payOrder : " + payOrder);

            long startTime = System.currentTimeMillis();
            com.base.http.f.a_2 response = post()
                    .a(HTTPS_PAY_HOST)
                    .b(PAY_PREORDER_URI)
                    .b("Content-Type", "application/json")
                    .c(PAY_TAG)
                    .d(payOrder.toString())
                    .a()
                    .a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "6", (endTime - startTime) + "");
            return response;
        } catch (JSONException e) {
            PrintLog.e("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.gp_pay_preorder, "0", e.toString());
            return null;
        }
        return null;
    }


    /**
     * 购买商品预下单
     */
    public static com.base.http.f.a_2 preOrder(String openId, String productId) {
        try {

            JSONObject deviceObject = DeviceBase64.device(GameSdkApi.sContext);

            JSONObject orderInfo = new JSONObject();
            orderInfo.put("device", deviceObject);
            orderInfo.put("tran_purpose", "PRODUCT_SUBSCRIPTION");
            orderInfo.put("amount", 1);
            orderInfo.put("product_id", productId);
            orderInfo.put("body", "this is from game");
            orderInfo.put("detail", "detail");

            com.base.http.e.a_2.a_3 builder = new com.base.http.e.a_2.a_3();
            builder.a(e_2.POST)
                    .b("X-Crypto", "des")
                    .e(ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_des_secret_key"))
                    .a("client_id", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_client_id"))
                    .a("timestamp", String.valueOf(System.currentTimeMillis()))
                    .a(true, "X-Signature", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_signature_key"))
                    .a(BBCPAY_PAY_HOST)
                    .b("/api/v2/google/preorder")
                    .b("Content-Type", "application/json")
                    .d(orderInfo.toString())
                    .b("X-Account-Id", openId);
            com.base.http.f.a_2 response = builder.a().a();
            return response;
        } catch (JSONException e) {
            f_2.a("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            f_2.a("Http.java PayVerify", e.toString());
        }
        return null;
    }


    public static com.base.http.f.a_2 payVerify(String orderId, String openId, String packageName, String productId, String purchaseToken, String purchaseState, String productDetailJson) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            GameSdkException.illegalArgument("orderId or openId or packageName or productId or token can not be null");
        }
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("packageName", packageName);
            payloadObject.put("productId", productId);
            payloadObject.put("token", purchaseToken);
            payloadObject.put("orderId", orderId);
            payloadObject.put("price", purchaseState);
            payloadObject.put("verificationId", productDetailJson);

            JSONObject payVerification = new JSONObject();
            payVerification.put("openId", openId);
            payVerification.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            payVerification.put("payload", payloadObject);
            payVerification.put("device", DeviceBase64.base64(GameSdkApi.sContext));
            // the purchase token is left out of the log
            PrintLog.e("payVerification : orderId=" + orderId + ", productId=" + productId);

            long startTime = System.currentTimeMillis();
            com.base.http.f.a_2 response = post()
                    .a(HTTPS_PAY_HOST)
                    .b(PAY_VERIFY_URI)
                    .b("Content-Type", "application/json")
                    .c(PAY_TAG)
                    .d(payVerification.toString())
                    .a()
                    .a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "5", (endTime - startTime) + "");
            return response;
        } catch (JSONException e) {
            PrintLog.e("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.gp_pay_check, "0", e.toString());
            return null;
        }
        return null;
    }

    /**
     * 校验支付结果
     */
    public static com.base.http.f.a_2 subsVerify(String openId, String orderId, String packageName, String productId, String purchaseToken, String purchaseState, String tranId) {

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            GameSdkException.illegalArgument("orderId or packageName or productId or token can not be null");
        }
        try {
            JSONObject deviceObject = DeviceBase64.device(GameSdkApi.sContext);

            JSONObject orderInfo = new JSONObject();
            orderInfo.put("device", deviceObject);
            orderInfo.put("tran_id", tranId);
            orderInfo.put("order_id", orderId);
            orderInfo.put("package_name", packageName);
            orderInfo.put("token", purchaseToken);
            orderInfo.put("price", purchaseState);


            com.base.http.e.a_2.a_3 builder = new com.base.http.e.a_2.a_3();
            builder.a(e_2.POST)
                    .b("X-Crypto", "des")
                    .e(ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_des_secret_key"))
                    .a("client_id", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_client_id"))
                    .a("timestamp", String.valueOf(System.currentTimeMillis()))
                    .a(true, "X-Signature", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_signature_key"))
                    .a(BBCPAY_PAY_HOST)
                    .b("/api/v2/google/verification/subscription")
                    .b("Content-Type", "application/json")
                    .d(orderInfo.toString())
                    .b("X-Account-Id", openId);
            com.base.http.f.a_2 response = builder.a().a();

            return response;
        } catch (JSONException e) {
            f_2.a("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            f_2.a("Http.java PayVerify", e.toString());
        }
        return null;
    }


    public static com.base.http.f.a_2 payDeliveryVerify(String openId, String verificationId) {
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("verificationId", verificationId);
            JSONObject deliveryVerification = new JSONObject();
            deliveryVerification.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            deliveryVerification.put("openId", openId);
            deliveryVerification.put("payload", payloadObject);
            deliveryVerification.put("device", DeviceBase64.base64(GameSdkApi.sContext));
            PrintLog.e("deliveryVerification : " + deliveryVerification);

            long startTime = System.currentTimeMillis();
            com.base.http.f.a_2 response = post()
                    .a(HTTPS_PAY_HOST)
                    .b(PAY_SHIP_URI)
                    .b("Content-Type", "application/json")
                    .c(PAY_TAG)
                    .d(deliveryVerification.toString())
                    .a()
                    .a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "7", (endTime - startTime) + "");
            return response;
        } catch (JSONException e) {
            PrintLog.e("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.gp_pay_delivery, "0", e.toString());
            return null;
        }
        return null;
    }


    /**
     * 校验==一次性兑换码消耗
     *
     * @param openId   账号ID
     * @param code     兑换码
     * @param listener 回调
     */
    public static void patcher(String openId, String code, final c_2 listener) {
        try {
            JSONObject patcherObject = new JSONObject();
            patcherObject.put("openId", openId);
            patcherObject.put("code", code);
            patcherObject.put("device", DeviceBase64.device(GameSdkApi.sContext));
            PrintLog.e("patcherObject : " + patcherObject);
            com.base.http.e.a_2 request = post()
                    .a(HTTPS_PAY_HOST)
                    .b(CONSUMABLE_CODE_URI)
                    .b("Content-Type", "application/json")
                    .c(PAY_TAG)
                    .d(patcherObject.toString())
                    .a();
            c_2 callback = new c_2() {
                @Override
                public void onComplete(com.base.http.f.a_2 response) {
                    if (null != listener) {
                        listener.onComplete(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (null != listener) {
                        listener.onError(e);
                    }
                }
            };
            com.base.http.a.a_2 call = new com.base.http.a.a_2(request, callback);
            d_2.a().a(call);
        } catch (JSONException e) {
            PrintLog.e("Http.java PayVerify", e.toString());
            if (null != listener) {
                listener.onError(e);
            }
        }
    }

    /**
     * 校验==一次性兑换码发货
     *
     * @param openId 账号ID
     * @param code   兑换码
     */
    public static com.base.http.f.a_2 patcherDeliveryVerify(String openId, String code) {
        try {
            JSONObject deliveryVerification = new JSONObject();
            deliveryVerification.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            deliveryVerification.put("openId", openId);
            deliveryVerification.put("code", code);
            PrintLog.e("deliveryVerification : " + deliveryVerification);

            long startTime = System.currentTimeMillis();
            com.base.http.f.a_2 response = post()
                    .a(HTTPS_PAY_HOST)
                    .b(CONSUMABLE_CODE_SHIP_URI)
                    .b("Content-Type", "application/json")
                    .c(PAY_TAG)
                    .d(deliveryVerification.toString())
                    .a()
                    .a();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "8", (endTime - startTime) + "");
            return response;
        } catch (JSONException e) {
            PrintLog.e("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.gp_pay_delivery, "0", e.toString());
            return null;
        }
        return null;
    }


    public static void feedback(String openid, List<String> options, String text, String email,
                                final FeedbackListener listener) {
        JSONObject fence = new JSONObject();
        try {
            fence.put("options", new JSONArray(options));
            fence.put("text", text);
            fence.put("contact", email);
            fence.put("openid", openid);
            String device = DeviceBase64.base64(GameSdkApi.sContext);
            com.base.http.e.a_2 request = post()
                    .a(HTTPS_ACCOUNT_HOST)
                    .b(FEEDBACK_URI)
                    .b("host", ACCOUNT_HOST)
                    .b("Content-Type", "application/json")
                    .a("device", device)
                    .d(fence.toString())
                    .a();

            c_2 callback = new c_2() {
                @Override
                public void onComplete(com.base.http.f.a_2 response) {
                    if (listener != null) {
                        if (response.a() == 200) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(new Exception(response.c()));
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }
            };
            com.base.http.a.a_2 call = new com.base.http.a.a_2(request, callback);
            d_2.a().a(call);
        } catch (JSONException e) {
            PrintLog.e(e.getMessage());
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    private static Boolean isServerHost(com.base.http.f.a_2 response) {
        if (null == response) {
            return false;
        }
        String result = response.b();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        PrintLog.d(result);
        return result.equals("server");
    }

    public static String getFAQ() {
        return HTTPS_ACCOUNT_HOST + "/faq"
                + "?client_id=" + GameSdkApi.sClientId
                + "&device=" + DeviceBase64.base64(GameSdkApi.sContext)
                + "&timestamp=" + System.currentTimeMillis();
    }


    public static void backupData(String openId, String name, int version, JSONObject object, final BackupDataCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        JSONObject outer = new JSONObject();
        JSONArray data = new JSONArray();
        JSONObject inner = new JSONObject();
        try {
            inner.put("name", name);
            inner.put("version", version);
            inner.put("content", object.toString());
            data.put(inner);
            outer.put("openid", openId);
            outer.put("data", data);
        } catch (JSONException e) {
            PrintLog.d("数据备份异常：" + e);
        }
        String device = DeviceBase64.base64(GameSdkApi.sContext);
        com.base.http.e.a_2 request = post()
                .a(HTTPS_ACCOUNT_HOST)
                .b(BACKUP_URI)
                .b("Content-Type", "application/json")
                .a("device", device)
                .d(outer.toString())
                .a();

        c_2 c = new c_2() {
            @Override
            public void onComplete(final com.base.http.f.a_2 response) {
                final int code = response.a();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                callback.onSuccess(response.g());
                            } else {
                                callback.onFailed(code, new Exception(response.c()));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(-1, e);
                        }
                    });
                }
            }
        };
        com.base.http.a.a_2 call = new com.base.http.a.a_2(request, c);
        d_2.a().a(call);
    }

    public static void getData(final String names, final BackupDataCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorHelper.INSTANCE.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        String token = null;
                        if (null == accessToken || accessToken.isExpired()) {
                            token = Oauth2.authorize();
                        } else {
                            token = Oauth2.facebookAuthorize(accessToken.getUserId());
                        }
                        try {
                            com.base.http.e.a_2 request = get()
                                    .a(HTTPS_ACCOUNT_HOST)
                                    .b(BACKUP_URI)
                                    .a("names", names)
                                    .a("access_token", token)
                                    .a();
                            final com.base.http.f.a_2 response = request.a();
                            final int code = response.a();
                            if (code == 200) {
                                final String body = response.g();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(body);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(code, new Exception(response.c()));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailed(-1, e);
                                }
                            });
                        }
                    }
                }
        );
    }

    public static void ratingGuide(final Activity activity, final String fbPageId) {
        boolean isRated = PreferencesManagerUtils.getInstance(GameSdkApi.getContext()).getBoolean("isRated", false);
        PrintLog.d("isRated = " + isRated);
        if (isRated) {
            return;
        }
        getConfigs(IS_OPEN_RATING_GUIDE, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isOpen = json.optBoolean(IS_OPEN_RATING_GUIDE, false);
                    PrintLog.d("isOpen = " + isOpen);
                    if (isOpen) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new GuideDialog(activity, fbPageId).show();
                            }
                        });
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public static void getConfigs(String configs, final StringCallback stringCallback) {
        com.base.http.e.a_2 request = get()
                .a(HTTPS_ACCOUNT_HOST)
                .b(CONFIG_URI)
                .a("config_names", configs)
                .a();
        c_2 c = new c_2() {
            @Override
            public void onComplete(com.base.http.f.a_2 response) {
                if (response.a() == 200) {
                    String string = response.g();
                    stringCallback.onSuccess(string);
                } else {
                    stringCallback.onFailure(response.a(), response.g());
                }
            }

            @Override
            public void onError(Exception e) {
                stringCallback.onFailure(-1, e.getMessage());
            }
        };
        com.base.http.a.a_2 call = new com.base.http.a.a_2(request, c);
        d_2.a().a(call);
    }


    /**
     * 游戏启动统计接口
     */
    public static void uaStatis(String openid,final c_2 listener) {
        String device = DeviceBase64.base64(GameSdkApi.sContext);
        JSONObject params = new JSONObject();

        if(!TextUtils.isEmpty(openid))
        {
            try {
                params.put("openid",openid);
            } catch (JSONException e) {

            }
        }

        com.base.http.e.a_2 request = post()
                .a(HTTPS_ACCOUNT_HOST)
                .b(UA_STATIS)
                .b("Content-Type", "application/json")
                .a("device", device)
                .d(params.toString())
                .a();

        com.base.http.a.a_2 call = new com.base.http.a.a_2(request, listener);
        d_2.a().a(call);

    }


}
