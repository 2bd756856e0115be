/*
 * Shows a cancelable progress dialog, runs TaskMain on a new thread, then on the main thread
 * closes the dialog and calls OnTaskDone unless it was cancelled or the activity is finishing.
 */
package com.jd.maikangyishengapp.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 显示进度框，在后台线程执行任务，完成后关闭进度框并在主线程回调
 */
public class ThreadWithProgressDialog {

	private ProgressDialog dialog;
	private boolean dismissed;

	public void Run(final Activity activity, final ThreadWithProgressDialogTask task, String message) {
		final Handler handler = new Handler(Looper.getMainLooper());
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Cancel does not stop TaskMain; it only marks the result as unwanted.
				dismissed = true;
				task.OnTaskDismissed();
			}
		});
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				task.TaskMain();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog may already be gone after a cancel.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (!dismissed && !activity.isFinishing()) {
							task.OnTaskDone();
						}
					}
				});
			}
		}.start();
	}
}
