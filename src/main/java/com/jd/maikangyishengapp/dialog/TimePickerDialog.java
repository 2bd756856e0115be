package com.jd.maikangyishengapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.jd.maikangyishengapp.R;

/**
 * Date and time picker dialog: the picked date is kept when the user confirms, and the listener
 * is told which button was pressed.
 */
public class TimePickerDialog {
    private Context context;
    private TimePickerDialogInterface listener;
    private DatePicker datePicker;
    private int year, month, day;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void showDateAndTimePickerDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_timepicker, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        year = datePicker.getYear();
                        month = datePicker.getMonth() + 1;
                        day = datePicker.getDayOfMonth();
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
                })
                .show();
    }

    public void setListener(TimePickerDialogInterface listener) {
        this.listener = listener;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }
}
