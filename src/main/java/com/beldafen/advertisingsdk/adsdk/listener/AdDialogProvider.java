/*
 * Supplies a Dialog and shows an AdSource in it at a given width and height.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import android.app.Dialog;

import com.beldafen.advertisingsdk.adsdk.source.AdSource;

public interface AdDialogProvider {

    Dialog getDialog();

    void showDialog(AdSource adSource, int width, int height);

    void displayDialog();
}
