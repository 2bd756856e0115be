/*
 * Lists enrolled people with their name and a status word, turning the numeric status string into
 * one of eight labels.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.StudentBean;

import java.util.List;

/** 报名列表适配器：每行显示报名人姓名和报名状态 */
public class EnrolmentAdapter extends BaseAdapter {
    /** 报名状态 "0" 到 "7" 的文字，与我的报名列表一致 */
    private static final String[] STATES = {"待审核", "审核通过", "已拒绝", "报名成功", "退款进行中", "退款完成",
            "退款审核成功", "退款审核失败"};
    List<StudentBean> dList;
    Activity activity;

    public EnrolmentAdapter(List<StudentBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_enrolment, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StudentBean dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // The raw status string is never shown directly; stateText maps it to a label.
        viewHolder.tv_state.setText(stateText(dBean.getState()));
        return convertView;
    }

    /**
     * Compares the state against "0" through "7" and returns the matching label, e.g. "3" gives
     * "报名成功"; null, "8" or " 3" match nothing and give an empty string.
     */
    private static String stateText(String state) {
        for (int i = 0; i < STATES.length; i++) {
            if (String.valueOf(i).equals(state)) {
                return STATES[i];
            }
        }
        return "";
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_state;
    }
}
