/*
 * Stand-in for the obfuscated dispatcher of the maker's HTTP client library com.base.http (not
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
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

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
    public static d_2 a() {
        return INSTANCE;
    }

    /**
     * Enqueues a call; it runs on a background thread and reports to its callback.
     */
    public void a(final com.base.http.a.a_2 call) {
        executor.execute(call);
    }
}
