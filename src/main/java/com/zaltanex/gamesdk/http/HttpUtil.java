/*
 * Builds and sends the SDK's HTTP requests to an account host and a payment host: authorization
 * and open-id lookup, social-login binding, purchase pre-order, verification and delivery
 * acknowledgement, redeem codes, feedback, cloud backup, remote config and a launch statistic. A
 * static initializer picks the host pair from a boolean resource and registers it when the class
 * is first loaded, so every request method sees the final hosts. Most requests start from the
 * get() or post() builder, which adds the client id, a millisecond timestamp and an X-Auth-Token
 * header signed with the app secret. Synchronous methods call execute on the caller's thread and
 * return the Response, or null after an exception. Asynchronous methods enqueue a Call on the
 * shared Dispatcher and report through a callback. The backup and rating paths repost results to
 * the main looper.
 */
package com.zaltanex.gamesdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.http.Call;
import com.base.http.Callback;
import com.base.http.Dispatcher;
import com.base.http.HttpHosts;
import com.base.http.HttpLog;
import com.base.http.HttpMethod;
import com.base.http.Request;
import com.base.http.Response;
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

/**
 * Has only static members: the host fields are filled once by the static block and then read by
 * every request method, so there is no per-instance state.
 */
public class HttpUtil {

    /**
     * Bare hostname without a scheme; it serves both as the source of HTTPS_ACCOUNT_HOST and as
     * the value of the explicit "host" header sent by several account requests.
     */
    private static String ACCOUNT_HOST = "";
    /**
     * Full base URL with scheme, used directly by the two-argument preOrder and by subsVerify.
     * Those requests sign with keys read from string resources instead of the app secret used by
     * get() and post().
     */
    private static String BBCPAY_PAY_HOST = "https://checkout.vendor-a.example";
    private static final String AUTHORIZE_URI = "/oauth2/authorize";
    private static final String OPEN_ID_URI = "/oauth2/me";
    /**
     * Labels attached through Request.Builder.tag; AUTHORIZE_TAG and OPENID_TAG mark the two
     * authorization calls, and PAY_TAG marks every request sent to HTTPS_PAY_HOST.
     */
    public static final String AUTHORIZE_TAG = "AUTHORIZE";
    public static final String OPENID_TAG = "OPENID";
    public static final String VERIFY_TAG = "VERIFY";
    public static final String PAY_TAG = "PAY";
    /**
     * Doubles as the config name requested from CONFIG_URI and as the JSON key read back from the
     * response in ratingGuide.
     */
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
    private static final String FACEBOOK_AUTHORIZE_URI = "/authorize/facebook";
    private static final String FACEBOOK_FRIENDS = "/facebook/users";


    static {
        // Reads resources through GameSdkApi.getContext(), so a context must be available before
        // HttpUtil is first touched; the boolean resource alone decides which host pair the whole
        // class uses.
        if (ResourcesHelper.getInstance(GameSdkApi.getContext()).getBoolean("cfg_commerce_is_new_url")) {
            ACCOUNT_HOST = "accounts.vendor-a.example";
            PAY_HOST = "billing.vendor-a.example";
        } else {
            // The fallback hosts are kept Base64-encoded and decoded once at class load.
            ACCOUNT_HOST = Base64Util.decode("YXBpLmh1bHVqb3kuY29t");
            PAY_HOST = Base64Util.decode("Z2FtZXBheWFwaS5nb21vLmNvbQ==");
        }
        // Registers both bare hostnames with HttpHosts before the https base URLs are derived from
        // them.
        HttpHosts.register(true, ACCOUNT_HOST, PAY_HOST);
        HTTPS_ACCOUNT_HOST = "https://" + ACCOUNT_HOST;
        HTTPS_PAY_HOST = "https://" + PAY_HOST;
    }

    /**
     * Starting point for every GET request: adds the timestamp and client_id, the signed
     * X-Auth-Token header keyed by GameSdkApi.sAppSecret, a fixed User-Agent and the Base64 device
     * descriptor, recomputed on each call. The timestamp is taken when the builder is created, not
     * when the request is sent.
     */
    private static Request.Builder get() {
        String device = DeviceBase64.base64(GameSdkApi.sContext);
        return new Request.Builder()
                .addParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .method(HttpMethod.GET)
                .signedHeader(true, "X-Auth-Token", GameSdkApi.sAppSecret)
                .addHeader("User-Agent", "game-sdk-client/1.0")
                .addParam("client_id", GameSdkApi.sClientId)
                .addParam("device", device);
    }

    /**
     * POST counterpart of get(); it does not add the device parameter. Callers add it themselves:
     * feedback and the backup and statistic calls add it as a query parameter, and the payment
     * calls put it in the JSON body.
     */
    public static Request.Builder post() {
        return new Request.Builder()
                .method(HttpMethod.POST)
                .addHeader("User-Agent", "game-sdk-client/1.0")
                .signedHeader(true, "X-Auth-Token", GameSdkApi.sAppSecret)
                .addParam("client_id", GameSdkApi.sClientId)
                .addParam("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sends a GET to AUTHORIZE_URI with scope and response_type and returns the raw Response. Only
     * an exception counts as failure: it uploads an au_opt event with "0" and the exception text
     * and returns null. A completed call uploads the elapsed time, e.g. a 120 ms round trip sends
     * interface_time "1" with "120".
     */
    public static Response authorize(String scope, String responseType) {
        // The null check hands the problem to GameSdkException.illegalArgument; the request below
        // is built only after this point.
        if (responseType == null || scope == null) {
            GameSdkException.illegalArgument("responseType or scope can't be null");
        }
        try {
            long startTime = System.currentTimeMillis();
            Request request = get()
                    .baseUrl(HTTPS_ACCOUNT_HOST)
                    .path(AUTHORIZE_URI)
                    .tag(AUTHORIZE_TAG)
                    .addHeader("host", ACCOUNT_HOST)
                    .addParam("scope", scope)
                    .addParam("response_type", responseType)
                    .build();
            Response response = request.execute();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "1", (endTime - startTime) + "");
            return response;
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.au_opt, "0", e.toString());
            return null;
        }
    }

    /**
     * A null or empty token throws TokenException before any network work. Any completed response,
     * whatever its status code, uploads both the timing event and get_openid "1", because only an
     * exception reaches the catch block. That block uploads get_openid "0" and returns null.
     */
    public static Response getOpenId(String token) throws TokenException {
        if (TextUtils.isEmpty(token)) {
            throw new TokenException("token is invalid");
        }
        try {
            long startTime = System.currentTimeMillis();
            Request request = get()
                    .baseUrl(HTTPS_ACCOUNT_HOST)
                    .path(OPEN_ID_URI)
                    .tag(OPENID_TAG)
                    .addHeader("host", ACCOUNT_HOST)
                    .addParam("access_token", token)
                    .build();
            Response response = request.execute();
            long endTime = System.currentTimeMillis();
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.interface_time, "2", (endTime - startTime) + "");
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.get_openid, "1");
            return response;
        } catch (Exception e) {
            Protocol104T574.upload(GameSdkApi.sContext, Protocol104T574.Type.get_openid, "0", e.toString());
            return null;
        }
    }

    /**
     * The open ids travel as one string in the openids query parameter. Exceptions are only logged
     * through PrintLog and turn into a null return; no statistics are uploaded.
     */
    public static Response getFriendsOpenid(String openIds) {
        if (openIds == null) {
            GameSdkException.illegalArgument("openIds can't be null");
        }
        try {
            Request request = get()
                    .baseUrl(HTTPS_ACCOUNT_HOST)
                    .path(FACEBOOK_FRIENDS)
                    .addHeader("host", ACCOUNT_HOST)
                    .addParam("openids", openIds)
                    .build();
            return request.execute();
        } catch (Exception e) {
            PrintLog.e(e.getMessage());
            return null;
        }
    }

    /**
     * Links a social account by sending social_type and openid as query parameters. Any exception
     * is printed and the method returns null, so callers must handle a null Response.
     */
    public static Response facebookAuthorize(String socialType, String openId) {
        if (socialType == null || openId == null) {
            GameSdkException.illegalArgument("socialType or openId can't be null");
        }
        try {
            Request request = get()
                    .baseUrl(HTTPS_ACCOUNT_HOST)
                    .path(FACEBOOK_AUTHORIZE_URI)
                    .addHeader("host", ACCOUNT_HOST)
                    .addParam("social_type", socialType)
                    .addParam("openid", openId)
                    .build();
            return request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a JSON pre-order of the form {payType, openId, payload:{packageName, productId},
     * device} to the payment host. A JSONException is logged and control falls through to the
     * final return null. Any other exception uploads gp_pay_preorder "0" and also returns null.
     */
    public static Response preOrder(String openId, String packageName, String productId) {
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("packageName", packageName);
            payloadObject.put("productId", productId);

            JSONObject payOrder = new JSONObject();
            // The same GOOGLE_PRODUCT_PURCHASE payType is sent by the pre-order, verification and
            // delivery calls on the payment host.
            payOrder.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            payOrder.put("openId", openId);
            payOrder.put("payload", payloadObject);
            payOrder.put("device", DeviceBase64.base64(GameSdkApi.sContext));
            PrintLog.e("payOrder : " + payOrder);

            long startTime = System.currentTimeMillis();
            Response response = post()
                    .baseUrl(HTTPS_PAY_HOST)
                    .path(PAY_PREORDER_URI)
                    .addHeader("Content-Type", "application/json")
                    .tag(PAY_TAG)
                    .body(payOrder.toString())
                    .build()
                    .execute();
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
    public static Response preOrder(String openId, String productId) {
        // Builds its request by hand instead of using post(). It sends an X-Crypto des header with
        // a DES key, a client id and an X-Signature signing key, all read from string resources,
        // and passes the openId in the X-Account-Id header. Every exception is logged through
        // HttpLog and ends in a null return, without statistics.
        try {

            // Unlike the other payment bodies, this one embeds the device as a JSON object from
            // DeviceBase64.device rather than the Base64 string.
            JSONObject deviceObject = DeviceBase64.device(GameSdkApi.sContext);

            JSONObject orderInfo = new JSONObject();
            orderInfo.put("device", deviceObject);
            orderInfo.put("tran_purpose", "PRODUCT_SUBSCRIPTION");
            // The amount and tran_purpose are fixed for every call: amount is always 1 and the
            // purpose is always PRODUCT_SUBSCRIPTION.
            orderInfo.put("amount", 1);
            orderInfo.put("product_id", productId);
            orderInfo.put("body", "this is from game");
            orderInfo.put("detail", "detail");

            Request.Builder builder = new Request.Builder();
            builder.method(HttpMethod.POST)
                    .addHeader("X-Crypto", "des")
                    .desKey(ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_des_secret_key"))
                    .addParam("client_id", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_client_id"))
                    .addParam("timestamp", String.valueOf(System.currentTimeMillis()))
                    .signedHeader(true, "X-Signature", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_signature_key"))
                    .baseUrl(BBCPAY_PAY_HOST)
                    .path("/api/v2/google/preorder")
                    .addHeader("Content-Type", "application/json")
                    .body(orderInfo.toString())
                    .addHeader("X-Account-Id", openId);
            return builder.build().execute();
        } catch (JSONException e) {
            HttpLog.info("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            HttpLog.info("Http.java PayVerify", e.toString());
        }
        return null;
    }


    /**
     * Posts a verification of a completed purchase whose payload carries the package, product,
     * purchase token, order id and price. The elapsed time is uploaded as interface_time "5".
     * Failures other than JSON errors upload gp_pay_check "0" and return null.
     */
    public static Response payVerify(String orderId, String openId, String packageName, String productId, String purchaseToken, String price, String productDetailJson) {
        // Only orderId, packageName, productId and purchaseToken are tested for emptiness; openId,
        // price and productDetailJson may be null or empty.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            GameSdkException.illegalArgument("orderId or openId or packageName or productId or token can not be null");
        }
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("packageName", packageName);
            payloadObject.put("productId", productId);
            payloadObject.put("token", purchaseToken);
            payloadObject.put("orderId", orderId);
            payloadObject.put("price", price);
            // The productDetailJson argument is sent under the verificationId key of the payload.
            payloadObject.put("verificationId", productDetailJson);

            JSONObject payVerification = new JSONObject();
            payVerification.put("openId", openId);
            payVerification.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            payVerification.put("payload", payloadObject);
            payVerification.put("device", DeviceBase64.base64(GameSdkApi.sContext));
            // the purchase token is left out of the log
            PrintLog.e("payVerification : orderId=" + orderId + ", productId=" + productId);

            long startTime = System.currentTimeMillis();
            Response response = post()
                    .baseUrl(HTTPS_PAY_HOST)
                    .path(PAY_VERIFY_URI)
                    .addHeader("Content-Type", "application/json")
                    .tag(PAY_TAG)
                    .body(payVerification.toString())
                    .build()
                    .execute();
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
    public static Response subsVerify(String openId, String orderId, String packageName, String productId, String purchaseToken, String price, String tranId) {

        // Uses the same resource-held DES and signature scheme as the two-argument preOrder, aimed
        // at the subscription verification path. Only packageName, productId and purchaseToken are
        // checked here; orderId and tranId may be empty.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            GameSdkException.illegalArgument("orderId or packageName or productId or token can not be null");
        }
        try {
            // Any exception, including a JSON error, is logged through HttpLog and the method
            // returns null.
            JSONObject deviceObject = DeviceBase64.device(GameSdkApi.sContext);

            JSONObject orderInfo = new JSONObject();
            orderInfo.put("device", deviceObject);
            orderInfo.put("tran_id", tranId);
            orderInfo.put("order_id", orderId);
            orderInfo.put("package_name", packageName);
            orderInfo.put("token", purchaseToken);
            orderInfo.put("price", price);


            Request.Builder builder = new Request.Builder();
            builder.method(HttpMethod.POST)
                    .addHeader("X-Crypto", "des")
                    .desKey(ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_des_secret_key"))
                    .addParam("client_id", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_client_id"))
                    .addParam("timestamp", String.valueOf(System.currentTimeMillis()))
                    .signedHeader(true, "X-Signature", ResourcesHelper.getInstance(GameSdkApi.sContext).getString("bbcget_pay_signature_key"))
                    .baseUrl(BBCPAY_PAY_HOST)
                    .path("/api/v2/google/verification/subscription")
                    .addHeader("Content-Type", "application/json")
                    .body(orderInfo.toString())
                    .addHeader("X-Account-Id", openId);
            return builder.build().execute();
        } catch (JSONException e) {
            HttpLog.info("Http.java PayVerify", e.toString());
        } catch (Exception e) {
            HttpLog.info("Http.java PayVerify", e.toString());
        }
        return null;
    }


    /**
     * Acknowledges delivery of a verified purchase by sending only the verificationId in the
     * payload. The elapsed time is uploaded as interface_time "7". Non-JSON failures upload
     * gp_pay_delivery "0" and return null.
     */
    public static Response payDeliveryVerify(String openId, String verificationId) {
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
            Response response = post()
                    .baseUrl(HTTPS_PAY_HOST)
                    .path(PAY_SHIP_URI)
                    .addHeader("Content-Type", "application/json")
                    .tag(PAY_TAG)
                    .body(deliveryVerification.toString())
                    .build()
                    .execute();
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
    public static void patcher(String openId, String code, final Callback listener) {
        // Asynchronous: the JSON body {openId, code, device} is built on the caller's thread and
        // then enqueued. A JSONException never reaches the network; it is reported at once through
        // listener.onError on the caller's thread. Later results arrive through the wrapper
        // callback below.
        try {
            JSONObject patcherObject = new JSONObject();
            patcherObject.put("openId", openId);
            patcherObject.put("code", code);
            patcherObject.put("device", DeviceBase64.device(GameSdkApi.sContext));
            PrintLog.e("patcherObject : " + patcherObject);
            Request request = post()
                    .baseUrl(HTTPS_PAY_HOST)
                    .path(CONSUMABLE_CODE_URI)
                    .addHeader("Content-Type", "application/json")
                    .tag(PAY_TAG)
                    .body(patcherObject.toString())
                    .build();
            // The wrapper lets listener be null: responses and errors are forwarded only when a
            // listener was supplied.
            Callback callback = new Callback() {
                @Override
                public void onComplete(Response response) {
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
            Call call = new Call(request, callback);
            Dispatcher.getInstance().enqueue(call);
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
    public static Response patcherDeliveryVerify(String openId, String code) {
        // Synchronous delivery acknowledgement for a redeem code. Its body has no device field,
        // unlike the other payment bodies. It uploads interface_time "8" and, on failure, the same
        // gp_pay_delivery event type that payDeliveryVerify uses.
        try {
            JSONObject deliveryVerification = new JSONObject();
            deliveryVerification.put("payType", "GOOGLE_PRODUCT_PURCHASE");
            deliveryVerification.put("openId", openId);
            deliveryVerification.put("code", code);
            PrintLog.e("deliveryVerification : " + deliveryVerification);

            long startTime = System.currentTimeMillis();
            Response response = post()
                    .baseUrl(HTTPS_PAY_HOST)
                    .path(CONSUMABLE_CODE_SHIP_URI)
                    .addHeader("Content-Type", "application/json")
                    .tag(PAY_TAG)
                    .body(deliveryVerification.toString())
                    .build()
                    .execute();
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


    /**
     * Builds {options, text, contact, openid}, with the email stored under contact, and enqueues a
     * POST to FEEDBACK_URI with the device as a query parameter. A JSONException is reported
     * synchronously through listener.onFailure, and a null listener is ignored everywhere.
     */
    public static void feedback(String openid, List<String> options, String text, String email,
                                final FeedbackListener listener) {
        JSONObject feedbackBody = new JSONObject();
        try {
            feedbackBody.put("options", new JSONArray(options));
            feedbackBody.put("text", text);
            feedbackBody.put("contact", email);
            feedbackBody.put("openid", openid);
            String device = DeviceBase64.base64(GameSdkApi.sContext);
            Request request = post()
                    .baseUrl(HTTPS_ACCOUNT_HOST)
                    .path(FEEDBACK_URI)
                    .addHeader("host", ACCOUNT_HOST)
                    .addHeader("Content-Type", "application/json")
                    .addParam("device", device)
                    .body(feedbackBody.toString())
                    .build();

            Callback callback = new Callback() {
                @Override
                public void onComplete(Response response) {
                    if (listener != null) {
                        // Only an exact 200 counts as success; any other code, even 201, becomes
                        // onFailure with the response's error message.
                        if (response.code() == 200) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(new Exception(response.errorMessage()));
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
            Call call = new Call(request, callback);
            Dispatcher.getInstance().enqueue(call);
        } catch (JSONException e) {
            PrintLog.e(e.getMessage());
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    /**
     * Returns true only when the response message is exactly "server". A null response or an empty
     * message yields false before anything is logged.
     */
    private static Boolean isServerHost(Response response) {
        if (null == response) {
            return false;
        }
        String result = response.message();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        PrintLog.d(result);
        return result.equals("server");
    }

    /**
     * Only builds a string URL and sends nothing. The client id, Base64 device and current
     * timestamp go into the query string, and no signed header is attached.
     */
    public static String getFAQ() {
        return HTTPS_ACCOUNT_HOST + "/faq"
                + "?client_id=" + GameSdkApi.sClientId
                + "&device=" + DeviceBase64.base64(GameSdkApi.sContext)
                + "&timestamp=" + System.currentTimeMillis();
    }


    /**
     * Wraps one backup entry as {openid, data:[{name, version, content}]}, where content is the
     * JSON object serialized to a string. A JSONException is only logged, and the request is still
     * sent with whatever fields were filled. The Handler is bound to the main looper, so callback
     * methods always run on the main thread.
     */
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
        Request request = post()
                .baseUrl(HTTPS_ACCOUNT_HOST)
                .path(BACKUP_URI)
                .addHeader("Content-Type", "application/json")
                .addParam("device", device)
                .body(outer.toString())
                .build();

        Callback responseCallback = new Callback() {
            @Override
            public void onComplete(final Response response) {
                // The status code is read on the Dispatcher's callback thread before the result is
                // posted to the main thread.
                final int code = response.code();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onFailed(code, new Exception(response.errorMessage()));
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
                            // Transport errors have no HTTP status, so they are reported with code
                            // -1.
                            callback.onFailed(-1, e);
                        }
                    });
                }
            }
        };
        Call call = new Call(request, responseCallback);
        Dispatcher.getInstance().enqueue(call);
    }

    /**
     * Runs entirely on ExecutorHelper. It first obtains a token: if there is no current Facebook
     * AccessToken, or it has expired, the token comes from Oauth2.authorize(); otherwise it comes
     * from Oauth2.facebookAuthorize with the Facebook user id. It then performs a synchronous GET
     * for the named backups. The callback is invoked without a null check, so it must be non-null.
     */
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
                            Request request = get()
                                    .baseUrl(HTTPS_ACCOUNT_HOST)
                                    .path(BACKUP_URI)
                                    .addParam("names", names)
                                    .addParam("access_token", token)
                                    .build();
                            final Response response = request.execute();
                            final int code = response.code();
                            // Only 200 delivers the body; other codes pass the status and error
                            // message to onFailed on the main thread.
                            if (code == 200) {
                                final String body = response.body();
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
                                        callback.onFailed(code, new Exception(response.errorMessage()));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any exception from building or executing the request is reported as
                            // code -1 on the main thread.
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

    /**
     * Returns immediately when the isRated preference is true. Otherwise it fetches the
     * rating-guide config asynchronously and shows GuideDialog only if the returned JSON holds
     * true under that key. For example, {"is_open_rating_guide":true} shows the dialog, while a
     * missing key defaults to false. Parse errors and request failures are silently ignored.
     */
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
                        // getConfigs reports on the Dispatcher's callback thread, so the dialog is
                        // shown through a main-looper Handler.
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

    /**
     * Enqueues a signed GET to CONFIG_URI with the requested names in config_names. A 200 passes
     * the raw body to onSuccess; any other code passes that code and the body, not an error
     * message, to onFailure. Transport errors pass -1 and the exception message. stringCallback is
     * used without a null check.
     */
    public static void getConfigs(String configs, final StringCallback stringCallback) {
        Request request = get()
                .baseUrl(HTTPS_ACCOUNT_HOST)
                .path(CONFIG_URI)
                .addParam("config_names", configs)
                .build();
        Callback responseCallback = new Callback() {
            @Override
            public void onComplete(Response response) {
                if (response.code() == 200) {
                    stringCallback.onSuccess(response.body());
                } else {
                    stringCallback.onFailure(response.code(), response.body());
                }
            }

            @Override
            public void onError(Exception e) {
                stringCallback.onFailure(-1, e.getMessage());
            }
        };
        Call call = new Call(request, responseCallback);
        Dispatcher.getInstance().enqueue(call);
    }


    /**
     * 游戏启动统计接口
     */
    public static void uaStatis(String openid,final Callback listener) {
        // The body is "{}" when openid is null or empty; otherwise it holds only the openid.
        String device = DeviceBase64.base64(GameSdkApi.sContext);
        JSONObject params = new JSONObject();

        if(!TextUtils.isEmpty(openid))
        {
            try {
                params.put("openid",openid);
            } catch (JSONException e) {

            }
        }

        Request request = post()
                .baseUrl(HTTPS_ACCOUNT_HOST)
                .path(UA_STATIS)
                .addHeader("Content-Type", "application/json")
                .addParam("device", device)
                .body(params.toString())
                .build();

        // The listener is passed straight to the Call with no null-guarding wrapper, unlike
        // patcher and feedback.
        Call call = new Call(request, listener);
        Dispatcher.getInstance().enqueue(call);

    }


}
