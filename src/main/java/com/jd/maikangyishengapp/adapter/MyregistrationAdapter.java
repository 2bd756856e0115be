/*
 * Lists course registrations, one row per CourseBean, and turns each item's state code into a
 * status label, an icon and an optional action button. Rows are recycled through a ViewHolder kept
 * in the row's tag, so each bind must set again every view it relies on. An approved item (state
 * "1") opens SignuppayActivity, but only if its end date has not passed. A successful one (state
 * "3") opens RefundActivity. A tap on any row's detail area hands the position back to the ONCLICK
 * the owner passed in.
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
import android.widget.Toast;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.RefundActivity;
import com.jd.maikangyishengapp.activity.SignuppayActivity;
import com.jd.maikangyishengapp.bean.CourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyregistrationAdapter extends BaseAdapter{
    Activity activity;
    /**
     * Shared by every instance. It caches images in memory and on disk, so scrolling back to a row
     * does not fetch its cover again.
     */
    private static DisplayImageOptions mOptions =new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Holds only the item from the latest getView call. The click listeners read dList when they
     * fire instead, because other rows overwrite this field as they bind.
     */
    CourseBean dBean;
    List<CourseBean> dList;
    /**
     * Receives the row position when a row's detail area is tapped.
     */
    private ONCLICK onclick;
    public MyregistrationAdapter(List<CourseBean> dList, Activity activity, ONCLICK onclick) {
        this.dList = dList;
        this.activity = activity;
        this.onclick =onclick;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a row inflates the layout and caches its child views in a holder. A
        // recycled row takes them back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_myregistration, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
            viewHolder.tv_opertion = (TextView) convertView.findViewById(R.id.tv_opertion);
            viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            viewHolder.ll_detaial=(LinearLayout)convertView.findViewById(R.id.ll_detaial);
            viewHolder.ll_see=(LinearLayout)convertView.findViewById(R.id.ll_see);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean=dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());

        // State codes: "0" is under review, "1" is approved and waiting for payment, "2" is
        // rejected, "3" is registered, and "4" to "7" are refund stages. Only "1" and "3" keep the
        // action area visible.
        if (dList.get(position).getState().equals("0")){
            viewHolder.tv_state.setText("审核中");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh1);
            viewHolder.ll_see.setVisibility(View.GONE);

        }else if (dList.get(position).getState().equals("1")){
            viewHolder.tv_state.setText("审核通过");
            // Visibility is set in each branch because a recycled row may still carry the hidden
            // or shown state of the item it showed before.
            viewHolder.ll_see.setVisibility(View.VISIBLE);
            viewHolder.tv_opertion.setText("去缴费");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            // Replaces any listener an earlier item left on this recycled row.
            viewHolder.ll_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Formatting today and parsing it back drops the time of day. Both dates
                        // then sit at midnight and are compared by whole day, so an end date equal
                        // to today still allows payment.
                        Date startdate = sdf.parse(sdf.format(new Date()));
                        // An end date that is not in yyyy-MM-dd form throws ParseException. The
                        // exception is only logged, so the tap does nothing.
                        Date enddate = sdf.parse(dList.get(position).getEndDate());
                        if (startdate.getTime()<=enddate.getTime()){
                            Intent intent = new Intent(activity, SignuppayActivity.class);
                            // The content id and personnel id together identify this registration
                            // for the payment screen.
                            intent.putExtra("id", dList.get(position).getContent_id());
                            intent.putExtra("personid", dList.get(position).getPersonnel_id());
                            activity.startActivity(intent);
                        }else {
                            Toast.makeText(activity, "课程截止报名时间已到，无法报名", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else if (dList.get(position).getState().equals("2")){
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh3);
            viewHolder.tv_state.setText("已拒绝");
            viewHolder.ll_see.setVisibility(View.GONE);

        }else if (dList.get(position).getState().equals("3")){
            viewHolder.tv_state.setText("报名成功");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            viewHolder.ll_see.setVisibility(View.VISIBLE);
            viewHolder.tv_opertion.setText("申请退款");
            // Reads dList when tapped so the refund screen gets this row's ids, not those of the
            // last item bound.
            viewHolder.ll_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RefundActivity.class);
                    intent.putExtra("id", dList.get(position).getContent_id());
                    intent.putExtra("personid", dList.get(position).getPersonnel_id());
                    activity.startActivity(intent);

                }
            });
        }  else if (dList.get(position).getState().equals("4")) {
            // States "4" to "7" share one icon and all hide the action area.
            viewHolder.tv_state.setText("退款进行中");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            viewHolder.ll_see.setVisibility(View.GONE);
            viewHolder.tv_opertion.setText("退款详情");
        }else if (dList.get(position).getState().equals("5")){
            viewHolder.tv_state.setText("退款完成");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            viewHolder.ll_see.setVisibility(View.GONE);
            viewHolder.tv_opertion.setText("退款详情");
        }else if (dList.get(position).getState().equals("6")){
            viewHolder.tv_state.setText("退款审核成功");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            viewHolder.ll_see.setVisibility(View.GONE);
            viewHolder.tv_opertion.setText("退款详情");
        }else if (dList.get(position).getState().equals("7")){
            viewHolder.tv_state.setText("退款审核失败");
            viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
            viewHolder.ll_see.setVisibility(View.GONE);
            viewHolder.tv_opertion.setText("退款详情");

        }

        // The tag is set and then tested right away, so the network load runs only when the
        // personnel id is non-null.
        viewHolder.iv_commodity.setTag(dBean.getPersonnel_id());
        // The default picture is set first, so a recycled row never shows the previous item's
        // cover while the new one loads.
        viewHolder.iv_commodity.setImageResource(R.drawable.moren4);
        if (viewHolder.iv_commodity.getTag() != null && viewHolder.iv_commodity.getTag().equals(dBean.getPersonnel_id())){
            if (dBean.getCoverImg() != null) {
                // Backslashes in the stored path are replaced by double slashes before the path is
                // appended to the fixed base URL.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getCoverImg().replace("\\","//"), viewHolder.iv_commodity, mOptions);//显示网络图片
            }
        }
        // Set on every bind, so the callback gets the position this view currently shows.
        viewHolder.ll_detaial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onclIck(position);

            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_state;
        LinearLayout ll_see;
        ImageView iv_state,iv_commodity;
        TextView tv_content;
        TextView tv_opertion;
        LinearLayout ll_detaial;

    }
    /**
     * Implemented by the owner to handle a tap on a row's detail area. The argument is the row's
     * index in dList.
     */
    public interface ONCLICK{
        public void onclIck(int position);
    }
}
