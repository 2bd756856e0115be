/*
 * Lists courses, one row each with the doctor name, course name, hospital, a short introduction, a
 * registration deadline label and a round image. getView recycles rows through a ViewHolder kept
 * in the view tag and rewrites every text field on each bind. Paragraph tags are stripped from the
 * introduction before it is shown. The image starts as a default head picture and is replaced by a
 * cached network image only when the course has an image path.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.CurriculumBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CurriculumAdapter extends BaseAdapter {
    List<CurriculumBean> dList;
    Activity activity;
    CurriculumBean dBean;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();


    public CurriculumAdapter(List<CurriculumBean> dList, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_curriculum, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_projectname = convertView.findViewById(R.id.tv_projectname);
            viewHolder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
            viewHolder.tv_intoduce = convertView.findViewById(R.id.tv_intoduce);
            viewHolder.tv_state = convertView.findViewById(R.id.tv_state);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);


        viewHolder.tv_name.setText(dBean.getDoctor_name());
        viewHolder.tv_projectname.setText(dBean.getName());
        viewHolder.tv_hospital.setText(dBean.getHospital_name());
        if (!TextUtils.isEmpty(dBean.getIntroduce())) {
            // The introduction is cleared when empty, so a recycled row does not keep the
            // previous row's text.
            String content = dBean.getIntroduce().replace("<p>", "").replace("</p>", "");
            // Only the literal "<p>" and "</p>" are removed; other markup stays as text, e.g.
            // "<p>Intro <b>x</b></p>" shows as "Intro <b>x</b>" after the label.
            viewHolder.tv_intoduce.setText("简介："+content);

        } else {
            viewHolder.tv_intoduce.setText("");
        }
        // The deadline is appended exactly as getEndDate returns it; a null value shows as the
        // text "null".
        viewHolder.tv_state.setText("报名时间：截止"+dBean.getEndDate());
        viewHolder.iv_img.setTag(dBean.getId());
        // The default head picture is drawn first so a recycled row does not show the previous
        // course's image while loading.
        viewHolder.iv_img.setImageResource(R.drawable.pic_head);
        if (viewHolder.iv_img.getTag() != null && viewHolder.iv_img.getTag().equals(dBean.getId()) && dBean.getImg() != null) {
            // Runs only when the course has an image path; backslashes in it are replaced by "//"
            // before the request.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"), viewHolder.iv_img, mOptions);
        }

        return convertView;
    }


    public class ViewHolder {
        TextView tv_name;
        TextView tv_projectname;
        TextView tv_hospital;
        TextView tv_intoduce;
        TextView tv_state;
        RoundImageView iv_img;
    }
}
