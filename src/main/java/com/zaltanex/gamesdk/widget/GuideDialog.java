/*
 * Shows a dialog without a title, built in code, with a message and two buttons. "Later" only
 * dismisses it. "Rate" opens the Facebook page named by the id given at construction, using an
 * ACTION_VIEW intent, and then dismisses. The "isRated" flag is stored in the SDK preferences only
 * when some app actually took that intent.
 */
package com.zaltanex.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltanex.gamesdk.PrintLog;
import com.zaltanex.gamesdk.utils.PreferencesManagerUtils;

/**
 * Asks the player for a rating on the game's Facebook page. Opening the page records "isRated",
 * so that HttpUtil.ratingGuide does not ask again.
 */
public class GuideDialog extends Dialog {

    private static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/";

    private final Activity activity;

    private final String fbPageId;

    public GuideDialog(Activity activity, String fbPageId) {
        super(activity);
        this.activity = activity;
        this.fbPageId = fbPageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, and setContentView only comes
        // at the end of onCreate. Called after the content is set, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels. At density 3.0 this is 48 px; fractions are cut off by the
        // int cast.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(activity);
        message.setText("Enjoying the game? Please rate us on Facebook!");
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);

        Button later = new Button(activity);
        later.setText("Later");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(later);

        Button rate = new Button(activity);
        rate.setText("Rate");
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage();
                // The dialog is dismissed whether or not the page could be opened.
                dismiss();
            }
        });
        buttons.addView(rate);

        setContentView(root);
    }

    private void openFacebookPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL + fbPageId));
        try {
            activity.startActivity(intent);
            // This is written only after startActivity returns. When no app can handle the intent,
            // the exception skips this line and the flag stays unset.
            PreferencesManagerUtils.getInstance(activity).putBoolean("isRated", true);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, and PrintLog writes nothing unless logging is switched
            // on. To the player, the tap then just closes the dialog.
            PrintLog.e("GuideDialog", "no app can open the Facebook page: " + e);
        }
    }
}
