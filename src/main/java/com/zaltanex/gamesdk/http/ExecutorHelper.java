package com.zaltanex.gamesdk.http;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the game SDK's blocking work off the calling thread.
 */
public enum ExecutorHelper implements Executor {
    INSTANCE;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
