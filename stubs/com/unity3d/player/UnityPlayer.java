/*
 * Stand-in for the Unity engine's player view (not available here). A plain FrameLayout: it is the
 * activity's content view and the banner's parent; the lifecycle methods do nothing, and each
 * message to the game is logged with android.util.Log, tag "Unity", as
 * "<object>.<method>: <message>", so a run shows what the game received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * The game's view.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Logs a message sent to a game object's method.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + ": " + message);
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * @return false: no game consumes the event
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
