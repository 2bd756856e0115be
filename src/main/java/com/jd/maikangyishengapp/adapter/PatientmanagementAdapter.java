/*
 * Binds a list of order records to rows of a patient list, with the row layout and tap actions
 * chosen once per adapter by the status string passed in. getView reuses row views through
 * ViewHolder and fills the shared fields for every row: name, region, quantity, avatar, gender
 * icon and follow button. It then fills the order fields and click targets for status "1" or "2".
 * Tapping the follow button stores that row's member id in the memberid field and starts the
 * follow or unfollow task, whose TaskMain sends the request and whose OnTaskDone reads the reply.
 * A reply carrying the success code makes the host activity go back; any other reply shows the
 * server's message.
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

public class PatientmanagementAdapter extends BaseAdapter {
    /**
     * Backing rows. A null list makes getCount report 0, but getItem and getView index it
     * directly.
     */
    List<OrderBean> dList;
    /**
     * Holds the row that getView bound last, so by the time a click listener runs it may be a
     * different row; the listeners re-read dList at their captured position instead.
     */
    OrderBean dBean;
    Activity activity;
    /**
     * Static, so every instance of this adapter shares the same options, which keep loaded avatars
     * in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    /**
     * Written by the follow button listeners just before they call follow() or unfollow(), and
     * read by the tasks' TaskMain as the member to act on.
     */
    private String memberid;
    /**
     * Compared with "1" and "2" in getView. It is fixed for the adapter's life, so every row takes
     * the same branch.
     */
    private String stauts;

    public PatientmanagementAdapter(List<OrderBean> dList, Activity activity,String stauts) {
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
        // Uses the position itself as the id, so an id follows the slot and not the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views cached in a ViewHolder tag only when there is
        // no recycled view; later calls reuse that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_patientmanagement, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_bfollow = (TextView) convertView.findViewById(R.id.tv_bfollow);
            viewHolder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
            viewHolder.tv_fktime = (TextView) convertView.findViewById(R.id.tv_fktime);
            viewHolder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
            viewHolder.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.diarynumber = (TextView) convertView.findViewById(R.id.diarynumber);
            viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.iv_operation = (ImageView) convertView.findViewById(R.id.iv_operation);
            viewHolder.ll_ck = (LinearLayout) convertView.findViewById(R.id.ll_ck);
            viewHolder.ll_follow = (LinearLayout) convertView.findViewById(R.id.ll_follow);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.tv_address=convertView.findViewById(R.id.tv_address);
            viewHolder.iv_sex=convertView.findViewById(R.id.iv_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        // Status "1" hides the diary link, puts the order number in the tv_fktime view and makes a
        // tap on the row content open InputpasswordActivity for that order. A status other than
        // "1" or "2" skips both branches, and only the common fields below are set.
        if (stauts.equals("1")){
            viewHolder.ll_ck.setVisibility(View.GONE);
            viewHolder.tv_operation.setText("输入卡密");
            // The order date is written only when present, so a null date leaves whatever text the
            // view already holds.
            if (dBean.getOrderDate() != null) {
                viewHolder.tv_time.setText("下单时间：" + dBean.getOrderDate());
            }
            viewHolder.tv_fktime.setText("订单编号：" + dBean.getOrderNumber());
            viewHolder.tv_ordernumber.setVisibility(View.GONE);
            viewHolder.iv_operation.setImageResource(R.drawable.icon_mi);
            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started for a result with request code 1, so the hosting activity's
                    // onActivityResult receives requestCode 1 when that screen closes.
                    Intent intent = new Intent(activity, InputpasswordActivity.class);
                    intent.putExtra("id", dList.get(position).getOrderId());
                    activity.startActivityForResult(intent, 1);
                }
            });
        }else if(stauts.equals("2")){
            viewHolder.tv_time.setText("下单时间：" + dBean.getOrderDate());
            viewHolder.tv_fktime.setText("付款时间：" + dBean.getPaymentDate());
            viewHolder.tv_ordernumber.setText("订单编号：" + dBean.getOrderNumber());
            // Status "2" shows order date, payment date and order number, plus a diary link that
            // follows the diary count. A count of 0 hides the link; a count of 3 shows it with 3
            // in its label.
            if (dBean.getDiarynum() == 0) {
                viewHolder.ll_ck.setVisibility(View.GONE);
            } else {
                viewHolder.diarynumber.setText("查看日记(" + dBean.getDiarynum() + ")");
                viewHolder.ll_ck.setVisibility(View.VISIBLE);
            }
            viewHolder.iv_operation.setImageResource(R.drawable.message);
            viewHolder.ll_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent2 = new Intent(activity, ViewdiaryActivity.class);
                    intent2.putExtra("id", dList.get(position).getOrderId());
                    activity.startActivity(intent2);
                }
            });

            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a private chat using the member's Rong id and name. It then pushes the
                    // same id, name and an avatar URI built from the image path into the user-info
                    // cache, so the chat can show them.
                    RongIM.getInstance().startPrivateChat(activity, dList.get(position).getMemberRyid(), dList.get(position).getMemberName());
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(dList.get(position).getMemberRyid(), dList.get(position).getMemberName(), Uri.parse("http://203.0.113.10:4001/show/" + dList.get(position).getMemberImg())));

                }
            });
        }
        // The fields from here on are set for every status.
        viewHolder.tv_address.setText(dBean.getMemberRegion());
        viewHolder.tv_name.setText(dBean.getMemberName());
        viewHolder.tv_number.setText("数量×" + dBean.getNumber());
        viewHolder.iv_head.setTag(dBean.getOrderId());
        // The avatar is reset to the placeholder before loading, so a recycled row does not keep
        // another member's picture. The remote image loads only when an image path exists, with
        // backslashes turned into "//" in the URL.
        viewHolder.iv_head.setImageResource(R.drawable.pic_head);
        if (viewHolder.iv_head.getTag() != null && viewHolder.iv_head.getTag().equals(dBean.getOrderId()) && dBean.getMemberImg()!=null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getMemberImg().replace("\\", "//"), viewHolder.iv_head, mOptions);
        }

        // A null follow flag leaves the button as it was last drawn on a recycled row, but its old
        // listener is removed.
        if (dBean.getFollow() != null) {
            // Followed rows get the cancel style and a listener that unfollows; unfollowed rows
            // get the follow style and a listener that follows. Each listener copies the clicked
            // row's member id into memberid before starting its task.
            if (dBean.getFollow()) {
                viewHolder.tv_bfollow.setText("取消关注");
                viewHolder.tv_bfollow.setTextColor(viewHolder.tv_bfollow.getResources().getColor(R.color.blackB3B3B3));
                viewHolder.ll_follow.setBackgroundResource(R.drawable.btn_follow);
                viewHolder.ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberid = dList.get(position).getMemberid();
                        unfollow();
                    }
                });
            } else {
                viewHolder.tv_bfollow.setText("+关注");
                viewHolder.tv_bfollow.setTextColor(viewHolder.tv_bfollow.getResources().getColor(R.color.brownBE8D38));
                viewHolder.ll_follow.setBackgroundResource(R.drawable.btn_guanzhu);
                viewHolder.ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberid = dList.get(position).getMemberid();
                        follow();
                    }
                });
            }
        } else {
            viewHolder.ll_follow.setOnClickListener(null);
        }
        // Gender "1" shows the male icon; every other value, including empty, shows the female
        // one. A null gender also shows the female one.
        if("1".equals(dList.get(position).getMemberGender())){
            viewHolder.iv_sex.setImageResource(R.drawable.icon_man);
        }else {
            viewHolder.iv_sex.setImageResource(R.drawable.icon_woman);
        }
        return convertView;
    }

    /**
     * Starts the follow task behind a progress dialog when the network is available. Otherwise
     * only a toast is shown and no request is made.
     */
    private void follow() {
        if (AbAppUtil.isNetworkAvailable(activity)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(activity, new follow(), "正在加载...");
        } else {
            Toast.makeText(activity, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the reply in json between TaskMain and OnTaskDone, so OnTaskDone relies on TaskMain
     * having run first.
     */
    class follow implements ThreadWithProgressDialogTask {
        String json;
        String data;

        @Override
        public boolean TaskMain() {
            // Sends the follow request with the stored token and the member id set by the tapped
            // row. The flag "1" is passed through as given.
            json = MaikangyishengApplication.cRequest.post_FOLLOW(MaikangyishengApplication.preferences.getString("token"), memberid, "1");
            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply shows a toast. Otherwise code "201" counts as success and
                // the activity goes back, and any other code shows the reply's message text. A
                // reply that is not valid JSON is only logged.
                if (json != null && !json.equals("")) {
                    data = new JSONObject(json).optString("message");
                    if (new JSONObject(json).optString("code").equals("201")) {
                        activity.onBackPressed();


                    } else {
                        Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Same flow as follow(), but it starts the unfollow task instead.
     */
    private void unfollow() {
        if (AbAppUtil.isNetworkAvailable(activity)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(activity, new unfollow(), "正在加载...");
        } else {
            Toast.makeText(activity, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    class unfollow implements ThreadWithProgressDialogTask {
        String json;
        String data;

        @Override
        public boolean TaskMain() {
            // Sends the unfollow request with the same token, member id and flag that the follow
            // task uses.
            json = MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences.getString("token"), memberid, "1");
            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    data = new JSONObject(json).optString("message");
                    // Success for unfollow is code "204" rather than "201"; every other outcome is
                    // handled as in the follow task.
                    if (new JSONObject(json).optString("code").equals("204")) {
                        activity.onBackPressed();
                    } else {
                        Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Caches the row's child views on the row's tag so recycled rows skip repeated lookups.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_bfollow;
        TextView tv_operation;
        TextView tv_fktime;
        TextView tv_ordernumber;
        TextView tv_orderstate;
        TextView tv_number;
        TextView diarynumber;
        RoundImageView iv_head;
        ImageView iv_operation;
        LinearLayout ll_ck;
        LinearLayout ll_follow;
        LinearLayout ll_content;
        TextView tv_address;
        ImageView iv_sex;
    }
}
