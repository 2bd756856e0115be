/*
 * Shows one course item, with its image, name and price, and lets the user request a refund for
 * it. The caller passes id and personid as extras. On start the LoadLogin task fetches the detail
 * for id and fills the views, and clicking register_layout runs the poststate task, which sends
 * state "4" for personid and id. Both requests go through ThreadWithProgressDialog, each task
 * keeping the reply text in its json field until OnTaskDone parses it. A 201 reply to the state
 * update closes the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_layout;
    private TextView title_name;
    private ImageView iv_project;
    private TextView tv_name;
    private TextView tv_money;
    private LinearLayout register_layout;

    /**
     * Filled from the detail reply; null when the reply's data is missing or null.
     */
    private MyapprenticeBean dBean;
    private String id;
    private String personid;
    /**
     * Static, so one set of display options serves every instance.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();// 设置图片是否在内存或者SD卡中缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("申请退款");

        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_project = (ImageView) findViewById(R.id.iv_project);
        register_layout = (LinearLayout) findViewById(R.id.register_layout);
        tv_money = (TextView) findViewById(R.id.tv_money);

        // id is used by both requests, personid only by the state update; neither is checked here.
        id = getIntent().getStringExtra("id");
        personid = getIntent().getStringExtra("personid");
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        register_layout.setOnClickListener(this);
        // initViews calls initEvents, which calls loadData, so the detail fetch starts as soon as
        // the layout is set.
        loadData();
    }

    @Override
    protected void initActions() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.register_layout:
                // There is no confirmation step, and each click sends a new request.
                poststate();
                break;

            default:
                break;
        }
    }


    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void poststate() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new poststate(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class poststate implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Always sends the fixed state "4" with personid and id.
            json = MaikangyishengApplication.cRequest
                    .put_signupstate(MaikangyishengApplication.preferences.getString("token"), personid, id, "4");
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json == null || json.equals("")) {
                    showToast("亲，没有数据哦");
                } else {
                    // The server message is shown for any code; only 201 closes the screen.
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    showToast(message);
                    if (code.equals("201")) {
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        }
    }

    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest
                    .get_Coursedetaial(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json == null || json.equals("")) {
                    showToast("亲，没有数据哦");
                } else {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    // Views are filled only for code 200; any other code shows the server message.
                    if (code.equals("200")) {
                        // Gson maps "data" to the bean; a missing or null "data" gives a null bean,
                        // which is reported as no data.
                        dBean = new Gson().fromJson(data, MyapprenticeBean.class);
                        if (dBean == null) {
                            showToast("亲，没有数据哦");
                            return true;
                        }

                        // An image is loaded only when img is set; otherwise the ImageView keeps
                        // what the layout gives it.
                        if (dBean.getImg() != null) {
                            ImageLoader.getInstance().displayImage(
                                    "http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"),
                                    iv_project, mOptions);//将图片路径中的"\\"替换为"//"
                        }
                        tv_name.setText(dBean.getName());
                        // Shows the price after a yuan sign and a space, so 99 displays as "¥ 99".
                        tv_money.setText("¥ " + dBean.getPrice());
                    } else {
                        showToast(message);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
