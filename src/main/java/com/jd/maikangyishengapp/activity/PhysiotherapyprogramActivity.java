/*
 * Lets a practitioner review a patient's order and either fill in a physiotherapy plan or view one
 * already saved. On start it reads orderId and memberId from the launching Intent and fetches the
 * order record through a progress-dialog task. It then fills the patient fields and photo
 * thumbnails and chooses the write or read-only section depending on whether a cycle is already
 * set. Two text watchers recompute days and prices from the loaded per-course price and days as
 * the user types. Submission checks each required field in turn, posts the form, and closes with
 * result 1 when the server answers code 201.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.HabitGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.PhysiotherapypogramBean;
import com.jd.maikangyishengapp.dialog.TimePickerDialog;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写康复理疗方案
 */

public class PhysiotherapyprogramActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
    /**
     * Header controls: back_layout closes the screen, and rl_right is hidden once in initViews.
     */
    private RelativeLayout back_layout, rl_right;
    private TextView title_name;
    private GridView gv_main;
    /**
     * The *see TextViews are updated live by the watchers, and the others display loaded patient
     * data or a saved plan.
     */
    private TextView tv_gms, tv_name, tv_age, tv_zy, tv_address, tv_jwbs, tv_sex, tv_phone, tv_llzq, tv_starttime, tv_endtime,
            tv_llzqsee, tv_yypricesee, tv_allpricesee, tv_llzq1, tv_time, tv_xg, tv_llprice, tv_clprice, tv_content,
            tv_symptom,tv_yymoney,tv_allprice;
    /**
     * Inputs the practitioner types into; et_zq and et_clprice also drive the price watchers.
     */
    private EditText et_physicalcondition, et_zq, et_effect, et_clprice, et_phone;
    private ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
    /**
     * Declared as TextViews because their text is computed by the course watcher rather than
     * typed, yet they are still read at submission.
     */
    private TextView et_day, et_llprice;
    /**
     * ll_write holds the input form and ll_see the saved-plan view; exactly one is made visible
     * once a record loads. ll_bg wraps the second photo group and is hidden when that group has no
     * images.
     */
    private LinearLayout ll_signout, ll_write, ll_see, ll_bg;
    private HabitGridviewAdapter habitGridviewAdapter;
    private ArrayList<BookBean> habitlist = new ArrayList<>();//习惯
    /**
     * Bannerlist holds the first comma-separated image group (iv_1, iv_2) and Bannerlist2 the
     * second (iv_3 to iv_5); the loader rebuilds both on each load.
     */
    private ArrayList<BannerBean> Bannerlist = new ArrayList<>();
    private ArrayList<BannerBean> Bannerlist2 = new ArrayList<>();
    /**
     * Shared by all instances; images loaded with these options are cached both in memory and on
     * disk, so revisited thumbnails need not be refetched.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    LocalBroadcastManager mLocalBroadcastManager;
    private TimePickerDialog mTimePickerDialog;
    /**
     * starttime and endtime stay null until a date is confirmed in a picker, which is how
     * submission detects a missing date; month and day are scratch strings reused by both pickers.
     */
    private String starttime, endtime, day, month;
    /**
     * lcnum is the typed course count, dday the days per course from the record, and clprice the
     * typed travel cost; all start at zero.
     */
    private int lcnum, dday, clprice;
    /**
     * Price per course parsed from the loaded record; boxed and unset until the loader assigns it.
     */
    private Double dprice;

    /**
     * Read from the launching Intent in initViews: orderId selects the record to fetch, and
     * memberId is sent with the submitted plan.
     */
    private String orderId, memberId;
    /**
     * Loaded order record; null before loading finishes or when the request returns nothing, and
     * checked in onClick before any thumbnail tap uses it.
     */
    private PhysiotherapypogramBean dBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physiotherapyprogram);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // initViews chains into initEvents, which chains into initActions, so view binding,
        // listener wiring and the data request happen in that order inside onCreate.
        initViews();
    }

    //初始化控件
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        // The title is fixed text set in code rather than taken from the layout.
        title_name.setText("填写康复理疗方案");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_zy = (TextView) findViewById(R.id.tv_zy);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_gms = (TextView) findViewById(R.id.tv_gms);
        tv_jwbs = (TextView) findViewById(R.id.tv_jwbs);
        et_physicalcondition = (EditText) findViewById(R.id.et_physicalcondition);
        ll_signout = (LinearLayout) findViewById(R.id.ll_signout);
        et_zq = (EditText) findViewById(R.id.et_zq);
        et_day = (TextView) findViewById(R.id.et_day);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        et_effect = (EditText) findViewById(R.id.et_effect);
        et_llprice = (TextView) findViewById(R.id.et_llprice);
        et_clprice = (EditText) findViewById(R.id.et_clprice);
        tv_yymoney= (TextView) findViewById(R.id.tv_yymoney);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_llzq = (TextView) findViewById(R.id.tv_llzq);

        gv_main = (GridView) findViewById(R.id.gv_main);

        ll_write = (LinearLayout) findViewById(R.id.ll_write);
        ll_see = (LinearLayout) findViewById(R.id.ll_see);
        tv_llzqsee = (TextView) findViewById(R.id.tv_llzqsee);
        tv_yypricesee = (TextView) findViewById(R.id.tv_yypricesee);
        tv_allpricesee = (TextView) findViewById(R.id.tv_allpricesee);
        tv_llzq1 = (TextView) findViewById(R.id.tv_llzq1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_xg = (TextView) findViewById(R.id.tv_xg);
        tv_llprice = (TextView) findViewById(R.id.tv_llprice);
        tv_clprice = (TextView) findViewById(R.id.tv_clprice);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_5 = (ImageView) findViewById(R.id.iv_5);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        //疗程
        et_zq.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged:" + "start:" + start + "before:" + before + "count:" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("beforeTextChanged:" + "start:" + start + "count:" + count + "after:" + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged:" + s);
                // Recalculates every value derived from the course count. With dday 7, dprice 200
                // and lcnum 3, the label reads 3 courses and 21 days, et_day shows 21, and the
                // treatment price is 600. The booking fee is 10 percent of that, 60, and the total
                // is clprice plus 60, so 160 with a travel cost of 100.
                if (!TextUtils.isEmpty(s)) {
                    lcnum = Integer.parseInt(s.toString());
                    tv_llzq.setText("(" + lcnum + "个疗程 " + lcnum * dday + "天)");
                    et_day.setText(lcnum * dday + "");
                    et_llprice.setText(DoubletostringUtils.doubletostring(lcnum * dprice) + "");
                    tv_yypricesee.setText(DoubletostringUtils.doubletostring(lcnum * dprice * 0.1 ) + "");
                    tv_allpricesee.setText(DoubletostringUtils.doubletostring(clprice + lcnum * dprice * 0.1 ) + "");
                } else {
                    tv_llzq.setText("(个疗程 天)");
                    et_day.setText("");
                    et_llprice.setText("");
                    tv_yypricesee.setText("");
                    tv_allpricesee.setText(DoubletostringUtils.doubletostring(clprice * 1.0) + "");
                }
            }
        });
        //差旅费用
        et_clprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged:" + "start:" + start + "before:" + before + "count:" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("beforeTextChanged:" + "start:" + start + "count:" + count + "after:" + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged:" + s);
                // The total is rebuilt from the current lcnum and dprice on every change of travel
                // cost, so it stays travel cost plus the 10 percent booking fee. For example, 3
                // courses at 200 with travel 50 give 110.
                if (!TextUtils.isEmpty(s)) {
                    clprice = Integer.parseInt(s.toString());
                    tv_allpricesee.setText(DoubletostringUtils.doubletostring(clprice + lcnum * dprice * 0.1 ) + "");
                } else {
                    // An empty travel field counts as zero, so the total becomes just the booking
                    // fee.
                    clprice=0;
                    tv_allpricesee.setText(DoubletostringUtils.doubletostring(clprice + lcnum * dprice * 0.1 ) + "");
                }
            }
        });
        // The extras are read before initEvents runs, so loadingData, reached through initActions,
        // already has orderId available.
        orderId = getIntent().getStringExtra("orderId");
        memberId = getIntent().getStringExtra("memberId");
        initEvents();
    }

    //初始化事件
    @Override
    protected void initEvents() {
        // The activity itself handles every click; the five thumbnails pass through the same
        // onClick and are guarded there.
        back_layout.setOnClickListener(this);
        ll_signout.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        iv_5.setOnClickListener(this);
        initActions();
    }

    //初始化动作
    @Override
    protected void initActions() {
        // Loading is the only start-up action, so the form stays unfilled until the request
        // completes.
        loadingData();
    }

    @Override
    public void onClick(View v) {
        // Thumbnail taps are ignored until the record has loaded, because each case reads dBean's
        // image strings.
        if (dBean == null && (v == iv_1 || v == iv_2 || v == iv_3 || v == iv_4 || v == iv_5)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_layout://返回
                finish();
                break;
            // iv_1 and iv_2 open the viewer with the whole first image string at index 0 and 1,
            // and iv_3 to iv_5 do the same with the second string at index 0 to 2. This matches
            // the order in which the loader assigned the thumbnails.
            case R.id.iv_1:
                Intent intent2 = new Intent(this, PicViewerActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("position", 0);
                intent2.putExtra("img", dBean.getImg1());
                intent2.putExtras(extras);
                startActivity(intent2);
                break;
            case R.id.iv_2:
                Intent intent1 = new Intent(this, PicViewerActivity.class);
                Bundle extras1 = new Bundle();
                extras1.putInt("position", 1);
                intent1.putExtra("img", dBean.getImg1());
                intent1.putExtras(extras1);
                startActivity(intent1);
                break;
            case R.id.iv_3:
                Intent intent3 = new Intent(this, PicViewerActivity.class);
                Bundle extras3 = new Bundle();
                extras3.putInt("position", 0);
                intent3.putExtra("img", dBean.getImg2());
                intent3.putExtras(extras3);
                startActivity(intent3);
                break;
            case R.id.iv_4:
                Intent intent4 = new Intent(this, PicViewerActivity.class);
                Bundle extras4 = new Bundle();
                extras4.putInt("position", 1);
                intent4.putExtra("img", dBean.getImg2());
                intent4.putExtras(extras4);
                startActivity(intent4);
                break;
            case R.id.iv_5:
                Intent intent5 = new Intent(this, PicViewerActivity.class);
                Bundle extras5 = new Bundle();
                extras5.putInt("position", 2);
                intent5.putExtra("img", dBean.getImg2());
                intent5.putExtras(extras5);
                startActivity(intent5);
                break;
            case R.id.tv_starttime://开始时间
                // 年月日时分的Dialog
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showDateAndTimePickerDialog();
                mTimePickerDialog.setListener(new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener() {
                        int year = mTimePickerDialog.getYear();
                        int m = mTimePickerDialog.getMonth();
                        int d = mTimePickerDialog.getDay();
                        // Month and day are zero-padded to two digits, so month 3 and day 5 become
                        // 03 and 05, and the stored text has the form year-03-05.
                        if (m < 10) {
                            month = "0" + m;
                        } else {
                            month = "" + m;
                        }
                        if (d < 10) {
                            day = "0" + d;
                        } else {
                            day = "" + d;
                        }
                        // Only year, month and day are read from the dialog; this text is what
                        // submission sends as the start date.
                        starttime = year + "-" + month + "-" + day;
                        tv_starttime.setText(starttime);
                    }

                    @Override
                    public void negativeListener() {

                    }
                });
                break;
            case R.id.tv_endtime://结束时间
                // 年月日时分的Dialog
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showDateAndTimePickerDialog();
                mTimePickerDialog.setListener(new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener() {
                        int year = mTimePickerDialog.getYear();
                        int m = mTimePickerDialog.getMonth();
                        int d = mTimePickerDialog.getDay();
                        if (m < 10) {
                            month = "0" + m;
                        } else {
                            month = "" + m;
                        }
                        if (d < 10) {
                            day = "0" + d;
                        } else {
                            day = "" + d;
                        }
                        endtime = year + "-" + month + "-" + day;
                        tv_endtime.setText(endtime);
                    }

                    @Override
                    public void negativeListener() {

                    }
                });
                break;
            case R.id.ll_signout://提交
                // Checks run in form order and stop at the first failure with a toast, so each tap
                // shows at most one message and post only runs when every check passes.
                if (TextUtils.isEmpty(et_physicalcondition.getText().toString().trim())) {
                    showToast("请填写身体状况！");
                    return;
                }
                if (TextUtils.isEmpty(et_zq.getText().toString().trim())) {
                    showToast("请填写治疗疗程！");
                    return;
                } else {
                    // Zero courses is rejected outright, because it would make the days, treatment
                    // price and booking fee all zero.
                    int lcs = Integer.parseInt(et_zq.getText().toString().trim());
                    if (lcs == 0) {
                        showToast("疗程数不能填0！");
                        return;
                    }
                }
                // Dates are checked through the fields the pickers set, not through the TextViews,
                // so only a confirmed selection counts.
                if (TextUtils.isEmpty(starttime)) {
                    showToast("请填写开始时间！");
                    return;
                }
                if (TextUtils.isEmpty(endtime)) {
                    showToast("请填写结束时间！");
                    return;
                }
                if (TextUtils.isEmpty(et_effect.getText().toString().trim())) {
                    showToast("请填写康复效果！");
                    return;
                }
                if (TextUtils.isEmpty(et_clprice.getText().toString().trim())) {
                    showToast("请填写差旅总费用！");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请填写联系方式！");
                    return;
                }
                // The contact field is the last check; reaching post means every required input
                // was non-empty and the course count was non-zero.
                post();
                break;
        }
    }

    // 加载接口的数据
    private void loadingData() {
        // Without a network only a toast is shown; no retry is scheduled, and the screen keeps its
        // unfilled layout.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Progress-dialog task that fetches the order record into dBean and then populates the whole
     * screen from it.
     */
    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // The request uses the token stored in preferences plus orderId, and stores the result
            // in the activity field dBean, which OnTaskDone reads afterwards.
            dBean = MaikangyishengApplication.cRequest.get_SeePhybyzxorder(MaikangyishengApplication.preferences.getString("token"),
                    orderId);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            // Returns false on dismissal, whereas both other callbacks return true.
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // Both a null record and one whose text form is empty take the else branch that hides
            // both sections.
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                if (dBean.getImg1() != null) {
                    Bannerlist = new ArrayList<>();
                    // The first image group arrives as one comma-separated string, and each piece
                    // becomes a BannerBean. The first piece goes to iv_1 and the second, if
                    // present, to iv_2; later pieces are stored but not displayed.
                    String[] strs = dBean.getImg1().split(",");
                    BannerBean bannerBeane;
                    for (String substr : strs) {
                        bannerBeane = new BannerBean();
                        bannerBeane.setPicture(substr);
                        Bannerlist.add(bannerBeane);
                    }
                    // Backslashes in stored paths are replaced before the path is appended to the
                    // image server's show prefix.
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist.get(0).getPicture().replace("\\", "//"), iv_1, mOptions);
                    if (Bannerlist.size() > 1) {
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist.get(1).getPicture().replace("\\", "//"), iv_2, mOptions);
                    }
                }
                // Unlike the first group, an empty second group string hides the whole ll_bg
                // block.
                if (!TextUtils.isEmpty(dBean.getImg2())) {
                    Bannerlist2 = new ArrayList<>();
                    String[] strs = dBean.getImg2().split(",");
                    BannerBean bannerBeane;
                    for (String substr : strs) {
                        bannerBeane = new BannerBean();
                        bannerBeane.setPicture(substr);
                        Bannerlist2.add(bannerBeane);
                    }
                    // Each branch matches one exact list size: one image hides iv_4 and iv_5, two
                    // hide iv_5, and three fill all of iv_3 to iv_5.
                    if (Bannerlist2.size() == 0) {
                        ll_bg.setVisibility(View.GONE);
                    }
                    if (Bannerlist2.size() == 1) {
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3, mOptions);
                        iv_4.setVisibility(View.GONE);
                        iv_5.setVisibility(View.GONE);
                    }
                    if (Bannerlist2.size() == 2) {
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3, mOptions);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(1).getPicture().replace("\\", "//"), iv_4, mOptions);
                        iv_5.setVisibility(View.GONE);
                    }
                    if (Bannerlist2.size() == 3) {
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3, mOptions);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(1).getPicture().replace("\\", "//"), iv_4, mOptions);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist2.get(2).getPicture().replace("\\", "//"), iv_5, mOptions);
                    }
                } else {
                    ll_bg.setVisibility(View.GONE);
                }
                // Per-course price and days arrive as strings and are parsed here; the course and
                // travel watchers read them afterwards.
                dprice=Double.parseDouble(dBean.getDprice());
                dday=Integer.parseInt(dBean.getDday());
                tv_symptom.setText(dBean.getRemark());
                tv_name.setText(dBean.getName());
                // Gender "0" is shown as female and any other value, including null, as male.
                if ("0".equals(dBean.getGender())) {
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("男");
                }
                tv_phone.setText(dBean.getMphone());
                tv_age.setText(dBean.getAge());
                tv_zy.setText(dBean.getJob());
                tv_address.setText(dBean.getAddress());
                tv_gms.setText(dBean.getAllergy());
                tv_jwbs.setText(dBean.getDisease());

                // A non-empty cycle is taken to mean a plan already exists, so the read-only
                // section with the saved values is shown and the input form is hidden. Otherwise
                // only the form is shown.
                if (!TextUtils.isEmpty(dBean.getCycle())) {

                    ll_write.setVisibility(View.GONE);
                    ll_see.setVisibility(View.VISIBLE);

                    // The same cycle text appears twice, in the summary line and in the bracketed
                    // label inside the saved-plan section.
                    tv_llzqsee.setText("理疗周期：" + dBean.getCycle() + "个疗程/" + dBean.getDay() + "天");
                    tv_llzq1.setText("(理疗周期：" + dBean.getCycle() + "个疗程/" + dBean.getDay() + "天)");
                    tv_time.setText("上门时间：" + dBean.getStart_time() + "至" + dBean.getEnd_time());
                    tv_xg.setText("康复效果：" + dBean.getEffect());
                    tv_llprice.setText(dBean.getCure_price());
                    tv_clprice.setText(dBean.getOut_price());
                    tv_yymoney.setText(dBean.getBespoke_price());
                    tv_allprice.setText(dBean.getTotal_price());
                    tv_content.setText("联系方式：" + dBean.getDphone());

                } else {
                    ll_write.setVisibility(View.VISIBLE);
                    ll_see.setVisibility(View.GONE);
                }

                // Habits are also one comma-separated string; each piece becomes a BookBean name,
                // and a fresh adapter is set on the grid.
                if (dBean.getHabit() != null) {
                    habitlist = new ArrayList<>();
                    String[] strs = dBean.getHabit().split(",");
                    BookBean bean;
                    for (String substr : strs) {
                        bean = new BookBean();
                        bean.setBookname(substr);
                        habitlist.add(bean);
                    }
                    habitGridviewAdapter = new HabitGridviewAdapter(habitlist, PhysiotherapyprogramActivity.this);
                    gv_main.setAdapter(habitGridviewAdapter);
                }
            }else {
                // With no usable record, neither the form nor the saved plan is shown.
                ll_write.setVisibility(View.GONE);
                ll_see.setVisibility(View.GONE);
            }
            return true;
        }
    }

    // 提交理疗方案
    private void post() {
        // Same network guard and progress dialog as loading, with the post task in place of the
        // loader.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Progress-dialog task that sends the filled plan and then reacts to the server's JSON reply.
     */
    class post implements ThreadWithProgressDialogTask {
        /**
         * Raw reply text from the submit request, set in TaskMain and parsed in OnTaskDone.
         */
        String json;

        @Override
        public boolean TaskMain() {
            // Prices are submitted as the formatted display strings of et_llprice, tv_yypricesee
            // and tv_allpricesee, so changing how they are formatted changes what is sent. The
            // course count and travel cost are parsed to integers again from the inputs.
            json = MaikangyishengApplication.cRequest.post_Physiotherapypogram(MaikangyishengApplication.preferences.getString("token"),
                    memberId, et_physicalcondition.getText().toString(), Integer.parseInt(et_zq.getText().toString().trim()),
                    et_day.getText().toString(), starttime, endtime, et_effect.getText().toString(), et_llprice.getText().toString(),
                    Integer.parseInt(et_clprice.getText().toString().trim()),tv_yypricesee.getText().toString(),tv_allpricesee.getText().toString(),
                    et_phone.getText().toString());
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply gives a generic toast. Otherwise code 201 counts as
                // success, so result 1 goes back to the caller and the activity closes; any other
                // code shows the server's message.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    if (new JSONObject(json).optString("code").equals("201")) {
                        Intent intent=new Intent();
                        setResult(1,intent);
                        finish();
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged, leaving the form open with no
                // toast.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Empty; the pickers in onClick install their own anonymous listeners, so these activity-level
     * callbacks have no work to do.
     */
    @Override
    public void positiveListener() {

    }

    /**
     * Empty for the same reason: cancelling a picker already does nothing through the anonymous
     * listeners.
     */
    @Override
    public void negativeListener() {

    }
}
