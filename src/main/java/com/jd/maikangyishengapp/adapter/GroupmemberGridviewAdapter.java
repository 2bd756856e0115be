/*
 * Feeds a grid of group members, each cell showing the member's name and a round avatar loaded
 * through Universal Image Loader. Cells are reused through the ViewHolder tag. Each bind first
 * resets the avatar to a placeholder drawable, then starts an image load only when the member has
 * both an id and an image path.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.GroupmemberBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupmemberGridviewAdapter extends BaseAdapter {

    List<GroupmemberBean> dList;
    Activity activity;
    GroupmemberBean dBean;

    /**
     * Shared by every instance of the adapter; avatars are cached in memory and on disk, so
     * revisited cells can be served from the cache.
     */
    private static DisplayImageOptions mOptions  = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public GroupmemberGridviewAdapter(List<GroupmemberBean> dList,
                                      Activity activity) {
        super();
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
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.gv_item_group, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.iv_headportrait = (RoundImageView) convertView
                    .findViewById(R.id.iv_headportrait);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       dBean=dList.get(position);
        // The avatar view is tagged with the member id, so a recycled cell carries the id of the
        // member it is now bound to.
        viewHolder.iv_headportrait.setTag(dBean.getMemberId());
        // Resetting to the placeholder first stops a reused cell from showing the previous
        // member's avatar while the new one loads, or when this member has no image.
        viewHolder.iv_headportrait.setImageResource(R.drawable.pic_head);
        // The tag was just set to the member id, so this check passes only when both the id and
        // the image path are non-null.
        if (viewHolder.iv_headportrait.getTag() != null
                && viewHolder.iv_headportrait.getTag().equals(
                dBean.getMemberId()) && dBean.getImage() != null) {
            // Backslashes in the stored image path are replaced before the path is appended to the
            // server URL.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImage().replace("\\","//"),viewHolder.iv_headportrait,mOptions);

        }
        viewHolder.tv_name.setText(dBean.getName());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        RoundImageView iv_headportrait;
    }

}
