/*
 * Supplies rows for a list of book records, each with a title, author, description and a cover
 * image loaded from a server path. Rows are recycled through a ViewHolder kept in the tag. Each
 * row's two text buttons pass the row position to the deletebook and resdbook callbacks given to
 * the constructor. The adapter itself removes and opens nothing, leaving both actions to those
 * callbacks.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.CannondetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的书房
 */
public class MybookAdapter extends BaseAdapter {
    Activity activity;
    List<CannondetailBean> dList;
    CannondetailBean dBean;
    private deletebook callBack;
    private resdbook readBack;
    /**
     * Static, so every instance shares it; covers are cached both in memory and on disk, which
     * lets rows scrolled back into view reuse an image already fetched.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();


    public MybookAdapter(List<CannondetailBean> List, Activity activity, deletebook callBack, resdbook readBack) {
        this.dList = List;
        this.activity = activity;
        this.callBack = callBack;
        this.readBack = readBack;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its children looked up only for a fresh row; recycled rows
        // take the cached holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_mybook, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_yc = (TextView) convertView.findViewById(R.id.tv_yc);
            viewHolder.tv_yd = (TextView) convertView.findViewById(R.id.tv_yd);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        // The cover is tagged with the book id and reset to the placeholder before any load, so a
        // recycled row stops showing the previous book's cover while its own loads. The tag check
        // below then passes whenever the id is not null, since the tag was just set from it; with
        // a null id no load is started.
        viewHolder.ivImg.setTag(dBean.getId());
        viewHolder.ivImg.setImageResource(R.drawable.moren1);
                        //从网络获取图片
        if (viewHolder.ivImg.getTag() != null && viewHolder.ivImg.getTag().equals(dBean.getId())
                && dBean.getPicture() != null) {
            // Backslashes in the stored path become "//" before joining the base URL, e.g.
            // "a\b.jpg" becomes "a//b.jpg". A null picture keeps the placeholder.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getPicture().replace("\\", "//"), viewHolder.ivImg, mOptions);
        }
        // Both listeners are set again on each bind so that a recycled row passes its current
        // position rather than an old one.
        viewHolder.tv_yc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.deleteImgId(position);
            }
        });
        viewHolder.tv_yd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBack.resdbook(position);
            }
        });

        // Text is bound last; tv_type holds the book's description, not a type.
        viewHolder.tvTitle.setText(dBean.getBookname());
        viewHolder.tv_author.setText(dBean.getAuthor());
        viewHolder.tv_type.setText(dBean.getBookdescribe());
        return convertView;
    }


    public class ViewHolder {
        TextView tvTitle;
        TextView tv_author;
        TextView tv_type;
        TextView tv_yc;
        TextView tv_yd;
        TextView tv_time;
        ImageView ivImg;
    }
    /**
     * Called with the position of the row whose tv_yc was tapped.
     */
    public interface deletebook {
        void deleteImgId(int position); }
    /**
     * Called with the position of the row whose tv_yd was tapped.
     */
    public interface resdbook {void resdbook(int position); }
}
