/*
 * Supplies rows for a list of posts, each with a title, a comment count, an HTML excerpt with
 * images removed, and the author's avatar. The type string given at construction fixes the variant
 * for every row. With "0", tv_time shows the creation date and the author and tv_data are hidden.
 * With "1", tv_time is hidden and tv_data shows the date beside the author name. Rows are recycled
 * through a ViewHolder in the tag, and tapping tv_guanzhu passes the row position to the ONCLICK
 * callback.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.PostBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的帖子列表
 */
public class MypostAdapter extends BaseAdapter {
    Activity activity;
    List<PostBean> dList;
    PostBean dBean;
    private ONCLICK clickBack;
    /**
     * Static and shared by every instance; author avatars are cached in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Compared with equals in getView, so it must not be null; a value other than "0" or "1" sets
     * neither the date nor the author.
     */
    private String type;

    public MypostAdapter(List<PostBean> List, Activity activity, String type, ONCLICK cliick) {
        this.dList = List;
        this.activity = activity;
        this.type = type;
        this.clickBack=cliick;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its children looked up; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_mypost, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_auther =  (TextView)convertView.findViewById(R.id.tv_auther);
            viewHolder.tv_guanzhu=(TextView)convertView.findViewById(R.id.tv_guanzhu);
            viewHolder.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_data=(TextView)convertView.findViewById(R.id.tv_data);
            viewHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
      // Since type never changes for an adapter, every recycled row passed through this same
      // branch before. The "0" branch therefore never needs to make tv_time visible again.
      if (type.equals("0")){
          viewHolder.tv_time.setText(dBean.getCreatedate());
          viewHolder.tv_auther.setVisibility(View.GONE);
          viewHolder.tv_data.setVisibility(View.GONE);
      }else if (type.equals("1")){
          viewHolder.tv_time.setVisibility(View.GONE);
          viewHolder.tv_auther.setVisibility(View.VISIBLE);
          viewHolder.tv_auther.setText(dBean.getAuthorname());
          viewHolder.tv_data.setVisibility(View.VISIBLE);
         viewHolder.tv_data.setText(dBean.getCreatedate());
      }
        viewHolder.tv_name.setText(dBean.getTitle());
        // For example, a comment number of 5 gives the label "评论(5)".
        viewHolder.tv_number.setText("评论("+dBean.getCommentnum()+")");
        // Removes each img tag case-insensitively before rendering, e.g. "<p>Hi<IMG
        // src=\"a.png\"></p>" becomes "<p>Hi</p>", leaving Html.fromHtml only text and formatting.
        // The pattern needs whitespace after "img" and at least one more character before ">", so
        // a bare "<img>" stays. The content must not be null, since the matcher is built from it.
        Pattern p_script = Pattern.compile("<img\\s[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(dBean.getContent());
        String htmlStr = m_script.replaceAll("");
        viewHolder.tv_content.setText(Html.fromHtml(htmlStr));

        // The avatar is tagged with the post id and reset to the default head first, so a recycled
        // row does not keep showing another author's picture.
        viewHolder.iv_head.setTag(dList.get(position).getId());
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        //从网络获取图片
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dList.get(position).getId())) {
           // A null author image leaves the default head; otherwise backslashes in the path are
           // turned into "//" before the path is joined to the show URL.
           if (dList.get(position).getAuthorimg()!=null){ ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dList.get(position).getAuthorimg().replace("\\", "//"), viewHolder.iv_head, mOptions);
        }}
        // The listener is replaced on each bind so that the callback receives the row's current
        // position.
        viewHolder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.onclIck(position);
            }
        });

        return convertView;
    }
    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_number;
        TextView tv_auther;
        TextView tv_guanzhu;
        TextView tv_data;
        TextView tv_content;
        RoundImageView iv_head;


    }
    /**
     * A click callback accepted by the constructor; each row's tv_guanzhu calls it with its position.
     */
    public interface ONCLICK {
        void onclIck(int position); }
}
