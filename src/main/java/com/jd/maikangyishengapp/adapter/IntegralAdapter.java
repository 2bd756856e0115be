/*
 * Lists points records, each row showing name, creation date and points value, reusing rows
 * through a ViewHolder stored as the view's tag.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.IntegralBean;

import java.util.List;

/**
 * 积分记录：名称、时间、积分
 */
public class IntegralAdapter extends BaseAdapter {
    Activity activity;
    List<IntegralBean> dList;

    public IntegralAdapter(List<IntegralBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        ViewHolder viewHolder;
        // Inflates and caches the three text views only for a new row; recycled rows take them
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_integral, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row never keeps text from an
        // earlier record.
        IntegralBean dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        viewHolder.tv_time.setText(dBean.getCreatedate());
        viewHolder.tv_integral.setText(dBean.getIntegral());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name, tv_time, tv_integral;
    }
}
