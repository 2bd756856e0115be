/*
 * Lists post comments with the author's round avatar, name, time, content and post title, loading
 * avatars through the shared ImageLoader with memory and disk caching.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.PostCommentBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子评论列表
 */
public class MymessagePostcommentAdapter extends BaseAdapter {
    Activity activity;
    List<PostCommentBean> dList;
    PostCommentBean dBean;
    /**
     * Static options shared by every instance: memory and disk caching on.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public MymessagePostcommentAdapter(List<PostCommentBean> dList, Activity activity) {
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
        // Inflates and caches all five views only for a new row; recycled rows take them from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_postcomment, null);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getAuthorname());
        viewHolder.tv_time.setText(dBean.getCreatedate());
        viewHolder.tv_content.setText(dBean.getContent());
        viewHolder.tv_title.setText(dBean.getTitle());
        // Stores the comment id as the avatar view's tag, so code holding the view can recover
        // which comment it shows.
        viewHolder.iv_head.setTag(dBean.getId());
        // Resets to the default head image before loading, so a recycled row never shows the
        // previous author's face.
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        // Only a null avatar path keeps the default image; otherwise each backslash becomes "//"
        // before the path is appended to the server prefix.
        if (dBean.getAuthorimg() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getAuthorimg().replace("\\", "//"), viewHolder.iv_head, mOptions);
        }
        return convertView;
    }

    public class ViewHolder {
        RoundImageView iv_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_title;
    }
}
