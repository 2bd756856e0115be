/*
 * Supplies rows for a list of case records, each showing a member name, order date, round avatar
 * and gender icon. Rows are recycled through a ViewHolder kept in the tag. Unlike the other
 * adapters, this one handles the row tap itself and needs no callback. A tap starts
 * ViewdiaryActivity with the record's order id as the "id" extra, using the Activity passed to the
 * constructor as the context.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.ViewdiaryActivity;
import com.jd.maikangyishengapp.bean.CaseBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 患者里诊治列表
 */
public class MycaseAdapter extends BaseAdapter {
    Activity activity;
    List<CaseBean> dList;
    CaseBean dBean;
    /**
     * Static and shared by all instances; avatars are cached in memory and on disk so a row
     * scrolled back into view can reuse a fetched image.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    public MycaseAdapter(List<CaseBean> List,  Activity activity) {
        this.dList=List;
        this.activity=activity;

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
        // Only a fresh row is inflated and has its children looked up; recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_mycase, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_comment =  (TextView)convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_detaial=(TextView)convertView.findViewById(R.id.tv_detaial);
            viewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            viewHolder.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.iv_sex=(ImageView)convertView.findViewById(R.id.iv_sex);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getMemberName());
        viewHolder.tv_time.setText(dBean.getOrderDate());
        // The avatar is tagged with the order id and reset to the default head picture first, so a
        // recycled row drops the previous member's face. With a null order id the tag check fails
        // and the default picture stays.
        viewHolder.iv_head.setTag(dBean.getOrderId());
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        //从网络获取图片
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getOrderId())) {
           // A null member image keeps the default head. Otherwise each backslash in the stored
           // path becomes "//" and the result is appended to the server's show URL.
           if (dBean.getMemberImg()!=null){ ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getMemberImg().replace("\\", "//"), viewHolder.iv_head, mOptions);}
        }
        // The record is looked up in dList when the tap happens, not at bind time, so the id sent
        // is whichever record sits at that position then.
        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ViewdiaryActivity.class);
                // The order id travels under the key "id", so the started activity has to read it
                // with that same key.
                intent.putExtra("id",dList.get(position).getOrderId());
                activity.startActivity(intent);
            }
        });

        // Only "1" shows the male icon; any other value, including empty or none, shows the
        // female one.
        if ("1".equals(dList.get(position).getMemberGender())){
            viewHolder.iv_sex.setImageResource(R.drawable.icon_man);
        }else {
            viewHolder.iv_sex.setImageResource(R.drawable.icon_woman);
        }
        return convertView;
    }
    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_comment;
        TextView tv_detaial;
        RelativeLayout rl_ck;
        RoundImageView iv_head;
        ImageView iv_sex;

    }

}
