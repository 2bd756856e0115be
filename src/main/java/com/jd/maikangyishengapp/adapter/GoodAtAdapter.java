/*
 * Feeds a ListView in which each row shows a group name above a nested MkRecyclerView of that
 * group's child entries from getChildProBooks. Each row is inflated once and reused through the
 * ViewHolder tag, but every bind builds a fresh DiseasechildryAdapter for the nested list. When a
 * row has children, tapping one puts that entry's id and name into a result Intent, sets result
 * code 100 on the hosting activity and finishes it.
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

public class GoodAtAdapter extends BaseAdapter {

    List<DiseaseSecondBean> dList;
    Activity activity;
    /**
     * Holds the bean of the row bound most recently; every getView call overwrites it, so it is
     * only meaningful within one call.
     */
    DiseaseSecondBean dBean;
    /**
     * Also replaced on every bind, so it only keeps the nested adapter of the last row drawn.
     */
    private DiseasechildryAdapter diseasechildryadapter;

    public GoodAtAdapter(List<DiseaseSecondBean> dList, Activity activity) {
        super();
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
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.lv_item_disease, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.rc_main = (MkRecyclerView) convertView
                    .findViewById(R.id.rc_main);
            // The layout manager and item animator are set only when a row is first inflated, so
            // recycled rows keep them and only the nested adapter is swapped on each bind.
            MkLayoutManager manager = new MkLayoutManager(true);
            viewHolder.rc_main.setLayoutManager(manager);
            viewHolder.rc_main.setItemAnimator(new DefaultItemAnimator());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        if(dList.get(position).getChildProBooks()!=null&&dList.get(position).getChildProBooks().size()>0){
            diseasechildryadapter = new DiseasechildryAdapter(
                    dList.get(position).getChildProBooks(), activity);
            viewHolder.rc_main.setAdapter(diseasechildryadapter);
            diseasechildryadapter
                    .setOnItemClickListener(new DiseasechildryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int itemPosition) {
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putString("diaeaseid",
                                    dList.get(position).getChildProBooks()
                                            .get(itemPosition).getId());
                            data.putString("diaeasename",
                                    dList.get(position).getChildProBooks()
                                            .get(itemPosition).getName());
                            intent.putExtras(data);
                            // The result is set before finish so the calling screen receives code
                            // 100 together with the extras.
                            activity.setResult(100, intent);
                            activity.finish();

                        }
                    });
        }else{
            // Rows without children still get a new nested adapter, which replaces any adapter a
            // recycled row carried from an earlier position, but no click listener is set on it.
            diseasechildryadapter = new DiseasechildryAdapter(
                             dBean.getChildProBooks(), activity);
            viewHolder.rc_main.setAdapter(diseasechildryadapter);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        MkRecyclerView rc_main;
    }
}
