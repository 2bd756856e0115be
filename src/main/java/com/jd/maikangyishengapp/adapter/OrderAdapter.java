/*
 * Binds a list of order records to rows of the item_order layout for one of four tabs, chosen by
 * the status string given to the constructor. getView fills a cached ViewHolder and lays out the
 * row by that status. Status 1 offers card-code entry. Status 0 hides the action areas. Status 2
 * adds payment details, a diary link and a RongIM chat. Status 3 shows refund details and a
 * refund-state label. The follow button stores the member id in a shared field, then starts a
 * follow or unfollow request through ThreadWithProgressDialog, whose callback either toasts the
 * server message or goes back.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.InputpasswordActivity;
import com.jd.maikangyishengapp.activity.ViewdiaryActivity;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter  extends BaseAdapter {


    /**
     * Host activity, used to inflate rows, start other activities, show toasts and run the request
     * dialog; every click path depends on it.
     */
    Activity activity;
    /**
     * Backing list, read by index in getView and in the click listeners; a null list gives a count
     * of zero.
     */
    List<OrderBean> dList;
    /**
     * Bean of the row being bound; getView overwrites it on every call, so it only describes the
     * current row during that call.
     */
    OrderBean dBean;
    /**
     * Tab selector compared against "0" to "3" in getView; any other value skips all
     * status-specific layout, and only the shared fields at the end are bound.
     */
    private String stauts;

    public OrderAdapter(List<OrderBean> dList, Activity activity,String stauts) {
        this.dList = dList;
        this.activity = activity;
        this.stauts=stauts;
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
        // The position doubles as the id, so ids follow list order rather than the order itself.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and their child views are cached in a ViewHolder stored as the
        // view's tag, so recycled views skip the findViewById lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_order, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_bfollow = (TextView) convertView.findViewById(R.id.tv_bfollow);
            viewHolder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
            viewHolder.tv_fktime = (TextView) convertView.findViewById(R.id.tv_fktime);
            viewHolder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
            viewHolder.tv_tktime = (TextView) convertView.findViewById(R.id.tv_tktime);
            viewHolder.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.diarynumber=(TextView) convertView.findViewById(R.id.diarynumber);

            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.iv_operation = (ImageView) convertView.findViewById(R.id.iv_operation);
            viewHolder.ll_ck=(LinearLayout) convertView.findViewById(R.id.ll_ck);
            viewHolder.ll_follow=(LinearLayout) convertView.findViewById(R.id.ll_follow);
            viewHolder.ll_content=(LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.iv_sex=(ImageView)convertView.findViewById(R.id.iv_sex);
            viewHolder.rl_bottom=(RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        // Status 1: tapping the action area opens InputpasswordActivity for this order with
        // request code 1, so the result comes back through the host activity's onActivityResult.
        if (stauts.equals("1")) {
            viewHolder.ll_ck.setVisibility(View.GONE);
            viewHolder.tv_operation.setText("输入卡密");
            // Only this tab checks for a missing order date; a null date here leaves the time line
            // as it was, while the other tabs concatenate it directly and would show the word
            // null.
            if(dBean.getOrderDate()!=null){
                viewHolder.tv_time.setText("下单时间："+dBean.getOrderDate());
            }
            viewHolder.tv_fktime.setText("订单编号："+dBean.getOrderNumber());
            viewHolder.tv_ordernumber.setVisibility(View.GONE);
            viewHolder.tv_4.setVisibility(View.GONE);
            viewHolder.tv_tktime.setVisibility(View.GONE);
            viewHolder.iv_operation.setImageResource(R.drawable.icon_mi);
            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, InputpasswordActivity.class);
                    // The order id is read from dList through the captured position at click time,
                    // not from dBean, which by then holds whichever row was bound last.
                    intent.putExtra("id", dList.get(position).getOrderId());
                    activity.startActivityForResult(intent, 1);
                }
            });
        }else if (stauts.equals("0")){
            // Status 0 keeps only the order date and order number; the diary link, action area and
            // bottom bar are all hidden.
            viewHolder.ll_ck.setVisibility(View.GONE);
            viewHolder.tv_time.setText("下单时间："+dBean.getOrderDate());
            viewHolder.tv_fktime.setText("订单编号："+dBean.getOrderNumber());
            viewHolder.tv_ordernumber.setVisibility(View.GONE);
            viewHolder.tv_tktime.setVisibility(View.GONE);
            viewHolder.tv_4.setVisibility(View.GONE);
            viewHolder.ll_content.setVisibility(View.GONE);
            viewHolder.rl_bottom.setVisibility(View.GONE);
        }else if (stauts.equals("2")){
            // Status 2 uses three text lines for order time, payment time and order number, and
            // hides the fourth line and the refund time.
            viewHolder.tv_time.setText("下单时间："+dBean.getOrderDate());
            viewHolder.tv_fktime.setText("付款时间："+dBean.getPaymentDate());
            viewHolder.tv_ordernumber.setText("订单编号："+dBean.getOrderNumber());
            viewHolder.tv_tktime.setVisibility(View.GONE);
            viewHolder.tv_4.setVisibility(View.GONE);
            // A diary count of zero hides the diary link; otherwise the count goes into its label,
            // so a count of 3 shows "(3)" after the label text.
            if(dBean.getDiarynum()==0){
                viewHolder.ll_ck.setVisibility(View.GONE);
            }else{
                viewHolder.diarynumber.setText("查看日记("+dBean.getDiarynum()+")");
                viewHolder.ll_ck.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the link is hidden; it opens ViewdiaryActivity
            // with this order's id.
            viewHolder.ll_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ViewdiaryActivity.class);
                    intent.putExtra("id", dList.get(position).getOrderId());
                    activity.startActivity(intent);
                }
            });
            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Opens a private RongIM chat keyed by the member's Rong id and name, turns on
                // attaching user info to messages, and refreshes the cached profile so the chat
                // shows this member's name and an avatar URL built from the image path.
                RongIM.getInstance().startPrivateChat(activity, dList.get(position).getMemberRyid(), dList.get(position).getMemberName());
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(dList.get(position).getMemberRyid(), dList.get(position).getMemberName(), Uri.parse("http://203.0.113.10:4001/show/" + dList.get(position).getMemberImg())));
            }
        });
    }else if (stauts.equals("3")){//退款
            // Status 3 reuses the same four text lines for refund amount, reason, application time
            // and order number, and always shows the state label.
            viewHolder.tv_time.setText("退款金额：¥ "+dBean.getRefundAmount());
            viewHolder.tv_fktime.setText("退款原因："+dBean.getRefundReason());
            viewHolder.tv_ordernumber.setText("申请时间："+dBean.getRefundData());
            viewHolder.tv_4.setText("订单编号："+dBean.getOrderNumber());
        viewHolder.ll_ck.setVisibility(View.GONE);
        viewHolder.ll_content.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setVisibility(View.VISIBLE);


        // Order states 3 to 6 each set the state label text, and only 4 and 6 show the refund time
        // line; any other state leaves the label and the refund time line as they were on this
        // view.
        if (dBean.getOrderStauts()==3){//未审核
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redD00404));
            viewHolder.tv_tktime.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setText("退款审核中");
        }else if (dBean.getOrderStauts()==4){//审核成功
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redD00404));
            viewHolder.tv_tktime.setVisibility(View.VISIBLE);
            viewHolder.tv_tktime.setText("退款时间："+dBean.getRefundApprovalData());
            viewHolder.tv_orderstate.setText("审核成功");
        }else if (dBean.getOrderStauts()==5){//审核失败
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redD00404));
            viewHolder.tv_tktime.setVisibility(View.GONE);
            viewHolder.tv_orderstate.setText("退款失败");
        }else if (dBean.getOrderStauts()==6){//退款成功
            viewHolder.tv_orderstate.setTextColor(viewHolder.tv_orderstate.getResources().getColor(R.color.redD00404));
            viewHolder.tv_tktime.setVisibility(View.VISIBLE);
            viewHolder.tv_tktime.setText("退款时间："+dBean.getRefundApprovalData());
            viewHolder.tv_orderstate.setText("退款成功");
        }


        }
        // Region, name, quantity, avatar, follow button and gender are bound for every status,
        // after the tab-specific layout.
        viewHolder.tv_address.setText(dBean.getMemberRegion());
        viewHolder.tv_name.setText(dBean.getMemberName());
        viewHolder.tv_number.setText("数量×" + dBean.getNumber());

        // The avatar is tagged with the order id and reset to the placeholder before loading, so a
        // recycled row does not keep the previous member's picture while the new one loads.
        viewHolder.iv_head.setTag(dBean.getOrderId());
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        // The tag was set just above, so this passes whenever the order id is non-null; a null id
        // skips loading and leaves the placeholder.
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getOrderId())) {
            if (dBean.getMemberImg() != null) {
                // Each backslash in the stored path becomes two forward slashes before the path is
                // joined to the image host, so a\b.jpg turns into a//b.jpg.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getMemberImg().replace("\\", "//"), viewHolder.iv_head, mOptions);
            }
        }

        // The follow flag is a nullable Boolean; null leaves the button's text, colour, background
        // and listener as last set on this view.
        if(dBean.getFollow()!=null){
            if(dBean.getFollow()==true){
                viewHolder.tv_bfollow.setText("取消关注");
                viewHolder.tv_bfollow.setTextColor(viewHolder.tv_bfollow.getResources().getColor(R.color.blackB3B3B3));
                viewHolder.ll_follow.setBackgroundResource(R.drawable.btn_follow);

                // memberid must be assigned before unfollow() runs, because the background task
                // reads the shared field rather than taking a parameter.
                viewHolder.ll_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberid=dList.get(position).getMemberid();
                    unfollow();
                }
            });
            }else{
                viewHolder.tv_bfollow.setText("+关注");
                viewHolder.tv_bfollow.setTextColor(viewHolder.tv_bfollow.getResources().getColor(R.color.brownBE8D38));

                viewHolder.ll_follow.setBackgroundResource(R.drawable.btn_guanzhu);
                viewHolder.ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same hand-off as the unfollow path: the shared field is set first, then
                        // the follow task is started.
                        memberid=dList.get(position).getMemberid();
                        follow();
                    }
                });
            }
        }
        // Gender "1" shows the male icon; every other value, including empty, shows the female
        // one. A null gender shows the female one too.
        if ("1".equals(dList.get(position).getMemberGender())){
            viewHolder.iv_sex.setImageResource(R.drawable.icon_man);
        }else{
            viewHolder.iv_sex.setImageResource(R.drawable.icon_woman);
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row; the fields are package-private so
     * getView assigns and reads them directly.
     */
    public class ViewHolder {
        TextView tv_name, tv_time, tv_content,tv_bfollow,tv_operation,tv_fktime,tv_ordernumber,tv_number,tv_4,tv_tktime,tv_orderstate,diarynumber,tv_address;
        RoundImageView iv_head;
        ImageView iv_operation,iv_sex;
        LinearLayout ll_ck,ll_follow,ll_content;
        RelativeLayout rl_bottom;
    }

    /**
     * Shared by all adapter instances; caches avatar bitmaps in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Member id for the next follow or unfollow request, written by a click listener just before
     * the task starts; a later click overwrites it.
     */
    private String memberid;
    /**
     * Follow task. TaskMain sends the request and keeps the raw reply in json. OnTaskDone then
     * interprets that reply once the dialog work is finished.
     */
    class follow implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply shows the no-data toast. Code 201 calls onBackPressed on
                // the host activity. Any other code toasts the server's message, and a malformed
                // reply is only logged.
                if (json != null && !json.equals("")) {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.optString("message");
                    String code = new JSONObject(json).optString("code");
                    if (code.equals("201")) {
                        activity.onBackPressed();
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "亲，没有数据哦", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean TaskMain() {
            // The token is read from the app preferences on each call, and memberid is whatever
            // the last click stored.
            json = MaikangyishengApplication.cRequest.post_FOLLOW(MaikangyishengApplication.preferences.getString("token"), memberid, "1");
            return true;
        }

    }
    /**
     * 关注
     */
    private void follow() {
        //获取网络连接服务
        if (AbAppUtil.isNetworkAvailable(activity)) {
            //如果网络可用
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The task runs behind a progress dialog only when the network is available; otherwise
            // a toast is shown and no request is made.
            tDialog.Run(activity, new OrderAdapter.follow(), "正在加载...");

        } else {
            Toast.makeText(activity, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Counterpart of the follow task: it sends the unfollow request, treats code 204 as success
     * and otherwise handles replies the same way.
     */
    class unfollow implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.optString("message");
                    String code = new JSONObject(json).optString("code");
                    if (code.equals("204")) {
                        activity.onBackPressed();
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "亲，没有数据哦", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences.getString("token"), memberid, "1");
            return true;
        }

    }
    /**
     * 取消关注
     */

    private void unfollow() {
        //获取网络连接服务
        if (AbAppUtil.isNetworkAvailable(activity)) {
            //如果网络可用
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // Same network check and progress dialog as follow(), but with the unfollow task.
            tDialog.Run(activity, new unfollow(), "正在加载...");

        } else {
            Toast.makeText(activity, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
