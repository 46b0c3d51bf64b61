/*
 * Stand-in for the dispatcher of the maker's HTTP client library com.base.http (not
 * available here): runs enqueued calls on a background executor.
 */
package com.base.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dispatcher: one per process, a pool of daemon threads.
 */
public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "base-http-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * @return the dispatcher
     */
    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Enqueues a call; it runs on a background thread and reports to its callback.
     */
    public void enqueue(final Call call) {
        executor.execute(call);
    }
}
