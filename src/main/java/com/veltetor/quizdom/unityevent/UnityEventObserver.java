/*
 * Takes the Unity bridge calls for one Activity and turns each one into an action. Ad calls go to
 * the AdManager singleton, the banner switch goes to BannerAdManager, and sharing builds an
 * ACTION_SEND chooser. The held activity is the only state, and only sharing uses it: it builds
 * the FileProvider URI and starts the chooser.
 */
package com.veltetor.quizdom.unityevent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.ads.AdManager;

import java.io.File;
import java.net.URLConnection;

/**
 * Carries out the Unity calls for the game screen: ads, banner, exit and share.
 */
public class UnityEventObserver implements BridgeObservable {

    private static final String TAG = "UnityEventObserver";

    /**
     * Authority of {@link ShareFileProvider}, as declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.veltetor.quizdom.fileprovider";

    private final Activity activity;

    public UnityEventObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void EnterGameBridge() {
        AdManager.getInstance().initAds();
    }

    @Override
    public boolean WatchVideoBridge() {
        return AdManager.getInstance().showRewardAd();
    }

    @Override
    public void PlayAdsBridge(int completedLevels) {
        AdManager.getInstance().showSceneAd(completedLevels);
        AdManager.getInstance().onLevelCompleted(completedLevels);
    }

    @Override
    public void SetBannerActiveBridge(boolean isShow) {
        // true maps to VISIBLE and false to GONE, so a hidden banner also gives up its space in
        // the layout.
        BannerAdManager.getInstance().setVisible(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void QuitGameBridge() {
        AdManager.getInstance().showExitAd();
    }

    @Override
    public void ShowScratchCardAd() {
        AdManager.getInstance().showScratcherAd();
    }

    /**
     * A message naming an existing file shares that file through {@link ShareFileProvider}; any
     * other message is shared as plain text.
     */
    @Override
    public void ShareBridge(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Null and empty messages take the text branch, and so does a directory path, because
        // isFile is false for it; such a path is shared as its own text.
        if (!TextUtils.isEmpty(message) && new File(message).isFile()) {
            File file = new File(message);
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is set up to serve.
            Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            intent.setType(type != null ? type : "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the content URI without any storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        AdLog.debug(TAG, "share: " + message);
        // With a null title the chooser shows no heading of its own, and it opens even when only
        // one app can handle the intent.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
