/*
 * Binds a list of SubordinateprojectBean items to a ListView, showing each item's getName() in one
 * TextView per row. getView reuses recycled rows through a ViewHolder kept in the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.SubordinateprojectBean;

import java.util.List;

/** 附加项目列表适配器：每行显示附加项目的名称 */
public class ProjectziAdapter extends BaseAdapter {
    /**
     * The caller's list reference is stored as is, and a null list yields zero rows.
     */
    List<SubordinateprojectBean> dList;
    Activity activity;

    public ProjectziAdapter(List<SubordinateprojectBean> dList, Activity activity) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_projectzi, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row never keeps the previous item's
        // name.
        viewHolder.tv_name.setText(dList.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
    }
}
