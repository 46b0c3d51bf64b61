/*
 * Shows an ad as a plain Dialog through the AdDialogProvider calls. showDialog only stores the
 * AdSource, and displayDialog shows the dialog. On dismissal the dialog tells the source it closed
 * and then that it was destroyed. It also finishes the host activity when finishOnDismiss is true.
 */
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

    protected AdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setOnDismissListener(this);
    }
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The controller is set only by showDialog, so showDialog must be called before the dialog
        // is dismissed.
        controller.notifyClosed();
        controller.notifyDestroyed();
        if (finishOnDismiss) {
            activity.finish();
        }
    }

    @Override
    public void displayDialog() {
        super.show();
    }

    @Override
    public void showDialog(AdSource controller, int position, int delay) {
        this.controller = controller;
    }

    @Override
    public android.app.Dialog getDialog() {
        return this;
    }
}
