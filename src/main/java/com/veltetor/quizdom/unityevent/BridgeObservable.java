package com.veltetor.quizdom.unityevent;

/**
 * Hears the Unity calls that {@link UnityEventHandler} forwards. Every method is called on the
 * main thread.
 */
public interface BridgeObservable {

    void EnterGameBridge();

    /**
     * @return whether the rewarded video is shown; UnityEventHandler does not wait for it
     */
    boolean WatchVideoBridge();

    void PlayAdsBridge(int adTypeCount);

    void SetBannerActiveBridge(boolean isShow);

    void QuitGameBridge();

    void ShowScratchCardAd();

    void ShareBridge(String message);
}
