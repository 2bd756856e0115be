/*
 * Lazy process-wide singleton; each execute puts the item's get onto the worker thread, then posts
 * its update to the main thread.
 */
package com.jd.maikangyishengapp.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务队列：按提交顺序在一个后台线程执行 get，再回到主线程执行 update
 */
public class AbTaskQueue {

	private static AbTaskQueue instance;
	/**
	 * One worker thread, so a slow get delays every task queued after it.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(AbTaskItem item) {
		final AbTaskListener listener = item.listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// If get throws, update is never posted.
				listener.get();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.update();
					}
				});
			}
		});
	}
}
