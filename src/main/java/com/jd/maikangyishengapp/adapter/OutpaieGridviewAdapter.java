/*
 * Feeds a grid of time slots, labelling each cell from its position and colouring it from its
 * item's sign value. getView reuses a cached ViewHolder. The label cycles through three names by
 * position modulo 3. The background and text colour come from comparing the item's sign with "0".
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.WzBean;

import java.util.List;

/**
 * The list is read only by position, so it must hold the slots in row order, three per row.
 */
public class OutpaieGridviewAdapter extends BaseAdapter {
    Activity activity;
    List<WzBean> dList;
    WzBean dBean;


    public OutpaieGridviewAdapter(List<WzBean> dList, Activity activity) {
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
            // Inflated once per cell; the looked-up views ride along as the tag for recycled
            // cells.
            convertView = activity.getLayoutInflater().inflate(R.layout.gv_outpaiehabit, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


    // Each row has three cells: morning, afternoon, evening
    if(position%3==0){
        // Positions 0, 3, 6 get the first label, 1, 4, 7 the second, and 2, 5, 8 the third; a
        // non-negative position modulo 3 is always 0, 1 or 2.
        viewHolder.tv_name.setText("上午");
    }else if(position%3==1){
        viewHolder.tv_name.setText("下午");
    }else if(position%3==2){
        viewHolder.tv_name.setText("晚上");
    }
    dBean = dList.get(position);
        // Sign is compared as a string: "0" gives the bordered drawable with gray text, any other
        // value the brown fill with white text.
        if (dList.get(position).getSign().equals("0")) {
            viewHolder.rl_bg.setBackgroundResource(R.drawable.btn_worktime);
            viewHolder.tv_name.setTextColor(viewHolder.tv_name.getResources().getColor(R.color.gray));
        } else {
            viewHolder.rl_bg.setBackgroundResource(R.color.brownBE8D38);
            viewHolder.tv_name.setTextColor(viewHolder.tv_name.getResources().getColor(R.color.white));
        }

        return convertView;
    }


public class ViewHolder {
    TextView tv_name;
    RelativeLayout rl_bg;
}
}
