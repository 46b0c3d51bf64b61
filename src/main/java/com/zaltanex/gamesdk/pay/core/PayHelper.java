package com.zaltanex.gamesdk.pay.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.zaltanex.gamesdk.PrintLog;

import java.util.List;

/**
 * Connects to Google Play's billing service. Nothing is bought or granted here: when no billing
 * service answers, set-up reports that billing is unavailable.
 */
public class PayHelper {

    private static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    /**
     * Hears the outcome of {@link #startSetup(OnIabSetupFinishedListener)}.
     */
    public interface OnIabSetupFinishedListener {

        /**
         * @param result whether the billing service could be reached
         */
        void onIabSetupFinished(PayResult result);

        /**
         * The billing service connection was lost after a successful set-up.
         */
        void onServiceDisconnected();
    }

    private final Context context;

    private ServiceConnection serviceConnection;

    public PayHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds to the billing service. The listener hears the outcome: at once when no billing
     * service is installed, otherwise when the service connects.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
        serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()) {
            reportUnavailable(listener);
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PrintLog.d("billing service connected");
                if (listener != null) {
                    listener.onIabSetupFinished(new PayResult(PayResult.BILLING_RESPONSE_RESULT_OK, "Billing service connected."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                PrintLog.d("billing service disconnected");
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }
        };
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            reportUnavailable(listener);
        }
    }

    private void reportUnavailable(OnIabSetupFinishedListener listener) {
        PrintLog.d("billing service unavailable on this device");
        if (listener != null) {
            listener.onIabSetupFinished(new PayResult(PayResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on this device."));
        }
    }
}
