/*
 * Shows a non-cancelable loading dialog while a rewarded video loads. It sends Unity the failure
 * result "103:0" when the back key is pressed or after ten seconds. Any dismissal cancels the
 * pending timeout, including the one AdManager makes once the ad has loaded.
 */
package com.veltetor.quizdom.ads;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.veltetor.quizdom.R;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

public class LoadingAdDialogFragment extends DialogFragment {


    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    public LoadingAdDialogFragment() {
        // On timeout it shows a toast, reports failure and closes itself; onDismiss then removes
        // the task.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getString(R.string.video_is_loading), Toast.LENGTH_SHORT).show();
                //关闭等待框，发送失败结果
                UnityEventHandler.sendResponseToUnity("103:0");
                LoadingAdDialogFragment.this.dismiss();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GdprDialogFragmentStyle);
        // Outside touches and default back handling are blocked; the key listener below handles
        // back instead.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading_ad_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Keeps the game's navigation bar hidden while the dialog is up.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //点击物理键返回时。
                    LoadingAdDialogFragment.this.dismiss();
                    //发送失败结果
                    UnityEventHandler.sendResponseToUnity("103:0");
                    return true;
                }
                return false;
            }
        });
        // The 10000 ms timeout starts when the dialog is attached to its activity.
        handler.postDelayed(timeoutTask, 10000);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the task on every dismissal prevents a second "103:0" after back, or after
        // AdManager dismisses the dialog to play the ad.
        if(timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }
}
