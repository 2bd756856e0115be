/*
 * Binds a list of commodity orders to rows. Each row shows the order number, creation time, price,
 * a pair of action buttons chosen by status, and a nested list of the order's items. getView reads
 * the order's status string, "0" to "6", and picks button labels, visibility and click targets:
 * pay, refund, refund-detail or evaluation screens, or a RongIM customer-service chat. Unpaid
 * orders get a CountDownTimer that runs to two hours after creation and hides the buttons at zero.
 * Timers are kept in a SparseArray keyed by the row's time view, so a recycled row cancels its old
 * timer, and cancelTimers stops them all.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.CommodityPayActivity;
import com.jd.maikangyishengapp.activity.CommodityRefundActivity;
import com.jd.maikangyishengapp.activity.CommodityRefundetailsActivity;
import com.jd.maikangyishengapp.activity.CommodityevaluationActivity;
import com.jd.maikangyishengapp.bean.MyCommodityOrderBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.TimeTools;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommodityorderAdapter extends BaseAdapter implements View.OnClickListener{
    List<MyCommodityOrderBean> dList;
    Activity activity;

    /**
     * Adapter most recently built for a row's nested item list; every getView replaces it.
     */
    private MyCommodityorderziAdapter ziadapter;
    /**
     * Bean of the row last bound by getView; click handlers read dList by position instead, since
     * this field changes with every bind.
     */
    MyCommodityOrderBean dBean;
    /**
     * Running countdowns keyed by the hashCode of a row's tv_time view, so each row view has at
     * most one entry and a recycled view finds the timer its earlier position started.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private MyClickListener mListener;


    /**
     * Keeps the caller's list by reference, so edits to it show after notifyDataSetChanged
     * re-binds the rows.
     */
    public MyCommodityorderAdapter(List<MyCommodityOrderBean> mList,
                                   Activity activity) {
        this.dList = mList;
        this.activity = activity;
        countDownCounters=new SparseArray();
    }

    /**
     * Same as the two-argument form, plus the listener that onClick forwards to.
     */
    public MyCommodityorderAdapter(List<MyCommodityOrderBean> mList,
                                   Activity activity,MyClickListener mListener) {
        this.dList = mList;
        this.activity = activity;
        this.mListener = mListener;
        countDownCounters=new SparseArray();
    }

    /** Cancels every row's countdown, for a screen that leaves or replaces this adapter. */
    public void cancelTimers() {
        for (int i = 0; i < countDownCounters.size(); i++) {
            countDownCounters.valueAt(i).cancel();
        }
        countDownCounters.clear();
    }

    public interface MyClickListener {
        void clickListener(View view);
    }

    /**
     * Forwards to mListener. getView registers this adapter only on the status "0" cancel button
     * and puts the row position in that button's tag, so the listener can tell which order was
     * tapped.
     */
    @Override
    public void onClick(View v) {
        mListener.clickListener(v);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, not order ids.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A fresh row inflates the layout once and caches its child views in a ViewHolder on the
        // tag; a recycled row reuses them, so every view state below must be set again for each
        // position.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_mycommodityorder, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            viewHolder.tv_operation = (TextView) view.findViewById(R.id.tv_operation);
            viewHolder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            viewHolder.tv_common = (TextView) view.findViewById(R.id.tv_common);
            viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            viewHolder.tv_ordernumber = (TextView) view.findViewById(R.id.tv_ordernumber);

            viewHolder.ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
            viewHolder.ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
            viewHolder.ll_wait = (LinearLayout) view.findViewById(R.id.ll_wait);

            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_orderstate = (TextView) view.findViewById(R.id.tv_orderstate);
            viewHolder.lv_commodity = (ListView) view.findViewById(R.id.lv_commodity);
            viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_ordernumber.setText("订单编号："+dBean.getOrderNumber());
        viewHolder.tv_data.setText(dBean.getCreare_time());
        // getPrice must hold a numeric string; Double.parseDouble throws on null or non-numeric
        // text.
        viewHolder.tv_money.setText("¥ " + DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPrice())));
        // This cancels the timer left on this view by an earlier position, whatever this row's
        // status. Without it, two timers would write into the same tv_time, and an old timer's
        // finish would hide this row's buttons.
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.tv_time.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status must be non-null. Each branch sets visibility, labels and click listeners for the
        // buttons, replacing what a recycled view carried. A status outside "0" to "6" matches no
        // branch and leaves the view's earlier state.
        if(dList.get(position).getStatus().equals("0")){
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("付款");
            viewHolder.ll_cancel.setVisibility(View.VISIBLE);
            viewHolder.tv_cancel.setText("取消订单");
            viewHolder.ll_cancel.setBackgroundResource(R.drawable.btn_gray);
            viewHolder.tv_cancel.setTextColor(viewHolder.tv_cancel.getResources().getColor(R.color.black666666));
            viewHolder.ll_cancel.setTag(position);
            viewHolder.ll_cancel.setOnClickListener(this);
            viewHolder.ll_wait.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setVisibility(View.GONE);
            viewHolder.iv_state.setVisibility(View.GONE);
            // The listener captures position, not the bean, so it reads the order from dList at
            // click time; request code 1 sends the result to the hosting activity's
            // onActivityResult.
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,CommodityPayActivity.class);
                    intent.putExtra("orderid",dList.get(position).getId());
                    intent.putExtra("orderno",dList.get(position).getOrderNumber());
                    intent.putExtra("price",dList.get(position).getPrice());
                    activity.startActivityForResult(intent,1);
                }
            });
            // The creation time must match this pattern; otherwise parse throws, the stack trace
            // is printed and no countdown starts.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date enddate =  simpleDateFormat.parse(dList.get(position).getCreare_time());
                // unpaid orders can be paid within two hours of creation
                long l=enddate.getTime()+2*60*60*1000;
                // Example: created at 10:00:00 and now 11:30:00 gives 12:00:00 minus 11:30:00 =
                // 1,800,000 ms, a 30-minute countdown. Zero or less means the window has passed.
                l=l-System.currentTimeMillis();
                if(l>0) {
                    final ViewHolder finalViewHolder = viewHolder;
                    // Ticks every 1000 ms with the milliseconds left. It writes through the
                    // captured holder, which is why it must be cancelled before this view is bound
                    // to another order.
                    countDownTimer = new CountDownTimer(l, 1000) {
                        @Override
                        public void onTick(long l) {
                            finalViewHolder.tv_time.setText("剩余时间：" + TimeTools.getCountTimeByLong(l));
                        }

                        @Override
                        public void onFinish() {
                            finalViewHolder.tv_time.setText("剩余时间：0");
                            finalViewHolder.ll_operation.setVisibility(View.GONE);
                            finalViewHolder.ll_cancel.setVisibility(View.GONE);
                        }
                    }.start();
                    // Stored under the time view's hash so the next bind of this view, or
                    // cancelTimers, can cancel it.
                    countDownCounters.put(viewHolder.tv_time.hashCode(), countDownTimer);
                }else {
                    // Already expired: show zero and hide both buttons at once, the same end state
                    // onFinish reaches.
                    viewHolder.tv_time.setText("剩余时间：0");
                    viewHolder.ll_operation.setVisibility(View.GONE);
                    viewHolder.ll_cancel.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if(dList.get(position).getStatus().equals("1")){
            // The cancel-slot button opens customer-service chat and the operation button opens
            // CommodityRefundActivity with the order id.
            viewHolder.ll_cancel.setVisibility(View.VISIBLE);
            viewHolder.tv_cancel.setText("咨询客服");
            viewHolder.ll_cancel.setBackgroundResource(R.drawable.btn_read);
            viewHolder.tv_cancel.setTextColor(viewHolder.tv_cancel.getResources().getColor(R.color.brown9C482B));
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("申请退款");
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("未发货");
            viewHolder.iv_state.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redDC5003));
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,CommodityRefundActivity.class);
                    intent.putExtra("id",dList.get(position).getId());
                    activity.startActivityForResult(intent,1);
                }
            });
            viewHolder.ll_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                            .nickName("融云")
                            .build();
                    // Opens a RongIM customer-service chat from the activity, using the fixed
                    // service id, the title and the info built above.
                    RongIM.getInstance().startCustomerServiceChat(activity,"KEFU_SERVICE_ID_PLACEHOLDER", "小秘书", csInfo);
                }
            });
        }else if(dList.get(position).getStatus().equals("2")){
            // Only the operation button shows here, and it opens the same customer-service chat.
            viewHolder.ll_cancel.setVisibility(View.GONE);
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("咨询客服");
            viewHolder.ll_cancel.setBackgroundResource(R.drawable.btn_read);
            viewHolder.tv_cancel.setTextColor(viewHolder.tv_cancel.getResources().getColor(R.color.brown9C482B));
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("已发货");
            viewHolder.iv_state.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redDC5003));
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                            .nickName("融云")
                            .build();
                    RongIM.getInstance().startCustomerServiceChat(activity,"KEFU_SERVICE_ID_PLACEHOLDER", "小秘书", csInfo);
                }
            });
        }else if(dList.get(position).getStatus().equals("3")){
            // Both buttons are hidden. Evaluation is offered per item by the nested adapter, which
            // shows its buttons only for this status.
            viewHolder.ll_cancel.setVisibility(View.GONE);
            viewHolder.ll_operation.setVisibility(View.GONE);
            viewHolder.tv_operation.setText("评价");
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("订单已完成");
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.black666666));
            viewHolder.iv_state.setVisibility(View.GONE);
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommodityevaluationActivity.class);
                    intent.putExtra("id", dList.get(position).getId());
                    activity.startActivity(intent);
                }
            });
        }else if(dList.get(position).getStatus().equals("4")){
            // Statuses "4" to "6" each show a state icon and a details button that opens
            // CommodityRefundetailsActivity with the order id; only "4" starts it for a result.
            viewHolder.ll_cancel.setVisibility(View.GONE);
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("查看详情");
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("退款进行中");
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            viewHolder.iv_state.setImageResource(R.drawable.icon_ing);
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.black666666));
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,CommodityRefundetailsActivity.class);
                    intent.putExtra("id",dList.get(position).getId());
                    activity.startActivityForResult(intent,1);
                }
            });
        }else if(dList.get(position).getStatus().equals("5")){
            viewHolder.ll_cancel.setVisibility(View.GONE);
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("查看详情");
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("审核通过");
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            viewHolder.iv_state.setImageResource(R.drawable.icon_success);
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.black666666));
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,CommodityRefundetailsActivity.class);
                    intent.putExtra("id",dList.get(position).getId());
                    activity.startActivity(intent);
                }
            });
        }else if(dList.get(position).getStatus().equals("6")){
            viewHolder.ll_cancel.setVisibility(View.GONE);
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
            viewHolder.tv_operation.setText("查看详情");
            viewHolder.ll_wait.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);
            viewHolder.tv_orderstate.setText("退款成功");
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            viewHolder.iv_state.setImageResource(R.drawable.icon_success);
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.black666666));
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,CommodityRefundetailsActivity.class);
                    intent.putExtra("id",dList.get(position).getId());
                    activity.startActivity(intent);
                }
            });
        }


        // A new child adapter is built on every bind with the items, the order status and the
        // order id. With items present, the inner ListView is resized to show them all at once. An
        // empty or null list gets an adapter with count 0 and no resize.
        if(dList.get(position).getCommoditys()!=null&&dList.get(position).getCommoditys().size()>0) {
            ziadapter = new MyCommodityorderziAdapter(dList.get(position).getCommoditys(), activity,dList.get(position).getStatus(),dList.get(position).getId());

            viewHolder.lv_commodity.setAdapter(ziadapter);
            setListViewHeightBasedOnChildren(viewHolder.lv_commodity, ziadapter);
        }else{
            ziadapter = new MyCommodityorderziAdapter(dList.get(position).getCommoditys(), activity,dList.get(position).getStatus(),dList.get(position).getId());
            viewHolder.lv_commodity.setAdapter(ziadapter);
        }
        return view;
    }
    /**
     * Child views of one row, found once at inflation and reused across binds.
     */
    public class ViewHolder {
        TextView tv_name,tv_number,tv_time,tv_money,tv_orderstate,tv_operation;
        ListView lv_commodity;
        LinearLayout ll_operation;
        TextView tv_data,tv_common,tv_ordernumber,tv_cancel;
        ImageView iv_state;
        LinearLayout ll_cancel,ll_wait;
    }
    /**
     * Sets a ListView's height to fit every row without its own scrolling. Each row is created
     * through the adapter and measured with measure(0,0), which is UNSPECIFIED in both directions,
     * and the dividers between rows are added. Example: 3 rows of 120 px and a 2 px divider give
     * 360 + 2 × 2 = 364 px. getView calls it only with at least one item, so the divider term is
     * not negative there; listView.getLayoutParams() must be non-null.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView,Adapter aAdapter) {
        if (aAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = aAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = aAdapter.getView(i, null, listView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (aAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
