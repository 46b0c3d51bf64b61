/*
 * Runs HttpUtil.ratingGuide three times on a plain activity. Each of the first two runs asks the
 * config endpoint for is_open_rating_guide: while that config is off no dialog shows, and once it
 * is on a GuideDialog shows. Clicking its Rate button starts a view intent for the page and stores
 * isRated. After that a third run sends no config request and shows no dialog.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veltetor.quizdom.AppRun;
import com.zaltanex.gamesdk.http.HttpUtil;
import com.zaltanex.gamesdk.utils.PreferencesManagerUtils;
import com.zaltanex.gamesdk.widget.GuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The rating guide: shown when the configs open it and the player has not rated; never after. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilRatingGuideTest {

    @Test
    public void ratingGuideAsksUntilThePlayerRates() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // A bare activity is enough: it is the context for the dialog and the one that starts the
        // page intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Closed by the configs: asked, not shown.
        HttpUtil.ratingGuide(activity, "quizdom.page");
        // The config is fetched in the background, so the test waits for the request before
        // checking its parameter.
        assertTrue(AppRun.until(() -> SdkRequests.sent("/config").size() == 1));
        assertEquals("is_open_rating_guide", SdkRequests.last("/config").param("config_names"));
        // Gives any dialog that would follow the config answer time to appear before the count is
        // checked.
        AppRun.runFor(300);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        StandInServer.setConfig("is_open_rating_guide", true);
        HttpUtil.ratingGuide(activity, "quizdom.page");
        // The guide appears only once the config answer comes back, so the test polls for the
        // latest dialog's type.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog));
        AppRun.runFor(300);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Rating opens the Facebook page and records it: no more asking, no request.
        Dialog guide = ShadowDialog.getLatestDialog();
        // The button is found by its text anywhere under the dialog's decor view; if it is
        // missing, findButton returns null and this line throws.
        findButton(guide.getWindow().getDecorView(), "Rate").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page argument is appended to the Facebook base address; for example, "quizdom.page"
        // gives the address checked here.
        assertEquals("https://www.facebook.com/quizdom.page", page.getDataString());
        assertTrue(PreferencesManagerUtils.getInstance(activity).getBoolean("isRated", false));
        HttpUtil.ratingGuide(activity, "quizdom.page");
        AppRun.runFor(300);
        // Still two config requests and one dialog: once isRated is stored, the third call neither
        // asks the server nor shows the guide.
        assertEquals(2, SdkRequests.sent("/config").size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Searches the view tree depth-first, children in index order, and returns the first Button
     * whose text matches; it returns null when none does.
     */
    private static Button findButton(View view, String text) {
        // contentEquals compares the button's CharSequence text by its characters, so a styled or
        // non-String text still matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
