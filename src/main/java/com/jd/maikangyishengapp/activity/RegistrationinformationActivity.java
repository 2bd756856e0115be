/*
 * Shows one registration record fetched from the server and lets the user approve or reject it.
 * Creation runs initViews, which binds the views and reads the id, curriculumid and type extras,
 * then initEvents, which wires the clicks and starts loadData. LoadLogin fetches the record with
 * the stored token and id, parses it into dBean and passes it to showContent for display. The
 * confirm and cancel buttons set the state field and run post, whose task sends id, curriculumid
 * and state and closes the screen on a 201 code. Two tabs switch between two information panels
 * through setTitleBg.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.RegistrationinformationBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationinformationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout ll_tab1,ll_tab2;
    private TextView tv_tab1_,tv_tab2_;
    private RoundImageView iv_headportrait;
    private TextView tv_name;
    private LinearLayout ll_einformation,ll_zinformation;

    private TextView tv_age,tv_sex,tv_phone,tv_wx,tv_yx,tv_school,tv_education,tv_hospital,tv_goodat,
            tv_bz,tv_experience;
    private LinearLayout ll_confirm,ll_cancle,ll_cz;
    /**
     * The selected tab, "1" or "2". Only onClick writes it, and setTitleBg is not called at start,
     * so the tab look stays as the layout defines it until a tab is clicked.
     */
    private String type="1";
    /**
     * Static, so every instance of this screen shares one set of options that caches images in
     * memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * id and curriculumid come from the intent and are sent by the requests. onClick sets state
     * just before post runs, and the post task reads it.
     */
    private String id,curriculumid,state;
    private RegistrationinformationBean dBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrationinformation);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("报名详情");
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);

        iv_headportrait = (RoundImageView) findViewById(R.id.iv_headportrait);
        tv_name = (TextView) findViewById(R.id.tv_name);

        ll_einformation = (LinearLayout) findViewById(R.id.ll_einformation);
        ll_zinformation = (LinearLayout) findViewById(R.id.ll_zinformation);

        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_yx = (TextView) findViewById(R.id.tv_yx);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_goodat = (TextView) findViewById(R.id.tv_goodat);

        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);

        tv_bz = (TextView) findViewById(R.id.tv_bz);
        tv_experience = (TextView) findViewById(R.id.tv_experience);

        ll_cz = (LinearLayout) findViewById(R.id.ll_cz);
        id = getIntent().getStringExtra("id");
        curriculumid = getIntent().getStringExtra("curriculumid");

        // The "type" extra must be present, since equals is called on it. Any value other than "1"
        // hides the ll_cz row with INVISIBLE, so the row keeps its space in the layout.
        if (!getIntent().getStringExtra("type").equals("1")) {
            ll_cz.setVisibility(View.INVISIBLE);
        }
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);
        // The fetch starts as soon as the views and listeners are set up.
        loadData();
        initActions();
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                type = "1";
                setTitleBg(type);
                break;
            case R.id.ll_tab2:
                type = "2";
                setTitleBg(type);
                break;
            case R.id.back_layout:
                finish();
                break;
            // Confirm sends state "1" and cancel sends state "2". The field must be set before
            // post, because the task reads it when it runs rather than taking it as an argument.
            case R.id.ll_confirm:
                state = "1";
                post();
                break;
            case R.id.ll_cancle:
                state = "2";
                post();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // With no network only a toast appears; no request is made and showContent is never
        // called, so the fields keep their layout defaults.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Fetches the record. The json field carries the raw response from TaskMain to OnTaskDone.
     */
    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // The token is read again from the app preferences on every run.
            json = MaikangyishengApplication.cRequest.get_signupDATA(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // optString returns an empty string for a missing key, so code.equals cannot
                // throw. A response without "code" falls to the else branch and toasts an empty
                // message.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    if (code.equals("200")) {
                        // If "data" is missing, optString gives "" and Gson returns null for empty
                        // input. The null check below catches that case.
                        dBean = new Gson().fromJson(data, RegistrationinformationBean.class);
                        if (dBean == null) {
                            showToast("亲，没有数据哦");
                            return true;
                        }
                        showContent();
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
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

    public void showContent() {
        // Backslashes in the image path become "//" before it is appended to the base URL. For
        // example, "a\b.jpg" becomes "a//b.jpg". A null image path keeps the placeholder.
        if (dBean.getImg() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImg().replace("\\", "//"), iv_headportrait, mOptions);
        }
        tv_name.setText(dBean.getName());
        tv_age.setText("年龄："+dBean.getAge());
        // Only the string "0" maps to female. "1", any other value and null all show male.
        if ("0".equals(dBean.getSex())) {
            tv_sex.setText("性别：女");
        } else {
            tv_sex.setText("性别：男");
        }
        // String concatenation turns a null field into the text "null". For example, a missing
        // phone shows "联系电话：null".
        tv_phone.setText("联系电话："+dBean.getPhone());
        tv_wx.setText("微信："+dBean.getWechat());
        tv_yx.setText("邮箱："+dBean.getEmail());
        tv_school.setText("毕业学校："+dBean.getSchool());
        tv_education.setText("学历："+dBean.getEducation());
        tv_hospital.setText("当前就职医院："+dBean.getHospital());
        // These three fields have no label prefix. TextView shows a null value here as empty text.
        tv_goodat.setText(dBean.getGoodat());
        tv_bz.setText(dBean.getRemarks());
        tv_experience.setText(dBean.getExperience());

    }

    /**
     * Same network check as loadData. With no network the state field stays set, but nothing is
     * sent.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Sends the confirm or cancel decision, using id, curriculumid and the state that onClick
     * sets.
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.put_signupstate(MaikangyishengApplication.preferences.getString("token"), id, curriculumid, state);
            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    // The server message is shown for every response that parses, whether or not
                    // it succeeded.
                    showToast(message);
                    // Only code "201" closes the screen. Any other code, including "200", leaves
                    // it open so the user can press a button again.
                    if (code.equals("201")) {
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

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
    }

    /**
     * The selected tab gets btn_tab2layer and brown text, and the other gets btn_tab3layer and
     * dark text. "1" shows ll_einformation and hides ll_zinformation with GONE, and "2" does the
     * reverse. Any other value leaves both tabs and panels unchanged.
     */
    private void setTitleBg(String type){
        if(type.equals("1")) {
            ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));

            ll_einformation.setVisibility(View.VISIBLE);

            ll_zinformation.setVisibility(View.GONE);
        }else if(type.equals("2")){
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));

            ll_einformation.setVisibility(View.GONE);

            ll_zinformation.setVisibility(View.VISIBLE);
        }
        initActions();

    }
}
