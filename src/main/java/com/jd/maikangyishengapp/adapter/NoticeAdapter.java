/*
 * Lists notices, one row per NoticeBean, with a title, a creation time, content, an image and a
 * marker for status "0". Rows are recycled through a ViewHolder held in the row's tag. Images load
 * through the shared ImageLoader after a default picture is set.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.NoticeBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    Activity activity;
    NoticeBean dBean;
    List<NoticeBean> dList;
    /**
     * Shared by every instance; caches notice images in memory and on disk.
     */
    private static DisplayImageOptions mOptions =new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    public NoticeAdapter(List<NoticeBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // A null list counts as an empty list and shows no rows.
        return dList!=null?dList.size():0;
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
        ViewHolder viewHolder;
        // The first use of a row inflates the layout and caches its children. Later binds take the
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_notice, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean=dList.get(position);
        viewHolder.tv_title.setText(dBean.getTitle());
        viewHolder.tv_time.setText(dBean.getCreatedate());
        viewHolder.tv_content.setText(dBean.getContent());
        // The tag is set and then tested, so the image load runs only when the notice id is
        // non-null.
        viewHolder.iv_img.setTag(dBean.getId());
        // The default picture is set first, so a recycled row never shows the previous notice's
        // image.
        viewHolder.iv_img.setImageResource(R.drawable.moren3);
        if (viewHolder.iv_img.getTag() != null && viewHolder.iv_img.getTag().equals(dBean.getId())){
            if (dBean.getImages() != null) {
                // Backslashes in the stored path become double slashes before the path is appended
                // to the fixed base URL.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImages().replace("\\","//"), viewHolder.iv_img, mOptions);//显示网络图片
            }
        }
       // Only status "0" shows the iv_yuan marker, and every other value hides it. Both branches
       // set visibility, so a recycled row is always reset.
       if (dList.get(position).getStatus().equals("0")){
        viewHolder.iv_yuan.setVisibility(View.VISIBLE);
       }else {
           viewHolder.iv_yuan.setVisibility(View.GONE);
       }

        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated row.
     */
    public class ViewHolder {
        TextView tv_title;
        ImageView iv_img,iv_yuan;
        TextView tv_time;
        TextView tv_content;

    }
}
