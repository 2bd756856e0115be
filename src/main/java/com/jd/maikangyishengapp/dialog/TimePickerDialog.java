package com.jd.maikangyishengapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.jd.maikangyishengapp.R;

/**
 * 时间选择框（24 小时制）：确定后由 getHour/getMinute 取所选时间，再回调 positiveListener；取消回调
 * negativeListener
 */
public class TimePickerDialog {

	public interface TimePickerDialogInterface {
		void positiveListener();

		void negativeListener();
	}

	private Context mContext;
	private TimePickerDialogInterface listener;
	private TimePicker mTimePicker;
	private int mHour, mMinute;

	public TimePickerDialog(Context context) {
		mContext = context;
	}

	public void setListener(TimePickerDialogInterface listener) {
		this.listener = listener;
	}

	/** 显示时间选择框 */
	public void showTimePickerDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_timepicker, null);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择时间");
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHour = mTimePicker.getCurrentHour();
				mMinute = mTimePicker.getCurrentMinute();
				dialog.dismiss();
				if (listener != null) {
					listener.positiveListener();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.negativeListener();
				}
			}
		});
		builder.show();
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}
}
