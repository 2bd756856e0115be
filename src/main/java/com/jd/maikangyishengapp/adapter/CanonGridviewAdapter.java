/*
 * Grid of book names in which the position last passed to setDefSelect is drawn in brown and every
 * other cell in dark grey. defItem starts at -1, so no cell is highlighted until a selection is
 * made.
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
 * 宝典书目宫格：显示书名，setDefSelect 选中的一本用棕色显示
 */
public class CanonGridviewAdapter extends BaseAdapter {
    List<BookBean> dList;
    Activity activity;
    BookBean dBean;
    /**
     * Highlighted position; -1 matches no position.
     */
    private int defItem = -1;

    public CanonGridviewAdapter(List<BookBean> dList, Activity activity) {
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

    public void setDefSelect(int position) {
        this.defItem = position;
        // Redraws the grid so the new highlight shows at once.
        notifyDataSetChanged();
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
            convertView = activity.getLayoutInflater().inflate(R.layout.gv_item_canon, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getBookname());
        // Both branches set a colour because a recycled cell keeps the colour it last had; without
        // the else, old highlights would linger.
        if (defItem == position) {
            viewHolder.tv_name.setTextColor(activity.getResources().getColor(R.color.brown9C482B));
        } else {
            viewHolder.tv_name.setTextColor(activity.getResources().getColor(R.color.black333333));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
    }
}
