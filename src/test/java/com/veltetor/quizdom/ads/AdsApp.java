package com.veltetor.quizdom.ads;

import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Launches the game screen as the launcher does and reads what Unity and the ad statistics received. */
final class AdsApp {

    private AdsApp() {
    }

    static ActivityController<UnityPlayerActivity> launch() throws InterruptedException {
        ActivityController<UnityPlayerActivity> controller = AppRun.launch();
        AppRun.runFor(3000);
        return controller;
    }

    /** The reward results Unity received, e.g. "103:1". */
    static List<String> responses() {
        List<String> responses = new ArrayList<>();
        for (String message : AppRun.logs("Unity", "PlatformToUnity.Response: ")) {
            responses.add(message.substring("PlatformToUnity.Response: ".length()));
        }
        return responses;
    }

    /** How many records of the tag contain the text. */
    static int count(String tag, String text) {
        return AppRun.logs(tag, text).size();
    }

    /** How many show statistics the ad slot (2001 reward, 3001 banner, 1002 scene) sent. */
    static int shows(int position) {
        return count("AdSdkApi", "sdkAdShowStatistic: position=" + position + ",");
    }
}
