/*
 * Shows the details of one commodity refund request and lets the user withdraw it. onCreate calls
 * initViews, which calls initEvents; that reads the "id" extra and only then starts loadingData,
 * so the id is set before either request uses it. Both requests run through
 * ThreadWithProgressDialog: TaskMain performs the call and stores the result in a field, and
 * OnTaskDone reads that field to update the screen. A successful withdrawal sets result code 1 and
 * closes the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.CommodityRefundBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**退款详情
 */

public class CommodityRefundetailsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout ll_cx;
    private RelativeLayout rl_states;
    private RelativeLayout rl_statecg;
    private TextView tv_statecg;
    private RelativeLayout rl_money;
    private TextView tv_money;
    private RelativeLayout rl_right;
    /**
     * Filled by loaddata.TaskMain and read by loaddata.OnTaskDone; stays null until the first load
     * returns.
     */
    private CommodityRefundBean dBean;
    private TextView tv_yy;
    private TextView tv_je;
    private TextView tv_time;
    private TextView tv_name;
    /**
     * Refund identifier from the starting Intent's "id" extra, sent by both the load and the
     * withdrawal request.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodityrefundetails);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("退款详情");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_yy = (TextView) findViewById(R.id.tv_yy);
        tv_je = (TextView) findViewById(R.id.tv_je);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_cx = (LinearLayout) findViewById(R.id.ll_cx);
        rl_states = (RelativeLayout) findViewById(R.id.rl_states);
        rl_statecg = (RelativeLayout) findViewById(R.id.rl_statecg);
        tv_statecg = (TextView) findViewById(R.id.tv_statecg);
        rl_money = (RelativeLayout) findViewById(R.id.rl_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The title bar's right-hand button has no use on this screen, so it is removed from the
        // layout.
        rl_right.setVisibility(View.GONE);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_cx.setOnClickListener(this);
        // Read here, after the listeners are attached, and before loadingData, which needs it.
        id = getIntent().getStringExtra("id");
        loadingData();
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_cx:
                confirm();
                break;
        }
    }
    /**加载数据
     */
    private void loadingData() {
        // Without a network connection only a toast is shown, and dBean stays null.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            String token = MaikangyishengApplication.preferences.getString("token");
            // The token and id are passed in this order here, but in the reverse order (id, token)
            // to put_SHOPREFUND.
            dBean = MaikangyishengApplication.cRequest.get_CommodityREFUNDDETAIAL(token,id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A null bean, or one whose toString() is empty, counts as no data and only shows a
            // toast.
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())){
                tv_name.setText("订单编号："+dBean.getOrderNumber());
                tv_yy.setText("退款原因："+dBean.getRefund_remark());
                tv_time.setText("申请时间："+ dBean.getRefundd_time());
                // The same price is formatted twice: once with its label in the detail block and
                // once alone in the amount row.
                tv_je.setText("退款金额：¥ "+ DoubletostringUtils.doubletostring(dBean.getPrice()));
                tv_money.setText("¥"+DoubletostringUtils.doubletostring(dBean.getPrice()));
                // Status "4" shows rl_states; "5" and "6" hide it and show the status text and
                // amount rows with different wording. Any other status leaves these rows as the
                // layout defines them.
                if (dBean.getStatus().equals("4")){
                    rl_states.setVisibility(View.VISIBLE);
                } else if (dBean.getStatus().equals("5")){
                    rl_states.setVisibility(View.GONE);
                    rl_statecg.setVisibility(View.VISIBLE);
                    tv_statecg.setText("审核成功,等待退款");
                    rl_money.setVisibility(View.VISIBLE);
                }
                else if (dBean.getStatus().equals("6")){
                    rl_states.setVisibility(View.GONE);
                    rl_statecg.setVisibility(View.VISIBLE);
                    tv_statecg.setText("退款成功");
                    rl_money.setVisibility(View.VISIBLE);
                }
            } else {
                showToast("亲，没有数据哦");
            }
            return true;
        }
    }
    /**取消申请
     */
    private void confirm() {
        // Same network check as loadingData; offline taps only show a toast.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new confirm(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class confirm implements ThreadWithProgressDialogTask {
        /**
         * Raw response body, set by TaskMain and parsed by OnTaskDone.
         */
        String json;
        @Override
        public boolean TaskMain() {
            String token = MaikangyishengApplication.preferences.getString("token");
            json = MaikangyishengApplication.cRequest.put_SHOPREFUND(id,token);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !(json.equals(""))) {
                    // The server's message is shown whatever the code; the screen closes only when
                    // code is "200".
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    showToast(message);
                    if (code.equals("200")){
                        Intent intent =new Intent();
                        // Result code 1 tells the activity that started this one that the request
                        // was withdrawn.
                        setResult(1,intent);
                        finish();
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
