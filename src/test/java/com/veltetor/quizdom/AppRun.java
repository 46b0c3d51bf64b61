package com.veltetor.quizdom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
