/*
 * Shows a short banner window at the top of the screen that closes itself after five seconds.
 * onCreate sizes the window to full width and content height at the top. bindViews then wires all
 * six clickable views to onClick and picks one of two layouts from state held by
 * MiniActivityController. A background or button click opens UnityPlayerActivity, while a close
 * click only reports. Both paths log a statistic with the stored mini data index and the style,
 * then finish.
 */
package com.veltetor.quizdom.mini;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetor.quizdom.R;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.AppPrefs;

public class MiniActivity extends Activity implements View.OnClickListener {

    private Handler   handler  = new Handler(Looper.getMainLooper());
    /**
     * Posted in onCreate and run on the main looper; it closes the banner if the user has not
     * acted within the delay.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_view);

        Window window   = getWindow();
        // getAttributes returns the window's own params, so the gravity change takes effect when
        // setLayout pushes the new width and height.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bindViews();

        // 5000 ms auto-dismiss; finish removes it if the window closes earlier.
        handler.postDelayed(hideTask, 5000);
    }

    @Override
    public void finish() {
        super.finish();

        // No enter animation; the exit plays the given animation resource instead of the default
        // transition.
        overridePendingTransition(0, R.anim.activity_translate_out_up_to_top);

        // Cancels the pending auto-dismiss so it cannot call finish a second time after a click
        // has already closed the window.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    private void bindViews() {
        RelativeLayout oneContainer = findViewById(R.id.style_one);
        ImageView ivBackgroundOne = findViewById(R.id.style_one_bg);
        FrameLayout closeOne = findViewById(R.id.style_one_close);
        Button btnOne = findViewById(R.id.style_one_btn);

        RelativeLayout twoContainer = findViewById(R.id.style_two);
        ImageView ivBackgroundTwo = findViewById(R.id.style_two_bg);
        FrameLayout closeTwo = findViewById(R.id.style_two_close);
        Button btnTwo = findViewById(R.id.style_two_btn);

        ivBackgroundOne.setOnClickListener(this);
        closeOne.setOnClickListener(this);
        btnOne.setOnClickListener(this);

        ivBackgroundTwo.setOnClickListener(this);
        closeTwo.setOnClickListener(this);
        btnTwo.setOnClickListener(this);

        // Style 2 needs both the bitmap and the text from the controller. If either is null, or
        // the style is anything else, layout one is shown, so a missing image never leaves an
        // empty banner.
        if (MiniActivityController.getInstance().style == 2 && MiniActivityController.getInstance().background != null && MiniActivityController.getInstance().content != null) {
            oneContainer.setVisibility(View.GONE);
            twoContainer.setVisibility(View.VISIBLE);

            ivBackgroundTwo.setImageBitmap(MiniActivityController.getInstance().background);
            btnTwo.setText(MiniActivityController.getInstance().content);
        } else {
            oneContainer.setVisibility(View.VISIBLE);
            twoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Background and button clicks of either style share one path; both close buttons share
        // the other.
        switch (v.getId()) {
            case R.id.style_one_bg:
            case R.id.style_two_bg:
            case R.id.style_one_btn:
            case R.id.style_two_btn:
                Intent intent = new Intent(this, UnityPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // The stored index was already advanced by one in launchActivity before this
                // activity started, so the report carries that advanced value.
                StatisticReporter.upload103Statistic("lqf_callback_click", "",
                        String.valueOf(AppPrefs.getInstance().getMiniDataIndex()),
                        String.valueOf(MiniActivityController.getInstance().style), "");
                break;
            case R.id.style_one_close:
            case R.id.style_two_close:
                StatisticReporter.upload103Statistic("lqf_callback_close", "",
                        String.valueOf(AppPrefs.getInstance().getMiniDataIndex()),
                        String.valueOf(MiniActivityController.getInstance().style), "");
                break;
        }

        // Runs after either branch, so any click dismisses the banner.
        finish();
    }
}
