/*
 * Renders a list of city names in which one row, chosen by index, is drawn as selected: its marker
 * is visible, its name uses the highlight colour and its background is white. Every other row gets
 * an invisible marker, the darker default text colour and a tinted background. setDefSelect stores
 * the index and calls notifyDataSetChanged, so all visible rows are rebound against the new
 * selection.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    List<CityBean> dList;
    Activity activity;
    CityBean dBean;
    /**
     * Starts at 0 as an int field default, so the first row appears selected until setDefSelect is
     * called.
     */
    private int defItem;   //定义需要选中的item位置


    public CityAdapter(List<CityBean> dList, Activity activity) {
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

    public  void  setDefSelect(int position){
        this.defItem=position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_city, null);
            viewHolder.rl_rdmore = convertView.findViewById(R.id.rl_rdmore);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());

        // Both branches set the marker, text colour and background, so a recycled view never keeps
        // the previous row's highlight.
        if (defItem == position) {
            viewHolder.iv_img.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#BE8D38"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.white);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so the name does not shift between
            // selected and unselected rows.
            viewHolder.iv_img.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.brownFBF7F2);
        }

        return convertView;
    }


    public class ViewHolder {
        RelativeLayout rl_rdmore;
        View iv_img;
        TextView tv_name;
    }
}
