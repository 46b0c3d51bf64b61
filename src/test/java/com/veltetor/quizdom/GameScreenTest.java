/*
 * Launches UnityPlayerActivity with notification-entrance extras and follows it from the
 * permission request through server time sync, guest login, the entrance statistic, network
 * messages to Unity, lifecycle forwarding and destruction. RecordingPlayer and RecordingAdManager
 * both append to the static calls list, so the interleaving of Unity and ad callbacks is compared
 * as one string. Network calls are answered by StandInServer, and has searches its recorded
 * requests by path. A second launch with permissions granted checks that nothing is asked and that
 * the observer tag is registered again.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.veltetor.quizdom.ads.AdManager;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

/** The game screen opened from a notification tap, through its whole life. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Static so the nested static recorders can append to it; it is cleared just before the
     * lifecycle steps, so only those calls are compared.
     */
    private static final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void gameScreenFromNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A posted notification that is expected to be cleared once the activity opens from a
        // notification tap.
        notifications.notify(5, new Notification());
        assertEquals(1, notifications.getActiveNotifications().length);
        // Swaps AdManager's static instance for the recorder through reflection, so the ad
        // callbacks the activity makes land in calls.
        Field adManager = AdManager.class.getDeclaredField("instance");
        adManager.setAccessible(true);
        adManager.set(null, new RecordingAdManager());

        Intent intent = new Intent(context, UnityPlayerActivity.class)
                .putExtra("entrance", "notification").putExtra("data_id", "7").putExtra("click_type", "3");
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        UnityPlayerActivity activity = controller.get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing is granted yet, so the activity asks for all three permissions in this order
        // under request code 0x1111.
        assertEquals(0x1111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);

        // Server time, guest login (token then open id) and the notification-entrance record.
        assertTrue(AppRun.until(() -> AppPrefs.getInstance().getStartAppTime() > 0
                && has("/oauth2/me") && !AppRun.logs("StatisticsManager", "103: ").isEmpty()));
        assertTrue(has("/time/getCurrentTime") && has("/oauth2/authorize"));
        assertEquals(0, notifications.getActiveNotifications().length);
        assertEquals(1, AppRun.logs("StatisticsManager", "103: ").size());
        // The record carries the push click marker together with data_id 7 and click_type 3 from
        // the intent extras.
        assertTrue(AppRun.logs("StatisticsManager", "103: ").get(0).contains("||lqf_push_click||1||7||3||"));

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Drops and then restores the active network. Idling after each broadcast makes sure it is
        // handled before the next change. Unity's last two messages should then be 106:0 followed
        // by 106:1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> unity = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            unity.add(item.msg);
        }
        assertEquals("PlatformToUnity.Response: 106:1", unity.get(unity.size() - 1));
        assertEquals("PlatformToUnity.Response: 106:0", unity.get(unity.size() - 2));

        // The observer is registered under the activity's tag; lifecycle reaches Unity and ads.
        activity.unityPlayer = new RecordingPlayer(activity);
        calls.clear();
        // The expected order has Unity hear pause and stop before the ads, while the ads hear
        // onRestart before Unity starts and resumes.
        controller.pause().stop().restart().resume();
        activity.finish();
        // Finishing kills the process in ShadowProcess; the controller still drives the activity
        // through destroy afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause().stop().destroy();
        assertEquals("[unity pause, ad pause, unity stop, ad onStop, ad onRestart,"
                + " unity start, unity resume, ad resume, unity pause, ad pause, unity stop,"
                + " ad onStop, ad destroy, unity quit]", calls.toString());
        // False because destroy already removed the observer registered under the activity's tag.
        assertFalse(UnityEventHandler.getInstance().unRegisterObserver("UnityPlayerActivity"));

        // With storage and phone state granted nothing is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Read external storage is not granted here, yet no request is made, so write storage and
        // phone state are enough.
        Activity second = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        // True this time, proving the new activity registered its observer under the same tag.
        assertTrue(UnityEventHandler.getInstance().unRegisterObserver("UnityPlayerActivity"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the requests StandInServer has recorded so far and stops at the first whose path
     * matches exactly.
     */
    private static boolean has(String path) {
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overrides only the lifecycle calls and never calls super, so each one just records its name.
     */
    private static class RecordingPlayer extends UnityPlayer {
        RecordingPlayer(Activity activity) {
            super(activity);
        }

        @Override
        public void pause() {
            calls.add("unity pause");
        }

        @Override
        public void resume() {
            calls.add("unity resume");
        }

        @Override
        public void start() {
            calls.add("unity start");
        }

        @Override
        public void stop() {
            calls.add("unity stop");
        }

        @Override
        public void quit() {
            calls.add("unity quit");
        }
    }

    /**
     * Records the five ad lifecycle calls the activity forwards; the Context passed to onRestart
     * is ignored.
     */
    private static class RecordingAdManager extends AdManager {
        @Override
        public void onPause() {
            calls.add("ad pause");
        }

        @Override
        public void onResume() {
            calls.add("ad resume");
        }

        @Override
        public void onStop() {
            calls.add("ad onStop");
        }

        @Override
        public void onRestart(Context context) {
            calls.add("ad onRestart");
        }

        @Override
        public void onDestroy() {
            calls.add("ad destroy");
        }
    }
}
