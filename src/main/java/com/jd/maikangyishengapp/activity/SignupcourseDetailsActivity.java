/*
 * Shows one course's details from the course id passed in the launching intent, and lets the user
 * sign up for it or contact support. onCreate runs initViews, initViews ends by calling
 * initEvents, and initEvents ends by calling loadData, so the whole chain runs once. loadData runs
 * a LoadLogin task whose OnTaskDone parses the response into dBean and fills the screen through
 * showContent; the sign-up tap reads dBean and isSingUp. The consult tap fetches the support phone
 * through a loadphone task and caches it in phone. The dialog then opens a RongIM service chat or
 * places a call after the CALL_PHONE check in applyWritePermission.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.dialog.ConsultationDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupcourseDetailsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout ll_doctor;
    private LinearLayout ll_detaial;
    private TextView tv_tab1_;
    private TextView tv_tab2_;
    private RoundImageView iv_headportrait;
    private TextView tv_doctorname;
    private TextView tv_hospital;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_money;
    private TextView tv_studytime;
    private TextView tv_address;
    private LinearLayout ll_signup;
    private TextView tv_phone;
    private TextView tv_reservations;
    private TextView tv_number;
    private WebView we_doctor;
    private WebView we_study;
    private LinearLayout ll_zx;
    /**
     * Selected tab: "1" for the doctor tab (we_doctor) and "2" for the study tab (we_study). Only
     * onClick writes it, and it is then passed straight to setTitleBg.
     */
    private String type="1";

    /**
     * Course id from the "id" intent extra. It is sent with the details request and forwarded
     * unchanged to SignupActivity.
     */
    private String id;

    /**
     * Copied from dBean in showContent. 0 lets the sign-up tap go on to the deadline check, and
     * any other value shows the already-signed-up toast.
     */
    private int isSingUp;
    /**
     * Support phone number, cached after the first successful loadphone task. Until then, each
     * consult tap starts a new request.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there looks up
        // views in this layout.
        setContentView(R.layout.activity_signupcoursedetails);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout=findViewById(R.id.back_layout);
        title_name=findViewById(R.id.title_name);
        title_name.setText("课程详情");
        ll_doctor=findViewById(R.id.ll_doctor);
        ll_detaial=findViewById(R.id.ll_detaial);
        tv_tab1_=findViewById(R.id.tv_tab1_);
        tv_tab2_=findViewById(R.id.tv_tab2_);
        iv_headportrait=findViewById(R.id.iv_headportrait);
        tv_doctorname=findViewById(R.id.tv_doctorname);
        tv_hospital=findViewById(R.id.tv_hospital);
        tv_name=findViewById(R.id.tv_name);
        tv_time=findViewById(R.id.tv_time);
        tv_money=findViewById(R.id.tv_money);
        tv_studytime=findViewById(R.id.tv_studytime);
        tv_address=findViewById(R.id.tv_address);
        ll_signup=findViewById(R.id.ll_signup);
        tv_phone=findViewById(R.id.tv_phone);
        tv_reservations=findViewById(R.id.tv_reservations);
        tv_number=findViewById(R.id.tv_number);
        we_doctor=findViewById(R.id.we_doctor);
        ll_zx=findViewById(R.id.ll_zx);
        // Both WebViews use the smaller text size, so the resume and curriculum HTML render at the
        // same scale.
        WebSettings webSettings = we_doctor.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        we_study=findViewById(R.id.we_study);
        WebSettings webSettings1 = we_study.getSettings();
        webSettings1.setTextSize(WebSettings.TextSize.SMALLER);

        // May be null if the launcher sent no "id" extra. It is passed along as is.
        id=getIntent().getStringExtra("id");

        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_doctor.setOnClickListener(this);
        ll_detaial.setOnClickListener(this);
        ll_signup.setOnClickListener(this);
        ll_zx.setOnClickListener(this);

        // loadData is the last step of the chain, so the click listeners are attached before the
        // details arrive.
        loadData();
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
            case R.id.ll_doctor:
                type="1";
                setTitleBg(type);
                break;
            case R.id.ll_detaial:
                type="2";
                setTitleBg(type);
                break;
            case R.id.ll_zx:
                // On the first tap the phone is fetched, and that task's OnTaskDone shows the same
                // dialog as the else branch. Later taps reuse the cached number and skip the
                // request.
                if (TextUtils.isEmpty(phone)){
                    loadphone();
                }else {
                    final ConsultationDialog dialog = new ConsultationDialog(this);
                    // The dialog's own tv_phone view is shadowed locally here; the activity field
                    // with the same name shows the course's contact number instead.
                    TextView tv_phone = (TextView) dialog.findViewById(R.id.tv_phone);
                    tv_phone.setText("电话咨询  " + phone);
                    dialog.setListener(new ConsultationDialog.ConsultationListener() {
                        @Override
                        public void confirm() {
                            // Confirm opens a RongIM customer service chat, and the dialog is
                            // dismissed after the chat starts.
                            CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                            RongIM.getInstance().startCustomerServiceChat(SignupcourseDetailsActivity.this, "YOUR_CUSTOMER_SERVICE_ID",
                                    "小秘书", csInfo);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            // Cancel goes to the phone call path, which calls at once only if
                            // CALL_PHONE is already granted.
                            applyWritePermission();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
                break;
            case R.id.ll_signup:
                // isSingUp keeps its default of 0 until showContent copies it from the bean. Until
                // the details load, the tap is ignored.
                if (dBean == null) {
                    break;
                }
                if (isSingUp==0){
                    // Today's date is formatted and parsed back, which sets its time to midnight.
                    // That way it compares by calendar day against the end date, which also parses
                    // to midnight.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date startdate = dateFormat.parse(dateFormat.format(new Date()));
                        // dBean is set only after the course request returns code "200". Taps
                        // before that, or after a failed load, are ignored above.
                        // An end date that does not parse lands in the catch block, and the tap
                        // does nothing visible.
                        Date enddate = dateFormat.parse(dBean.getEndDate());

                        // The comparison is inclusive. If the end date equals today, both values
                        // are the same midnight and sign-up is still allowed; from the next day
                        // on, the deadline toast is shown.
                        if (startdate.getTime() <= enddate.getTime()){
                            Intent intent=new Intent(this,SignupActivity.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }else {
                            showToast("课程截止报名时间已到，无法报名");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else {
                    showToast("您已报名该课程，无法再次报名");
                }

                break;
        }
    }

    private void loadphone() {
        // Without a network, only a toast is shown and phone stays empty, so the next consult tap
        // tries again.
        if (AbAppUtil.isNetworkAvailable(SignupcourseDetailsActivity.this)
                ) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(SignupcourseDetailsActivity.this, new loadphone(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * On API 23 and above, CALL_PHONE must be granted at runtime. Request code 100 ties the prompt
     * to the check in onRequestPermissionsResult. Below API 23 the permission comes from the
     * manifest, so the call goes through directly.
     */
    public void applyWritePermission() {//首先判断是否有相关权限
        String[] checkPermissions = {
                Manifest.permission.CALL_PHONE
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, checkPermissions[0]);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                callPhone();

            } else {
                //不具有获取权限，需要请求获取权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
            }
        } else {
            callPhone();
        }

    }

    /**
     * Builds a tel: URI from the cached phone and starts ACTION_CALL, which dials without a
     * confirmation screen. Callers reach it only through the permission checks.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void loadData() {
        // Without a network the task never runs and dBean stays null, so sign-up taps are ignored.
        if (AbAppUtil.isNetworkAvailable(SignupcourseDetailsActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(SignupcourseDetailsActivity.this, new LoadLogin(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * Shared by every instance of this screen; the portrait is cached in memory and on disk after
     * the first load.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    /**
     * Null until LoadLogin receives a "200" response whose data parses into a bean. It is never
     * cleared afterwards.
     */
    private MyapprenticeBean dBean;
    public void showContent() {
        // Backslashes in the image path are turned into "//" before the path is appended to the
        // server prefix. For example, "a\b.jpg" becomes "a//b.jpg".
        if (dBean.getImg() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.1:4001/show/" + dBean.getImg().replace("\\","//"), iv_headportrait, mOptions);
        }
        isSingUp=dBean.getIsSingUp();
        tv_doctorname.setText(dBean.getDoctor_name());
        tv_hospital.setText(dBean.getHospital());
        tv_name.setText(dBean.getName());
        // The end date is shown as received, behind a prefix. The sign-up check later parses this
        // same string as yyyy-MM-dd.
        tv_time.setText("截止" + dBean.getEndDate());
        tv_money.setText(dBean.getTuition());
        tv_reservations.setText(dBean.getPrice());
        tv_studytime.setText(dBean.getStudyDate());
        tv_address.setText(dBean.getPlace());
        tv_phone.setText(dBean.getPhone());
        tv_number.setText(dBean.getMaxNumber());
        // The raw HTML is reshaped for the WebView. Newlines become <br>, spaces become &nbsp, and
        // <p> tags are stripped. The space-to-&nbsp step also breaks "img src" into "img&nbspsrc",
        // so the last replace puts that attribute back. Any other tag that has attributes still
        // ends up with &nbsp in it.
        String Resume=dBean.getResume().replace("\n", "<br>").replace(" ", "&nbsp").replace("<p>", "").replace("</p>", "").replace("img&nbspsrc","img src");
        // The fragment is wrapped in a page whose CSS forces images to full width with automatic
        // height and fixes the paragraph font size. The WebView therefore fits wide content
        // without scrolling sideways.
        String data1="<html><head><style type='text/css'>" +
                "body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}" +
                "img{margin:0;padding:0;border:0;vertical-align:top}" +
                ".wrapper{box-sizing:border-box;padding:10px;width:100%}" +
                "p{color:#666;line-height:1.6em}" +
                ".wrapper img{height:auto!important;width:100%}" +
                "p,span,p span{font-size:18px!important}" +
                "</style></head><body><div class='wrapper'>" + Resume + "</div></body></html>";
        // The base URL lets relative img src paths in the fragment resolve against the image
        // server.
        we_doctor.loadDataWithBaseURL("http://203.0.113.1:4001/show/", data1, "text/html; charset=UTF-8", null,null);
        // The curriculum goes through the same reshaping and wrapping as the resume, and is shown
        // in the second tab's WebView.
        String Curriculum=dBean.getCurriculum().replace("\n", "<br>").replace(" ", "&nbsp").replace("<p>", "").replace("</p>", "").replace("img&nbspsrc","img src");
        String data2="<html><head><style type='text/css'>" +
                "body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}" +
                "img{margin:0;padding:0;border:0;vertical-align:top}" +
                ".wrapper{box-sizing:border-box;padding:10px;width:100%}" +
                "p{color:#666;line-height:1.6em}" +
                ".wrapper img{height:auto!important;width:100%}" +
                "p,span,p span{font-size:18px!important}"+
                "</style></head><body><div class='wrapper'>" + Curriculum + "</div></body></html>";
        we_study.loadDataWithBaseURL("http://203.0.113.1:4001/show/", data2, "text/html; charset=UTF-8", null,null);

    }

    /**
     * Task for the course details request. TaskMain stores the raw response in json, and
     * OnTaskDone parses it afterwards, so that field is the only link between the two steps.
     */
    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // The saved login token and the course id are both sent with the request.
            json = MaikangyishengApplication.cRequest.get_Coursedetaial(MaikangyishengApplication.preferences.getString("token"),id);
            return true;

        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response shows the no-data toast, and dBean keeps its previous
                // value.
                if (json != null && !json.equals("")) {
                    JSONObject object = new JSONObject(json);
                    String message = object.optString("message");
                    String code = object.optString("code");
                    String data = object.optString("data");
                    // Any code other than "200" shows the server's message field as a toast.
                    if (code.equals("200")) {
                        // optString returns an empty string when "data" is missing, and Gson
                        // returns null for empty input, so the null check below covers that case.
                        dBean = new Gson().fromJson(data,MyapprenticeBean.class);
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
                // Malformed JSON is only logged; the screen keeps its empty layout.
                e.printStackTrace();
            }
            return true;
        }
    }
    /**
     * Task that fetches the support phone. On code "200" it caches the number in phone and opens
     * the same consultation dialog as onClick. Any other code, or an empty response, ends with no
     * visible feedback.
     */
    class loadphone implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_PHONE();
            return true;

        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    JSONObject object = new JSONObject(json);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // If data is missing, optString stores an empty string. The cache check in
                        // onClick then treats it as not loaded.
                        phone = object.optString("data");
                        final ConsultationDialog dialog = new ConsultationDialog(SignupcourseDetailsActivity.this);
                        TextView tv_phone = (TextView) dialog.findViewById(R.id.tv_phone);
                        tv_phone.setText("电话咨询  " + phone);
                        dialog.setListener(new ConsultationDialog.ConsultationListener() {
                            @Override
                            public void confirm() {
                                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                                RongIM.getInstance().startCustomerServiceChat(SignupcourseDetailsActivity.this, "YOUR_CUSTOMER_SERVICE_ID",
                                        "小秘书", csInfo);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                applyWritePermission();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
    /**
     * 设置title显示
     *
     * @param type
     */
    private void setTitleBg(String type) {
        // Colours and backgrounds swap between the two tab headers, and only the matching WebView
        // is visible. A type other than "1" or "2" changes nothing.
        if (type.equals("1")) {
            ll_doctor.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_detaial.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));

            we_doctor.setVisibility(View.VISIBLE);
            we_study.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            ll_doctor.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_detaial.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));

            we_doctor.setVisibility(View.GONE);
            we_study.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 comes from applyWritePermission. A grant places the call at once,
        // and a denial shows a toast.
        if (requestCode == 100) {
            // An empty result array, such as an interrupted prompt, falls through with no call and
            // no toast.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    showToast("获取拨打电话权被禁止，请手动开启");
                }
            }
        } else {
            showToast("获取拨打电话权被禁止，请手动开启");
        }

    }
}
