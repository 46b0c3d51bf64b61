package com.veltetor.quizdom.ads;

import android.content.Context;
import android.content.Intent;

import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the game screen as the launcher does and reads what Unity and the ad statistics received. */
final class AdsApp {

    private AdsApp() {
    }

    static ActivityController<UnityPlayerActivity> launch() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
        AppRun.runFor(3000);
        return controller;
    }

    /** The reward results Unity received, e.g. "103:1". */
    static List<String> responses() {
        List<String> responses = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("PlatformToUnity.Response: ")) {
                responses.add(item.msg.substring("PlatformToUnity.Response: ".length()));
            }
        }
        return responses;
    }

    /** How many records of the tag contain the text. */
    static int count(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** How many show statistics the ad slot (2001 reward, 3001 banner, 1002 scene) sent. */
    static int shows(int position) {
        return count("AdSdkApi", "sdkAdShowStatistic: position=" + position + ",");
    }
}
