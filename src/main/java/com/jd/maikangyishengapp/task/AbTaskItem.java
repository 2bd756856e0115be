/*
 * Wraps the listener that AbTaskQueue.execute runs; it must be set first.
 */
package com.jd.maikangyishengapp.task;

/**
 * 任务队列中的一项
 */
public class AbTaskItem {

	public AbTaskListener listener;
}
