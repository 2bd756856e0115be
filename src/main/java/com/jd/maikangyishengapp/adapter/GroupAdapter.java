/*
 * Lists groups with a round avatar, name and member count, loading avatars through the shared
 * ImageLoader with memory and disk caching.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.GroupBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 技术联盟群组列表
 */
public class GroupAdapter extends BaseAdapter {
    Activity activity;
    List<GroupBean> dList;
    GroupBean dBean;
    /**
     * Static options shared by every instance: memory and disk caching on.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public GroupAdapter(List<GroupBean> dList, Activity activity) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_group, null);
            viewHolder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // Adds the suffix "人" to the member count, e.g. 12 becomes "12人".
        viewHolder.tv_number.setText(dBean.getMemberNumber() + "人");
        // The default head image is set first, so a recycled row or a group without an image never
        // shows another group's avatar.
        viewHolder.iv_img.setImageResource(R.drawable.pic_head);
        // Loads an avatar only for a non-null, non-empty path; each backslash becomes "//" before
        // the path is appended to the server prefix.
        if (dBean.getImage() != null && !dBean.getImage().equals("")) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImage().replace("\\", "//"), viewHolder.iv_img, mOptions);
        }
        return convertView;
    }

    public class ViewHolder {
        RoundImageView iv_img;
        TextView tv_name;
        TextView tv_number;
    }
}
