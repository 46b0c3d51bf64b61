package com.zaltanex.gamesdk.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Timing and failure records of the game SDK's requests (protocol 104, function 574). Each record
 * is written to the log under the tag "Protocol104T574".
 */
public class Protocol104T574 {

    private static final String TAG = "Protocol104T574";

    /**
     * Kind of record.
     */
    public enum Type {
        /**
         * Duration of a request in ms. First value: "1" authorize, "2" open id, "5" payment check,
         * "6" pre-order, "7" payment delivery, "8" code delivery.
         */
        interface_time,
        /** Authorize failed. */
        au_opt,
        /** Open id request: "1" done, "0" failed. */
        get_openid,
        /** Pre-order failed. */
        gp_pay_preorder,
        /** Payment check failed. */
        gp_pay_check,
        /** Payment delivery failed. */
        gp_pay_delivery
    }

    /**
     * @param context the application context
     * @param type    kind of record
     * @param values  the record's values, in order
     */
    public static void upload(Context context, Type type, String... values) {
        Log.i(TAG, context.getPackageName() + "||" + type.name() + "||" + TextUtils.join("||", values));
    }
}
