package com.jd.maikangyishengapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期、时间选择框：showDateAndTimePickerDialog 选日期，showTimePickerDialog 选时刻（24 小时）。
 * 按“确定”后 getYear、getMonth（1 到 12）、getDay、getHour、getMinute 是所选的值，并回调
 * positiveListener；按“取消”回调 negativeListener。未选时为当前时间。
 */
public class TimePickerDialog {
    private Context context;
    private TimePickerDialogInterface listener;
    private int year, month, day, hour, minute;

    public TimePickerDialog(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public void setListener(TimePickerDialogInterface listener) {
        this.listener = listener;
    }

    public void showDateAndTimePickerDialog() {
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(year, month - 1, day, null);
        show(datePicker, new Runnable() {
            @Override
            public void run() {
                year = datePicker.getYear();
                month = datePicker.getMonth() + 1;
                day = datePicker.getDayOfMonth();
            }
        });
    }

    public void showTimePickerDialog() {
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        show(timePicker, new Runnable() {
            @Override
            public void run() {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
            }
        });
    }

    private void show(View picker, final Runnable read) {
        new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        read.run();
                        if (listener != null) {
                            listener.positiveListener();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.negativeListener();
                        }
                    }
                }).show();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }
}
