/*
 * Checks the game SDK state left by the app's own start, then the billing set-up result and the
 * hosts and resources the SDK reads. The first test reads the context, client id and secret that
 * GameSdkApi already holds, then calls GameSdkApi.init again with a set-up listener registered
 * first. The second test reads one resource flag, passes a string through Base64Util.decode and
 * checks the start of the FAQ address.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.veltetor.quizdom.GameApplication;
import com.zaltanex.gamesdk.http.HttpUtil;
import com.zaltanex.gamesdk.pay.core.PayHelper;
import com.zaltanex.gamesdk.pay.core.PayResult;
import com.zaltanex.gamesdk.utils.Base64Util;
import com.zaltanex.gamesdk.utils.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game SDK's set-up at the app start and the hosts it talks to. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    @Test
    public void appStartSetsUpTheSdkAndBillingIsUnavailable() {
        // The application is passed to the second init call below; the state checked first comes
        // from the earlier start, not from this object.
        Application app = RuntimeEnvironment.getApplication();
        // GameApplication -> SdkInitializer.initGameSdk -> GameSdkApi.init ran at the JVM's first
        // app start (SdkInitializer runs once per JVM).
        assertTrue(GameSdkApi.getContext() instanceof GameApplication);
        assertEquals("quizdom", GameSdkApi.sClientId);
        assertEquals("quizdom-secret", GameSdkApi.sAppSecret);

        final List<PayResult> results = new ArrayList<>();
        // The listener is set before init so that this init call's set-up outcome reaches it;
        // onServiceDisconnected fails the test because no billing service should ever connect.
        GameSdkApi.setOnIabSetupFinishedListener(new PayHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(PayResult result) {
                results.add(result);
            }

            @Override
            public void onServiceDisconnected() {
                fail("no billing service was connected");
            }
        });
        GameSdkApi.init(app);
        // One result right after init returns means set-up was reported once and synchronously,
        // without waiting for any service.
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals(PayResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, results.get(0).getResponse());
    }

    @Test
    public void plainHostsAreTakenAndNothingIsDecoded() {
        assertTrue(ResourcesHelper.getInstance(GameSdkApi.getContext()).getBoolean("cfg_commerce_is_new_url"));
        // The string comes back exactly as given, so decode does not transform it in this set-up.
        assertEquals("YXBpLmh1bHVqb3kuY29t", Base64Util.decode("YXBpLmh1bHVqb3kuY29t"));
        assertTrue(HttpUtil.getFAQ().startsWith("https://accounts.vendor-a.example/faq?"));
    }
}
