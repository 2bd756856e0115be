/*
 * Lists colleges as rows, each with its name and a nested grid of child items taken from
 * getChildProBooks. Tapping a grid cell opens the college second-level screen with that child's
 * name and id. Rows are recycled through a ViewHolder kept in the view tag, and every bind creates
 * a new CollegeGridviewAdapter for the row's children. The shared dBean and hAdapter fields hold
 * only the last row bound.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.CollegesecondActivity;
import com.jd.maikangyishengapp.bean.CollegelistBean;
import com.jd.maikangyishengapp.view.MkGridView;

import java.util.List;

public class CollegeAdapter extends BaseAdapter {
    List<CollegelistBean> dList;
    Activity activity;
    CollegelistBean dBean;
    private CollegeGridviewAdapter hAdapter;


    public CollegeAdapter(List<CollegelistBean> dList, Activity activity) {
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
        // Ids are the list positions, not college ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_college, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.gv_main = convertView.findViewById(R.id.gv_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);

        viewHolder.tv_name.setText(dBean.getName()); //学院名称

        // When children exist, the grid gets both an adapter and a tap listener; otherwise it only
        // gets an adapter built from the same list, which may be empty or null.
        if (dBean.getChildProBooks() != null && dBean.getChildProBooks().size() > 0) {
            hAdapter = new CollegeGridviewAdapter(dBean.getChildProBooks(), activity);
            viewHolder.gv_main.setAdapter(hAdapter);

            viewHolder.gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                    Intent intent;
                    intent = new Intent(activity, CollegesecondActivity.class);
                    // Reads through dList.get(position) captured at bind time rather than dBean,
                    // which later binds overwrite; position2 is the cell index, so tapping the
                    // first cell of row 3 sends child 0 of college 3.
                    intent.putExtra("name", dList.get(position).getChildProBooks().get(position2).getName());
                    intent.putExtra("id", dList.get(position).getChildProBooks().get(position2).getId());
                    activity.startActivity(intent);
                }
            });
        } else {
            // Replacing the adapter here ensures a recycled row does not keep showing the previous
            // college's children.
            hAdapter = new CollegeGridviewAdapter(dBean.getChildProBooks(), activity);
            viewHolder.gv_main.setAdapter(hAdapter);
        }


        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        MkGridView gv_main;
    }
}
