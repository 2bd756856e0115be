package com.jd.maikangyishengapp.task;

/**
 * 任务回调：get 在后台线程取数据，update 在主线程刷新界面
 */
public interface AbTaskListener {

	/**
	 * Runs off the main thread, so it must not touch views; update follows only if it returns
	 * normally.
	 */
	void get();

	void update();
}
