/*
 * Shows door-visit expert orders as list rows with order number, creation time, member name,
 * avatar and a price whose form depends on the order state. State "1" shows PriceA in red. State
 * "2" shows the sum of PriceA and PriceB in gray, after text saying the balance is settled. Any
 * other state leaves the price blank. Tapping ll_cancle opens SeePhysiotherapyprogramActivity for
 * a result, passing the order's getRid value as orderId.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.SeePhysiotherapyprogramActivity;
import com.jd.maikangyishengapp.bean.DoorexpertOrderBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoorrexpertAdapter extends BaseAdapter {
    Activity activity;
    DoorexpertOrderBean dBean;
    List<DoorexpertOrderBean> dList;
    /**
     * One static option set for every instance, caching avatars in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public DoorrexpertAdapter(List<DoorexpertOrderBean> dList, Activity activity) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_doorrexpert, null);
            viewHolder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.ll_cancle = (LinearLayout) convertView.findViewById(R.id.ll_cancle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_ordernumber.setText("订单编号：" + dBean.getOrderNo());
        viewHolder.tv_data.setText(dBean.getCreate_time());
        viewHolder.tv_name.setText(dBean.getMemberName());
        viewHolder.iv_head.setTag(dBean.getId());
        // The placeholder is set before the load on every bind, so a recycled row does not show
        // the previous member's picture while the new one loads.
        viewHolder.iv_head.setImageResource(R.drawable.moren3);
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getId())) {
            if (dBean.getMemberImg() != null) {
                // Backslashes in the stored image path each become two forward slashes before the
                // path is appended to the server base address.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getMemberImg().replace("\\", "//"), viewHolder.iv_head, mOptions);
            }
        }
        // getState must be non-null because equals is called on it. For state "1", PriceA must
        // parse as a number.
        if (dList.get(position).getState().equals("1")) {
            viewHolder.tv_money.setTextColor(viewHolder.tv_money.getResources().getColor(R.color.redD30202));
            viewHolder.tv_money.setText("¥" + DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPriceA())));
        } else if (dList.get(position).getState().equals("2")) {
            viewHolder.tv_money.setTextColor(viewHolder.tv_money.getResources().getColor(R.color.gray));
            // Both prices must be numeric strings: e.g. PriceA "100" and PriceB "50.5" give 150.5,
            // which is then formatted by DoubletostringUtils.
            Double advancePrice = Double.parseDouble(dBean.getPriceA()) + Double.parseDouble(dBean.getPriceB());
            viewHolder.tv_money.setText("尾款已结¥ " + DoubletostringUtils.doubletostring(advancePrice));
        } else {
            viewHolder.tv_money.setText("");
        }
        // Rebound on each bind with the final position, so the click opens the order shown in the
        // row at that moment.
        viewHolder.ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeePhysiotherapyprogramActivity.class);
                intent.putExtra("orderId",dList.get(position).getRid());
                // Request code 1 lets the hosting activity's onActivityResult tell this launch
                // apart; the result goes to the activity, not to this adapter.
                activity.startActivityForResult(intent,1);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv_ordernumber, tv_data, tv_money, tv_name;
        RoundImageView iv_head;
        LinearLayout ll_cancle;
    }
}
