/*
 * Lists orders, one row per OrderBean, showing the member's name, region, quantity, order time,
 * order number, avatar, gender icon and follow state. Rows are recycled through a ViewHolder kept
 * in the row's tag. A tap on the main content opens InputpasswordActivity with the order id. A tap
 * on the follow button passes the position to the CLICK the owner supplied, and the adapter itself
 * only draws the current value of getFollow.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.InputpasswordActivity;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyreservationAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Holds only the last item bound. Listeners read dList when they fire, because this field
     * changes with each bind.
     */
    OrderBean dBean;
    List<OrderBean> dList;
    /**
     * Receives the position when a row's follow button is tapped.
     */
    private CLICK clickBack;
    /**
     * Shared by every instance; caches avatars in memory and on disk.
     */
    private static DisplayImageOptions mOptions =new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    public MyreservationAdapter(List<OrderBean> dList, Activity activity, CLICK clickBack) {
        this.dList = dList;
        this.activity = activity;
        this.clickBack = clickBack;

    }

    @Override
    public int getCount() {
        // A null list counts as an empty list and shows no rows.
        return dList!=null?dList.size():0;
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
        // The first use of a row inflates the layout and caches its children. Later binds reuse
        // the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_myreservation, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.ll_gz = (LinearLayout) convertView.findViewById(R.id.ll_gz);
            viewHolder.tv_xdtime = (TextView) convertView.findViewById(R.id.tv_xdtime);
            viewHolder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.tv_addres = (TextView) convertView.findViewById(R.id.tv_addres);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean=dList.get(position);
        viewHolder.tv_name.setText(dBean.getMemberName());
        viewHolder.tv_addres.setText(dBean.getMemberRegion());
        // Each label is a fixed prefix plus the raw value; for example, a number of 3 shows as
        // "数量×3".
        viewHolder.tv_number.setText("数量×"+dBean.getNumber());
        viewHolder.tv_xdtime.setText("下单时间:"+dBean.getOrderDate());
        viewHolder.tv_ordernumber.setText("订单编号:"+dBean.getOrderNumber());
        // The tag is set and then tested, so the avatar load runs only when the order id is
        // non-null.
        viewHolder.iv_head.setTag(dBean.getOrderId());
        // The default head image covers the row until the network avatar arrives, so a recycled
        // row never shows the previous member's face.
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getOrderId())){
            if (dBean.getMemberImg() != null) {
                // Backslashes in the stored path become double slashes before the path is appended
                // to the fixed base URL.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getMemberImg().replace("\\","//"), viewHolder.iv_head, mOptions);//显示网络图片
            }
        }
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InputpasswordActivity.class);
                // The order id is read from dList when tapped so it matches this row rather than
                // the last item bound.
                intent.putExtra("id",dList.get(position).getOrderId());
                activity.startActivity(intent);
            }
        });
        // A null follow value skips both branches, so the text, colour and background stay as the
        // view already had them.
        if (dBean.getFollow()!=null){
            // True shows "取消关注" in grey with the btn_follow background. False shows "+关注" in brown
            // with the btn_guanzhu background.
            if (dBean.getFollow()){
                viewHolder.tv_guanzhu.setText("取消关注");
                viewHolder.tv_guanzhu.setTextColor(viewHolder.tv_guanzhu.getResources().getColor(R.color.blackB3B3B3));
                viewHolder.ll_gz.setBackgroundResource(R.drawable.btn_follow);
            }else {
                viewHolder.tv_guanzhu.setText("+关注");
                viewHolder.tv_guanzhu.setTextColor(viewHolder.tv_guanzhu.getResources().getColor(R.color.brownBE8D38));
                viewHolder.ll_gz.setBackgroundResource(R.drawable.btn_guanzhu);
            }
        }
     // "1" shows the man icon, and every other value, none included, shows the woman icon.
     if ("1".equals(dList.get(position).getMemberGender())){
         viewHolder.iv_sex.setImageResource(R.drawable.icon_man);
     }else {
         viewHolder.iv_sex.setImageResource(R.drawable.icon_woman);
     }
        viewHolder.ll_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row's index in dList, not the item itself.
                clickBack.clIck(position);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated row.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_sex;
        RoundImageView iv_head;
        LinearLayout ll_content,ll_gz;
        TextView tv_guanzhu,tv_number,tv_addres,tv_ordernumber,tv_xdtime;
    }
    /**
     * Implemented by the owner to handle a tap on a row's follow button, given the row's position.
     */
    public interface CLICK{
        public void clIck(int position);
    }
}
