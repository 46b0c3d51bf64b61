/*
 * Registers Recorder observers on the UnityEventHandler singleton under several tags, fires bridge
 * calls, and reads calls only after idling the main looper. Each entry names the recorder, the
 * call and the thread it ran on. The test therefore shows both which observer was reached and that
 * delivery moved to the main thread.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltetor.quizdom.unityevent.BridgeObservable;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UnityEventHandler's observers: keyed by tag, called later on the main thread whatever thread Unity uses. */
@RunWith(RobolectricTestRunner.class)
public class ObserverRegistryTest {

    /**
     * Shared by every Recorder, which as inner classes append to it.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void observersByTagOnMainThread() throws Exception {
        UnityEventHandler unity = UnityEventHandler.getInstance();
        unity.registerObserver("game", new Recorder("first"));
        // An empty tag and a null observer are registered too; neither shows up in calls, and the
        // empty tag cannot be unregistered later.
        unity.registerObserver("", new Recorder("empty tag"));
        unity.registerObserver("none", null);

        // The bridge call comes from another thread; after join, nothing has run until the main
        // looper idles.
        Thread unityThread = new Thread(() -> unity.PlayAdsBridge(3));
        unityThread.start();
        unityThread.join();
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first PlayAdsBridge 3 main]", calls.toString());

        calls.clear();
        // Registering again under game replaces first; other is removed before the looper runs,
        // and only second is expected in calls.
        unity.registerObserver("game", new Recorder("second"));
        unity.registerObserver("other", new Recorder("other"));
        unity.SetBannerActiveBridge(false);
        assertTrue(unity.unRegisterObserver("other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[second SetBannerActiveBridge false main]", calls.toString());

        calls.clear();
        // The second removal of the same tag fails; with no observers left, QuitGameBridge reaches
        // no one.
        assertTrue(unity.unRegisterObserver("game"));
        assertFalse(unity.unRegisterObserver("game"));
        assertFalse(unity.unRegisterObserver(""));
        unity.QuitGameBridge();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    private class Recorder implements BridgeObservable {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        private void call(String what) {
            // Marks the entry main or other by comparing the current thread's looper with the main
            // one.
            calls.add(name + " " + what + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
        }

        @Override
        public void EnterGameBridge() {
            call("EnterGameBridge");
        }

        @Override
        public boolean WatchVideoBridge() {
            call("WatchVideoBridge");
            return true;
        }

        @Override
        public void PlayAdsBridge(int adTypeCount) {
            call("PlayAdsBridge " + adTypeCount);
        }

        @Override
        public void SetBannerActiveBridge(boolean isShow) {
            call("SetBannerActiveBridge " + isShow);
        }

        @Override
        public void QuitGameBridge() {
            call("QuitGameBridge");
        }

        @Override
        public void ShowScratchCardAd() {
            call("ShowScratchCardAd");
        }

        @Override
        public void ShareBridge(String message) {
            call("ShareBridge " + message);
        }
    }
}
