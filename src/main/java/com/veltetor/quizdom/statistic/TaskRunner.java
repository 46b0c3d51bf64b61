/*
 * Holds one background HandlerThread that the static initializer starts. post queues runnables
 * onto its looper, so posted tasks run one at a time, in posting order, off the main thread.
 */
package com.veltetor.quizdom.statistic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static HandlerThread handlerThread = new HandlerThread("beldafen-handler");

    private static ExecutorService executor = Executors.newCachedThreadPool(new CommonThreadFactory());

    private static Handler handler;

    static {
        handlerThread.start();
        // handlerThread.start() must come first, because getLooper returns null for a thread that
        // is not alive.
        handler = new MainHandler(handlerThread.getLooper());
    }


    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }


}
