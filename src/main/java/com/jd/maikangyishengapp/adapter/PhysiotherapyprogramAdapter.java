/*
 * Lists physiotherapy orders with each member's name, creation time and avatar. Each row gets one
 * action whose label, colour and target depend on the status string passed to the constructor.
 * Status "0" opens PhysiotherapyprogramActivity with the order and member ids, "1" opens
 * SeePhysiotherapyprogramActivity with the order id, and "2" marks the row expired with no action.
 * Because status is fixed per adapter, every row in one list shows the same action.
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
import com.jd.maikangyishengapp.activity.PhysiotherapyprogramActivity;
import com.jd.maikangyishengapp.activity.SeePhysiotherapyprogramActivity;
import com.jd.maikangyishengapp.bean.PhysiotherapyprogramBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhysiotherapyprogramAdapter extends BaseAdapter {
    List<PhysiotherapyprogramBean> dList;
    PhysiotherapyprogramBean dBean;
    Activity activity;
    /**
     * Compared with "0", "1" and "2" in getView. Any other value leaves the action label and click
     * as the layout defines them.
     */
    String status;
    /**
     * Shared by all instances of the adapter; caches loaded avatars in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    public PhysiotherapyprogramAdapter(List<PhysiotherapyprogramBean> dList, Activity activity, String status) {
        this.dList = dList;
        this.activity = activity;
        this.status = status;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_physiotherapyprogram, null);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cancle);
            viewHolder.ll_cancle = (LinearLayout) convertView.findViewById(R.id.ll_cancle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // dBean is overwritten on each bind. The click listeners read dList at their captured
        // position instead, because dBean holds whichever row was bound last.
        dBean = dList.get(position);
        viewHolder.tv_data.setText(dBean.getCreate_time());
        viewHolder.tv_name.setText(dBean.getMname());
        viewHolder.iv_head.setTag(dBean.getId());
        // Resetting to the default head first keeps a recycled row from showing the previous
        // member's picture while the new one loads. Nothing is loaded when the image path is null.
        viewHolder.iv_head.setImageResource(R.drawable.moren3);
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getId()) && dBean.getImg() != null) {
            // Backslashes in the stored path become "//" before the path is appended to the image
            // URL.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"), viewHolder.iv_head, mOptions);
        }

        if (status.equals("0")) {
            viewHolder.tv_cancle.setText("填写理疗方案");
            viewHolder.tv_cancle.setTextColor(viewHolder.tv_cancle.getResources().getColor(R.color.brownBE8D38));
            // Passes both the order id and the member id. The result comes back to the host
            // activity with request code 1.
            viewHolder.ll_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhysiotherapyprogramActivity.class);
                    intent.putExtra("orderId", dList.get(position).getId());
                    intent.putExtra("memberId", dList.get(position).getMember_id());
                    activity.startActivityForResult(intent, 1);
                }
            });
        } else if (status.equals("1")) {
            viewHolder.tv_cancle.setText("查看理疗方案");
            viewHolder.tv_cancle.setTextColor(viewHolder.tv_cancle.getResources().getColor(R.color.brown97462A));
            viewHolder.ll_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SeePhysiotherapyprogramActivity.class);
                    intent.putExtra("orderId", dList.get(position).getId());
                    // Only the order id is passed here, with the same request code 1.
                    activity.startActivityForResult(intent, 1);
                }
            });
        } else if (status.equals("2")) {
            // No listener is set for expired rows. Since status never changes for this adapter, no
            // row here can carry a listener left from another status.
            viewHolder.tv_cancle.setText("已过期");
            viewHolder.tv_cancle.setTextColor(viewHolder.tv_cancle.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    /**
     * Child views are cached on the row's tag so recycled rows skip repeated lookups.
     */
    public class ViewHolder {
        TextView tv_data;
        TextView tv_name;
        RoundImageView iv_head;
        TextView tv_cancle;
        LinearLayout ll_cancle;
    }
}
