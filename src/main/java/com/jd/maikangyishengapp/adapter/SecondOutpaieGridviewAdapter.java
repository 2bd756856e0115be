/*
 * Fills a grid of WzBean entries. Each cell's label depends only on its position, so every run of
 * three consecutive cells reads morning, afternoon and evening. The cell's style comes from the
 * entry's sign string. A value of "0" gives the drawable background and gray text, and any other
 * value gives the brown background with white text.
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

/**门诊收方填充页面*/
public class SecondOutpaieGridviewAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only ever holds the most recently bound entry.
     */
    WzBean dBean;
    Activity activity;
    List<WzBean> dList;
    public SecondOutpaieGridviewAdapter(List<WzBean> dList, Activity activity) {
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
        if (convertView==null){
            viewHolder = new ViewHolder();
            // Inflated once per new cell. The holder stored as the tag lets reused cells skip
            // findViewById.
            convertView = activity.getLayoutInflater().inflate(R.layout.gv_outpaiehabit,null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.rl_bg = convertView.findViewById(R.id.rl_bg);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The label cycles with the index. Position 4 gives 4%3=1, so it reads afternoon, and
        // position 6 gives 0, so it reads morning. The list contents never change the label.
        if (position%3==0){
            viewHolder.tv_name.setText("上午");
        }else if (position%3==1){
            viewHolder.tv_name.setText("下午");
        }else if (position%3==2){
            viewHolder.tv_name.setText("晚上");
        }
        dBean=dList.get(position);

        // Only the exact string "0" picks the gray style. Any other value, including an empty
        // string, gets the brown background and white text. Both branches set the background and
        // the text colour because reused cells keep their old styling.
        if (dList.get(position).getSign().equals("0")){
            viewHolder.rl_bg.setBackgroundResource(R.drawable.btn_worktime);
            viewHolder.tv_name.setTextColor(viewHolder.tv_name.getResources().getColor(R.color.gray));
        }else {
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
