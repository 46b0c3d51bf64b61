package com.veltetor.quizdom.unityevent;

/**
 * Calls that Unity makes on {@link UnityEventHandler} and that it forwards to the registered
 * {@link BridgeObservable}s.
 */
public interface UnityBridge {

    /**
     * The player has entered the game.
     */
    void EnterGameBridge();

    /**
     * The player asks for a rewarded video.
     *
     * @return whether the video is shown
     */
    boolean WatchVideoBridge();

    /**
     * A level is finished.
     *
     * @param completedLevels the number of finished levels
     */
    void PlayAdsBridge(int completedLevels);

    /**
     * Shows or hides the banner.
     */
    void SetBannerActiveBridge(boolean isShow);

    /**
     * The player quits the game.
     */
    void QuitGameBridge();

    /**
     * The player opens a scratch card.
     */
    void ShowScratchCardAd();

    /**
     * Shares a text, or the file at the given path.
     */
    void ShareBridge(String message);
}
