/*
 * Lists disease categories, each row showing a category name above a nested MkRecyclerView of that
 * category's child items. getView builds a new DiseasechildryAdapter per row from
 * getChildProBooks. When the category has children, getView also registers an item click listener
 * on it. Tapping a child puts its id and name into the activity's result with code 100 and
 * finishes the activity, ending the screen.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;

import java.util.List;

public class DiseaseAdapter extends BaseAdapter {
    Activity activity;
    DiseaseSecondBean dBean;
    List<DiseaseSecondBean> dList;
    private DiseasechildryAdapter diseasechildryadapter;

    public DiseaseAdapter(List<DiseaseSecondBean> dList, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_disease, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.rc_main = (MkRecyclerView) convertView.findViewById(R.id.rc_main);
            // The layout manager and item animator are set once, when the row is inflated.
            // Recycled rows keep them and only swap the adapter below.
            MkLayoutManager manager = new MkLayoutManager(true);
            viewHolder.rc_main.setLayoutManager(manager);
            //设置RecyclerView 对Item操作的动画
            viewHolder.rc_main.setItemAnimator(new DefaultItemAnimator());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dList.get(position).getName());
        // When the child list is empty, the adapter is set without a click listener, so that row
        // offers nothing to select.
        if (dList.get(position).getChildProBooks() == null || dList.get(position).getChildProBooks().size() <= 0) {
            diseasechildryadapter = new DiseasechildryAdapter(dBean.getChildProBooks(), activity);
            viewHolder.rc_main.setAdapter(diseasechildryadapter);
        } else {
            diseasechildryadapter = new DiseasechildryAdapter(dList.get(position).getChildProBooks(), activity);
            viewHolder.rc_main.setAdapter(diseasechildryadapter);
            diseasechildryadapter.setOnItemClickListener(new DiseasechildryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position1) {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // The extras keys are "diaeaseid" and "diaeasename" exactly as spelled, and
                    // the receiving activity must read those same keys.
                    data.putString("diaeaseid",dList.get(position).getChildProBooks().get(position1).getId());
                    data.putString("diaeasename",dList.get(position).getChildProBooks().get(position1).getName());
                    intent.putExtras(data);
                    // The result is set before finish, so result code 100 and the extras reach the
                    // activity that started this one.
                    activity.setResult(100, intent);
                    activity.finish();
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        MkRecyclerView rc_main;
    }
}
