/*
 * Wraps an AlertDialog holding a date picker and a 24-hour time picker, with the date part hidden
 * for time-only use. On 确定 the pickers' values are copied into fields, the dialog closes, then
 * positiveListener runs, so the getters are meant to be read in or after that callback. 取消 only
 * closes and calls negativeListener, leaving the fields untouched. A null listener is allowed; the
 * buttons then just close the dialog.
 */
package com.jd.maikangyishengapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jd.maikangyishengapp.R;

/**
 * 日期时间选择框：确定后由 getYear/getMonth/getDay 或 getHour/getMinute 取所选值，再回调
 * positiveListener；取消回调 negativeListener
 */
public class TimePickerDialog {

	public interface TimePickerDialogInterface {
		void positiveListener();

		void negativeListener();
	}

	private Context mContext;
	private TimePickerDialogInterface listener;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	/**
	 * All five are 0 until the first confirm.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute;

	public TimePickerDialog(Context context) {
		mContext = context;
	}

	public void setListener(TimePickerDialogInterface listener) {
		this.listener = listener;
	}

	/** 显示日期和时间 */
	public void showDateAndTimePickerDialog() {
		show("选择日期", true);
	}

	/** 只显示时间（24 小时制） */
	public void showTimePickerDialog() {
		show("选择时间", false);
	}

	private void show(String title, boolean withDate) {
		// A fresh layout per call, so the picker fields always point at the most recent dialog.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_timepicker, null);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		// Hidden with GONE, the date picker is still read on confirm, so the date getters return
		// whatever it holds.
		mDatePicker.setVisibility(withDate ? View.VISIBLE : View.GONE);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mYear = mDatePicker.getYear();
				// DatePicker months run 0 to 11; adding 1 turns March into 3.
				mMonth = mDatePicker.getMonth() + 1;
				mDay = mDatePicker.getDayOfMonth();
				// getCurrentHour gives 0 to 23 whatever the display mode; the returned Integer is
				// unboxed.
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

	public int getYear() {
		return mYear;
	}

	/** 1 到 12 */
	public int getMonth() {
		return mMonth;
	}

	public int getDay() {
		return mDay;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}
}
