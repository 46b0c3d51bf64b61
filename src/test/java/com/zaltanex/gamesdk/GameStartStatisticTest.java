/*
 * Launches the game activity against StandInServer and checks the game-start statistic. It is sent
 * when the number of started activities goes from zero to one, as a signed JSON POST carrying the
 * client id and the device value. A second activity started on top sends nothing. A return from
 * the background sends it again, and this time the body carries the open id from the guest login.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.veltetor.quizdom.AppRun;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.zaltanex.gamesdk.common.common.DeviceBase64;
import com.zaltanex.gamesdk.http.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The game-start statistic: started activities 0 -> 1 -> GameSdkApi.upStatic -> HttpUtil.uaStatis. */
@RunWith(RobolectricTestRunner.class)
public class GameStartStatisticTest {

    @Test
    public void firstActivityStartSendsTheGameStartStatistic() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<UnityPlayerActivity> game = AppRun.launch();
        // The request may be recorded after launch returns, so the test polls until exactly one
        // statistic has been seen.
        assertTrue(AppRun.until(() -> SdkRequests.sent("/ua/statis").size() == 1));

        StandInServer.Request statis = SdkRequests.last("/ua/statis");
        assertEquals("POST", statis.method);
        assertEquals("accounts.vendor-a.example", statis.host);
        assertEquals("application/json", statis.header("Content-Type"));
        assertEquals("quizdom", statis.param("client_id"));
        assertEquals(DeviceBase64.base64(context), statis.param("device"));
        // The token is recomputed here from the secret and the recorded request, so any change to
        // the secret or to the signed fields breaks this match.
        assertEquals(SdkRequests.signature("quizdom-secret", statis), statis.header("X-Auth-Token"));

        // The game screen's guest login ends; a second activity on top sends nothing; back from the
        // background (0 -> 1) sends again, now with the open id.
        assertTrue(AppRun.until(() -> !SdkRequests.sent("/oauth2/me").isEmpty()));
        // Starting this activity takes the count from 1 to 2, not from 0, so no statistic follows;
        // stopping both activities then brings it back to 0.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        other.pause().stop();
        game.pause().stop();
        AppRun.runFor(300);
        // Still one: neither the second activity nor stopping everything sent a new statistic.
        assertEquals(1, SdkRequests.sent("/ua/statis").size());
        // The game comes back to the foreground, taking the count from 0 to 1 again, which
        // triggers the second send.
        game.restart().resume();
        assertTrue(AppRun.until(() -> SdkRequests.sent("/ua/statis").size() == 2));
        // The open id is fetched again with the guest login's token and must equal the openid
        // field in the latest statistic body.
        String token = SdkRequests.last("/oauth2/me").param("access_token");
        assertEquals(new JSONObject(HttpUtil.getOpenId(token).body()).getString("open_id"),
                new JSONObject(SdkRequests.last("/ua/statis").body).getString("openid"));
    }
}
