/*
 * Backs a list of DiseaseBean rows and highlights one of them, the index given to setDefSelect,
 * with a visible icon, yellow name text and a white background. Every other row gets a hidden
 * icon, dark text and a brown background. getView builds each row once and then reuses it through
 * a ViewHolder kept as the view's tag.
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
import com.jd.maikangyishengapp.bean.DiseaseBean;

import java.util.List;

/**项目填充收藏适配器*/
public class ProjectcollectionAdapter extends BaseAdapter {
    DiseaseBean dBean;
    Activity activity;
    List<DiseaseBean> dList;
    /**
     * An int field starts at 0, so the first row is highlighted until setDefSelect is called.
     */
    private int defItem;
    public ProjectcollectionAdapter(List<DiseaseBean> dList, Activity activity) {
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

    /**
     * Stores the index and calls notifyDataSetChanged so visible rows rebind. An index outside 0
     * to count minus 1 leaves no row highlighted.
     */
    public void setDefSelect(int postion) {
        this.defItem = postion;
        this.notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            // This branch only runs for a new view. It caches the three child views in the holder
            // so later reuses skip findViewById.
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_project,null);
            viewHolder.rl_rdmore=convertView.findViewById(R.id.rl_rdmore);
            viewHolder.iv_img=convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // dBean is overwritten on every call, so after a bind it holds the last bound row, not a
        // selection.
        dBean=dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // Both branches set all three views because a reused row keeps the styling of whatever
        // position it showed before.
        if (defItem == position) {
            viewHolder.iv_img.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#F7C104"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.white);
        }else {
            viewHolder.iv_img.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.rl_rdmore.setBackgroundResource(R.color.brownF3EEE5);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        RelativeLayout rl_rdmore;
        ImageView iv_img;
    }
}
