/*
 * ThreadWithProgressDialog calls these but ignores every boolean they return.
 */
package com.jd.maikangyishengapp.tools;

/**
 * 带进度框的后台任务：TaskMain 在后台线程执行，OnTaskDone 回到主线程
 */
public interface ThreadWithProgressDialogTask {

	boolean TaskMain();

	boolean OnTaskDismissed();

	boolean OnTaskDone();
}
