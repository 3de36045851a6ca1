/*
 * Stand-in for AndBase's AbThreadFactory: the shared pool of background threads (daemon threads,
 * so that they never hold the process open).
 */
package com.ab.task.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AbThreadFactory {

	private static ExecutorService executorService;

	public static synchronized ExecutorService getExecutorService() {
		if (executorService == null) {
			final AtomicInteger count = new AtomicInteger();
			executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AbThread #" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executorService;
	}
}
