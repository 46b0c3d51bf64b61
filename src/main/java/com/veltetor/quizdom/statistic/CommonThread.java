/*
 * Thread subclass that names each thread with a process-wide increasing suffix, logs any uncaught
 * exception as a warning with the thread name, and counts the threads currently inside run.
 */
package com.veltetor.quizdom.statistic;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class CommonThread extends Thread {

	private static final AtomicInteger threadSequence = new AtomicInteger();
	
	private static final AtomicInteger activeThreads = new AtomicInteger();
	
	public CommonThread(Runnable r) {
		this(r, "commonThread");
	}

	public CommonThread(Runnable r, String name) {
		// Example: the first two threads built with the one-argument constructor are named
		// commonThread-1 and commonThread-2.
		super(r, name + "-" + threadSequence.incrementAndGet());
		setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.w("commonThread", "ThreadName: " + t.getName(), e);
			}
		});
	}


	@Override
	public void run() {
		try {
			activeThreads.incrementAndGet();
			super.run();
		} finally {
			activeThreads.decrementAndGet();
		}
	}
}
