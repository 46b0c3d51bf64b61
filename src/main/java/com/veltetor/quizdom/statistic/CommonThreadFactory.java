/*
 * Thread factory for executors that builds every thread as a CommonThread with the default name
 * prefix.
 */
package com.veltetor.quizdom.statistic;

import java.util.concurrent.ThreadFactory;

public class CommonThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return createThread(r);
	}

	public CommonThread createThread(Runnable r) {
		return new CommonThread(r);
	}
}
