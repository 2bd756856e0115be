/*
 * Feeds a ListView of GoodtypeBean names in which one row, chosen by index, is drawn as selected.
 * setDefSelect records that index and triggers a full redraw, and getView compares each row's
 * position with it to choose the indicator visibility, text colour and background. Because views
 * are reused through the ViewHolder tag, every bind sets all three properties for both states.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.GoodtypeBean;

import java.util.List;

public class GoodstypeAdapter extends BaseAdapter {

    List<GoodtypeBean> dList;
    Activity activity;
    GoodtypeBean dBean;
    /**
     * Index of the highlighted row. It starts at 0, so the first row appears selected until
     * setDefSelect is called; an index outside the list highlights no row.
     */
    private int defItem;

    public GoodstypeAdapter(List<GoodtypeBean> dList, Activity activity) {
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
    public void setDefSelect(int position){
        this.defItem=position;
        notifyDataSetChanged();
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
                    R.layout.lv_item_project, null);
            viewHolder.rl_rdmore = (RelativeLayout) convertView
                    .findViewById(R.id.rl_rdmore);
            viewHolder.iv_img = (ImageView) convertView
                    .findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // Both branches set all three properties, so a recycled row never keeps the look of the
        // position it showed before.
        if (defItem == position) {
            viewHolder.iv_img.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#F7C104"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.white);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows share the same layout.
            viewHolder.iv_img.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.brownF3EEE5);
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout rl_rdmore;
        ImageView iv_img;
        TextView tv_name;
    }

}
