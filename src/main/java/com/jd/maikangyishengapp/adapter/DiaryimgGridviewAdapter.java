/*
 * Grid of diary pictures, loading each picture's path through the shared ImageLoader with memory
 * and disk caching.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 日记里的九宫格图片
 */
public class DiaryimgGridviewAdapter extends BaseAdapter {
    List<BannerBean> dList;
    Activity activity;
    /**
     * Static options shared by every instance: memory and disk caching on.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public DiaryimgGridviewAdapter(List<BannerBean> dList, Activity activity) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_diaryimg, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sets the default banner image first so a recycled cell shows no old picture while the
        // new one loads.
        viewHolder.iv_photo.setImageResource(R.drawable.btn_pm_banner);
        // Every cell requests its image; each backslash in the path becomes "//" before it is
        // appended to the server prefix.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dList.get(position).getPicture().replace("\\", "//"), viewHolder.iv_photo, mOptions);
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_photo;
    }
}
