/*
 * Lists the DiseaseSecondBean entries it is given, one name per row, and reuses recycled rows
 * through a ViewHolder kept in the row's tag.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;

import java.util.List;

/**
 * 视频分类选择：所选大类下的分类列表
 */
public class VideoTypeAdapter extends BaseAdapter {
    List<DiseaseSecondBean> dList;
    Activity activity;
    /**
     * Holds only the bean of the row bound most recently and is overwritten on every getView, so
     * read it only inside that call.
     */
    DiseaseSecondBean dBean;

    public VideoTypeAdapter(List<DiseaseSecondBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not called for it.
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
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_videotype, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call keeps a recycled row from showing an earlier entry's name.
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
    }
}
