package com.zaltanex.gamesdk;

import android.app.Application;
import android.content.Context;

import com.base.http.Response;
import com.zaltanex.gamesdk.common.bean.ZaltanexUser;
import com.zaltanex.gamesdk.common.exception.TokenException;
import com.zaltanex.gamesdk.http.HttpUtil;
import com.zaltanex.gamesdk.operation.authorize.Oauth2;
import com.zaltanex.gamesdk.pay.core.PayHelper;
import com.zaltanex.gamesdk.utils.ResourcesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the game SDK: sign-in, billing set-up and the game-start statistic.
 * {@link #init(Application)} must run before any other call, since HttpUtil reads the context,
 * client id and secret set there.
 */
public class GameSdkApi {

    public static Context sContext;

    public static String sClientId;

    public static String sAppSecret;

    private static PayHelper.OnIabSetupFinishedListener sOnIabSetupFinishedListener;

    private static PayHelper sPayHelper;

    /**
     * Open id of the latest guest login, null until one has completed.
     */
    private static volatile String sOpenId;

    public static void enableLog(boolean enable) {
        PrintLog.setLogEnabled(enable);
    }

    /**
     * Sets the listener that hears the outcome of the billing set-up started by
     * {@link #init(Application)}; it must be set before that call.
     */
    public static void setOnIabSetupFinishedListener(PayHelper.OnIabSetupFinishedListener listener) {
        sOnIabSetupFinishedListener = listener;
    }

    /**
     * Reads the client id and secret from the string resources zaltanex_client_id and
     * zaltanex_app_secret, then starts the billing set-up.
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
        ResourcesHelper resourcesHelper = ResourcesHelper.getInstance(sContext);
        sClientId = resourcesHelper.getString("zaltanex_client_id");
        sAppSecret = resourcesHelper.getString("zaltanex_app_secret");
        sPayHelper = new PayHelper(sContext);
        sPayHelper.startSetup(sOnIabSetupFinishedListener);
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Signs in as this device's guest: gets a token, then the account's open id. Blocks on the
     * network, so it must run off the main thread.
     *
     * @throws IllegalStateException when the account server gives no token or no open id
     */
    public static ZaltanexUser guestLogin() {
        String token = Oauth2.authorize();
        try {
            Response response = HttpUtil.getOpenId(token);
            if (response == null || response.code() != 200) {
                throw new IllegalStateException("open id request failed: " + response);
            }
            String openId = new JSONObject(response.body()).getString("open_id");
            sOpenId = openId;
            return new ZaltanexUser(openId);
        } catch (TokenException | JSONException e) {
            throw new IllegalStateException("guest login failed", e);
        }
    }

    /**
     * Sends the game-start statistic, with the open id of the latest guest login if there is one.
     */
    public static void upStatic() {
        HttpUtil.uaStatis(sOpenId, null);
    }
}
