/*
 * Grid of a patient's living habits, showing each entry's getBookname text in one cell.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BookBean;

import java.util.List;

/**
 * Grid adapter for a patient's living habits: one cell per habit name.
 */
public class HabitGridviewAdapter extends BaseAdapter {
    List<BookBean> dList;
    Activity activity;

    public HabitGridviewAdapter(List<BookBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when none is being recycled.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_habit, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_habit)).setText(dList.get(position).getBookname());
        return convertView;
    }
}
