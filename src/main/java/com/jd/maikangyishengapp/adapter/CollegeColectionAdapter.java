/*
 * Lists collected videos with a cover image and name, loading covers through the shared
 * ImageLoader with memory and disk caching.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.VideocollectionBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我收藏的视频：封面和名称
 */
public class CollegeColectionAdapter extends BaseAdapter {
    List<VideocollectionBean> dList;
    Activity activity;
    VideocollectionBean dBean;
    /**
     * One static options object is shared by every instance and enables both memory and disk
     * caching.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public CollegeColectionAdapter(List<VideocollectionBean> dList, Activity activity) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_videocollection, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // Resets the cover to the default image first, so a recycled row never shows the previous
        // video's cover while loading, or when this video has no image.
        viewHolder.iv_img.setImageResource(R.drawable.moren3);
        if (!TextUtils.isEmpty(dBean.getImg())) {
            // Each backslash in the stored path becomes "//" before the path is appended to the
            // server prefix, e.g. "a\b.jpg" becomes "a//b.jpg".
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"), viewHolder.iv_img, mOptions);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
    }
}
