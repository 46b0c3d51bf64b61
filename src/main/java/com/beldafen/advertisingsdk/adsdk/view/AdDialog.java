package com.beldafen.advertisingsdk.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.beldafen.advertisingsdk.adsdk.listener.AdDialogProvider;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener, AdDialogProvider {
    private Activity activity;
    private boolean finishOnDismiss;
    private AdSource controller;

    protected AdDialog() {
        super(null);
    }
    
    /**
     * The dialog is its own dismiss listener. The host activity is finished only when
     * finishOnDismiss is set, and activity must then be non-null.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        controller.notifyClosed();
        controller.notifyShown();
        if (finishOnDismiss) {
            activity.finish();
        }
    }

    @Override
    public void dismissDialog() {
        super.show();
    }

    @Override
    public void showDialog(AdSource controller, int position, int delay) {}

    /**
     * Callers get this same instance, not a wrapped dialog.
     */
    @Override
    public android.app.Dialog getDialog() {
        return this;
    }
}
