/*
 * Lists the user's uploaded videos, one row per MyVideoBean, with a title, a cover image and a
 * review state shown as text plus an icon. Rows are recycled through a ViewHolder kept in the
 * row's tag. Covers load through the shared ImageLoader after a default picture is set, and the
 * adapter adds no click handling.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyVideoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyvideoAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Shared by every instance; caches covers in memory and on disk.
     */
    private static DisplayImageOptions mOptions =new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    MyVideoBean dBean;
    List<MyVideoBean> dList;
    public MyvideoAdapter(List<MyVideoBean> dList, Activity activity) {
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
        // The first use of a row inflates the layout and stores its children in a holder. A
        // recycled row reuses that holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_myvideo, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         dBean=dList.get(position);
        viewHolder.tv_title.setText(dBean.getName());
        // Review states "0", "1" and "2" each pick their own label and icon. Any other value
        // changes neither, so the row keeps what it showed before.
        if (dBean.getIsExamine().equals("0")){
            viewHolder.tv_state.setText("审核中");
            viewHolder.iv_state.setImageResource(R.drawable.icon_video_in);
        }else if (dBean.getIsExamine().equals("1")){
            viewHolder.tv_state.setText("审核通过");
            viewHolder.iv_state.setImageResource(R.drawable.icon_video_finish);
        }else if (dBean.getIsExamine().equals("2")){
            viewHolder.tv_state.setText("审核不通过");
            viewHolder.iv_state.setImageResource(R.drawable.icon_video_no);
        }
        // The tag is set and then tested, so the cover load runs only when the video id is
        // non-null.
        viewHolder.iv_img.setTag(dList.get(position).getId());
        // The default picture replaces the previous item's cover on a recycled row before any new
        // load starts.
        viewHolder.iv_img.setImageResource(R.drawable.moren2);
        if (viewHolder.iv_img.getTag() != null && viewHolder.iv_img.getTag().equals(dList.get(position).getId())){
            if (dList.get(position).getImage() != null) {
                // Backslashes in the stored path become double slashes before the path is appended
                // to the fixed base URL.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dList.get(position).getImage().replace("\\","//"), viewHolder.iv_img, mOptions);//显示网络图片
            }
        }


        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated row.
     */
    public class ViewHolder {
        TextView tv_title;
        ImageView iv_img,iv_state;
        TextView tv_state;

    }
}
