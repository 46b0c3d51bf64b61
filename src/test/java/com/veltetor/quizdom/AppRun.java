package com.veltetor.quizdom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Lets the app run under Robolectric: its main looper on app time, its background threads on real time. */
public final class AppRun {

    private AppRun() {
    }

    /** Runs the main looper for the given milliseconds of app time while background threads work. */
    public static void runFor(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
        }
    }

    /** Opens the game screen from the launcher intent, as the launcher does. */
    public static ActivityController<UnityPlayerActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
    }

    /** The messages logged under the tag that contain the text, e.g. the 103 records ("StatisticsManager", "103: "). */
    public static List<String> logs(String tag, String text) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** The AB requests for the app's slots that the stand-in AB centre got (the SDK's own fetch asks for 772 only). */
    public static int appAbFetches() {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            count += request.path.equals(StandInServer.AB_PATH) && request.query.contains("728") ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper (without moving app time) until the condition holds; false after 10 s. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
