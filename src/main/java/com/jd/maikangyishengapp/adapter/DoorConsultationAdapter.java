/*
 * Shows consultation orders as list rows with order number, pay date, name, price and an avatar
 * loaded by Universal Image Loader. Rows are recycled through a ViewHolder kept in the row tag.
 * Each bind resets the avatar to a placeholder before starting the load, so a recycled row does
 * not keep showing the previous order's picture. The price string is parsed as a double and
 * formatted by DoubletostringUtils.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.ConsultationBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoorConsultationAdapter extends BaseAdapter {
    Activity activity;
    ConsultationBean dBean;
    List<ConsultationBean> dList;
    /**
     * Shared by all instances: loaded avatars are cached in memory and on disk, so scrolling back
     * does not download them again.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public DoorConsultationAdapter(List<ConsultationBean> dList, Activity activity) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_doorconsultation, null);
            viewHolder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_ordernumber.setText("订单编号：" + dBean.getOrderNumber());
        viewHolder.tv_data.setText(dBean.getPayDate());
        viewHolder.tv_name.setText(dBean.getMname());
        // getPrice must hold a numeric string. Double.parseDouble throws NumberFormatException on
        // text such as "abc" and NullPointerException on null.
        viewHolder.tv_money.setText("¥" + DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPrice())));

        viewHolder.iv_head.setTag(dBean.getId());
        // The placeholder is set on every bind before any load, and it remains when getMimg is
        // null.
        viewHolder.iv_head.setImageResource(R.drawable.moren3);
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getId())) {
            if (dBean.getMimg() != null) {
                // Each backslash in the stored path is replaced with two forward slashes before
                // the path is appended to the image server's base address, e.g. a\b.jpg becomes
                // a//b.jpg.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getMimg().replace("\\","//"), viewHolder.iv_head, mOptions);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tv_ordernumber, tv_data, tv_money, tv_name;
        RoundImageView iv_head;

    }
}
