package com.beldafen.advertisingsdk.commonscenead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.view.AdDialog;
import com.beldafen.advertisingsdk.adsdk.view.CombinationAdLayout;

/**
 * Dialog for scene ads that cannot show themselves (native ads and the maker's own ads). It
 * inflates the given CombinationAdLayout style and shows the ad through it; the close button
 * dismisses the dialog, which reports the close and the release of the ad.
 */
public class CommonSceneAdDialog extends AdDialog implements View.OnClickListener {

    public CommonSceneAdDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param adSource  the ad to show
     * @param retryCount unused
     * @param layoutRes a layout whose root is a CombinationAdLayout holding @id/ad_close and
     *                  @id/ad_container
     */
    @Override
    public void showDialog(AdSource adSource, int retryCount, int layoutRes) {
        super.showDialog(adSource, retryCount, layoutRes);
        FrameLayout content = new FrameLayout(getContext());
        setContentView(content);
        CombinationAdLayout adLayout = (CombinationAdLayout) LayoutInflater.from(getContext()).inflate(layoutRes, content, false);
        adLayout.findViewById(R.id.ad_close).setOnClickListener(this);
        adLayout.showAd(adSource, null, content, R.id.ad_container);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
