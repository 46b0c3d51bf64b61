package com.beldafen.advertisingsdk;

/**
 * Receives the banner or scene ad settings each time they are read from the AB config.
 */
public interface SceneConfigCallback {

    void onConfigReady(SceneConfig config);
}
