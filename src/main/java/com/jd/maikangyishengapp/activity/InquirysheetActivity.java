/*
 * Shows one patient inquiry form: on create it reads orderid and member_ryid from the Intent,
 * starts one of two background requests, and on success stores the parsed InquiryInfoBean in dBean
 * and fills the views through showContent. loaddata fetches the form of one order and loadNewest
 * fetches the member's newest form. Both handle the reply the same way and both end in
 * showContent. dBean stays null until a load succeeds, and onClick relies on that to ignore image
 * taps until then. Tapping an image opens PicViewerActivity with the whole comma-separated image
 * string and the index of the tapped image in it.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.HabitGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.InquiryInfoBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息表
 */
public class InquirysheetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name, tv_name, tv_sex, tv_age, tv_zy, tv_gms, tv_jwbs, tv_symptom;
    /**
     * Image slots: iv_1 and iv_2 show the first two entries of img1, and iv_3 to iv_5 show up to
     * three entries of img2. ll_bg is hidden when img2 yields no entries.
     */
    private ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
    private LinearLayout ll_bg;

    /**
     * Both are read from the Intent. The form message sends orderid, and that form is shown;
     * without it (the chat's 问诊单 button) the member's newest form is shown.
     */
    private String orderid, member_ryid;
    /**
     * Parsed form, null until loaddata or loadNewest gets a non-null bean and replaced on each
     * later success. showContent reads it without checks, so it must only run after such a parse.
     */
    private InquiryInfoBean dBean;

    /**
     * Image entries split from img1 and img2. showContent builds each list anew on every call
     * rather than appending to it.
     */
    private ArrayList<BannerBean> Bannerlist = new ArrayList<BannerBean>();
    private ArrayList<BannerBean> Bannerlist2 = new ArrayList<BannerBean>();

    /**
     * 生活习惯
     */
    private ArrayList<BookBean> habitlist = new ArrayList<BookBean>();
    private GridView gv_main;
    /**
     * Replaced by a new instance each time showContent finds habits.
     */
    private HabitGridviewAdapter habitGridviewAdapter;
    /**
     * Static, so every instance of this screen shares it. It caches in memory and on disk, so
     * reopening a form reuses images already downloaded.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquirysheet);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("信息表");
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_sex = (TextView) this.findViewById(R.id.tv_sex);
        tv_age = (TextView) this.findViewById(R.id.tv_age);
        tv_zy = (TextView) this.findViewById(R.id.tv_zy);
        gv_main = (GridView) this.findViewById(R.id.gv_main); // 生活习惯
        tv_gms = (TextView) this.findViewById(R.id.tv_gms);
        tv_jwbs = (TextView) this.findViewById(R.id.tv_jwbs);
        tv_symptom = (TextView) this.findViewById(R.id.tv_symptom);

        iv_1 = (ImageView) this.findViewById(R.id.iv_1);
        iv_2 = (ImageView) this.findViewById(R.id.iv_2);
        iv_3 = (ImageView) this.findViewById(R.id.iv_3);
        iv_4 = (ImageView) this.findViewById(R.id.iv_4);
        iv_5 = (ImageView) this.findViewById(R.id.iv_5);

        ll_bg = (LinearLayout) this.findViewById(R.id.ll_bg);

        // Read before the load, because the background request sends these ids with the stored
        // token.
        member_ryid = getIntent().getStringExtra("member_ryid");
        orderid = getIntent().getStringExtra("orderid");
        Log.e("member_ryid", member_ryid);

        // A missing or empty orderid picks loadNewest. For example, an Intent that carries only
        // member_ryid loads the newest form for that member.
        if (TextUtils.isEmpty(orderid)) {
            loadNewest();
        } else {
            loadingData();
        }
        // Listeners are attached after the load has started. Taps that arrive before the reply are
        // dropped by the null check in onClick.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        iv_5.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Every tap except back is ignored while dBean is null, because the cases below read its
        // image strings.
        if (v.getId() != R.id.back_layout && dBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // The viewer gets the full comma-separated img1 string plus an index. iv_1 and iv_2
            // map to indices 0 and 1 of that list.
            case R.id.iv_1:
                intent = new Intent(this, PicViewerActivity.class);
                bundle = new Bundle();
                bundle.putInt("position", 0);
                intent.putExtra("img", dBean.getImg1());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.iv_2:
                intent = new Intent(this, PicViewerActivity.class);
                bundle = new Bundle();
                bundle.putInt("position", 1);
                intent.putExtra("img", dBean.getImg1());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            // 第二组图片
            case R.id.iv_3:
                // iv_3, iv_4 and iv_5 map in the same way to indices 0, 1 and 2 of img2.
                intent = new Intent(this, PicViewerActivity.class);
                bundle = new Bundle();
                bundle.putInt("position", 0);
                intent.putExtra("img", dBean.getImg2());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.iv_4:
                intent = new Intent(this, PicViewerActivity.class);
                bundle = new Bundle();
                bundle.putInt("position", 1);
                intent.putExtra("img", dBean.getImg2());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.iv_5:
                intent = new Intent(this, PicViewerActivity.class);
                bundle = new Bundle();
                bundle.putInt("position", 2);
                intent.putExtra("img", dBean.getImg2());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * Starts the newest-form request only when a network is available. Otherwise only a toast
     * shows and dBean stays null, so the page stays empty and image taps do nothing.
     */
    private void loadNewest() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            loadNewest task = new loadNewest();
            tDialog.Run(this, task, "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }


    /**
     * Fetches the inquiry of orderid; initViews runs it instead of loadNewest when the Intent
     * carries an orderid.
     */
    private void loadingData() {
        // Same network check and progress dialog as loadNewest, but it queues the per-order task.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            loaddata task = new loaddata();
            tDialog.Run(this, task, "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain does the network call and only stores the raw reply, while OnTaskDone parses it and
     * updates views. TaskMain always returns true, so a failed request shows up only as a null or
     * empty json.
     */
    class loaddata implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends orderid together with the token saved in preferences.
            json = MaikangyishengApplication.cRequest.get_inquiryInfo(orderid,
                    MaikangyishengApplication.preferences.getString("token"));

            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // The reply is an object with code, message and data, and code must equal the
                // string "200". optString yields "" for a missing key, so a reply without code
                // takes the else branch and toasts message, which may then be empty.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    if (code.equals("200")) {
                        // Gson returns null for an empty data string. For example,
                        // {"code":"200","data":""} ends in the no-data toast instead of
                        // showContent.
                        dBean = new Gson().fromJson(data, InquiryInfoBean.class);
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
                // Only a malformed outer reply reaches here. It is logged and the user sees no
                // toast.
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
     * Same flow as loaddata, but the request carries the token and member_ryid and no order id.
     */
    class loadNewest implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // The argument order here is token first, then member id, unlike get_inquiryInfo where
            // the id comes first.
            json = MaikangyishengApplication.cRequest.get_inquiryInfoNewest(MaikangyishengApplication.preferences.getString("token"), member_ryid);

            return true;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    if (code.equals("200")) {
                        // Same parsing as loaddata, so keep the two in step if the reply format
                        // changes.
                        dBean = new Gson().fromJson(data, InquiryInfoBean.class);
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

    /**
     * Fills every view from dBean, so callers must set dBean to a non-null bean first. Each image
     * string is split on commas and each piece becomes a BannerBean. Its picture path is appended
     * to the image server's show path, with each backslash replaced by two slashes: a\b.jpg
     * becomes a//b.jpg.
     */
    public void showContent() {
        if (dBean.getImg1() != null) {
            // A null img1 leaves iv_1 and iv_2 as they were. Only the first two pieces are shown:
            // for "p1,p2,p3", p1 and p2 are shown and p3 is ignored.
            Bannerlist = new ArrayList<BannerBean>();
            String[] strs = dBean.getImg1().split(",");
            for (String substr : strs) {
                BannerBean bannerBeane = new BannerBean();
                bannerBeane.setPicture(substr);
                Bannerlist.add(bannerBeane);
            }
            // 第一张图
            ImageLoader.getInstance().displayImage(
                    "http://203.0.113.1:4001/show/" + Bannerlist.get(0).getPicture().replace("\\", "//"), iv_1, mOptions);
            // 第二张图
            if (Bannerlist.size() > 1) {
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist.get(1).getPicture().replace("\\", "//"), iv_2, mOptions);
            }
        }

        // Unlike img1, img2 is also checked for the empty string, and an empty or null value hides
        // the whole group. The size checks below hide unused slots: one piece hides iv_4 and iv_5,
        // and two pieces hide iv_5.
        if (!TextUtils.isEmpty(dBean.getImg2())) {
            Bannerlist2 = new ArrayList<BannerBean>();
            String[] strs = dBean.getImg2().split(",");
            for (String substr : strs) {
                BannerBean bannerBeane = new BannerBean();
                bannerBeane.setPicture(substr);
                Bannerlist2.add(bannerBeane);
            }
            // String.split drops trailing empty strings, so an img2 of "," gives zero pieces and
            // the group is hidden.
            if (Bannerlist2.size() == 0) {
                ll_bg.setVisibility(View.GONE);
            }
            if (Bannerlist2.size() == 1) {
                // 第三张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3,
                        mOptions);
                iv_4.setVisibility(View.GONE);
                iv_5.setVisibility(View.GONE);
            }
            if (Bannerlist2.size() == 2) {
                // 第三张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3,
                        mOptions);
                // 第四张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(1).getPicture().replace("\\", "//"), iv_4,
                        mOptions);
                iv_5.setVisibility(View.GONE);
            }
            if (Bannerlist2.size() == 3) {
                // 第三张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(0).getPicture().replace("\\", "//"), iv_3,
                        mOptions);
                // 第四张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(1).getPicture().replace("\\", "//"), iv_4,
                        mOptions);
                // 第五张图
                ImageLoader.getInstance().displayImage(
                        "http://203.0.113.1:4001/show/" + Bannerlist2.get(2).getPicture().replace("\\", "//"), iv_5,
                        mOptions);
            }
        } else {
            ll_bg.setVisibility(View.GONE);
        }
        tv_name.setText(dBean.getName());

        tv_symptom.setText(dBean.getRemark());

        // Only the string "0" shows female. Any other value, including null, shows male.
        if ("0".equals(dBean.getGender())) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }
        tv_age.setText(dBean.getAge());
        tv_zy.setText(dBean.getJob());
        tv_gms.setText(dBean.getAllergyHistory());
        tv_jwbs.setText(dBean.getHospitalizationHistory());

        // 生活习惯
        if (dBean.getHabit() != null) {
            habitlist = new ArrayList<BookBean>();
            String[] strs = dBean.getHabit().split(",");
            for (String substr : strs) {
                BookBean bean = new BookBean();
                if (substr.equals("0")) {
                    bean.setBookname("暴饮暴食");
                }
                if (substr.equals("1")) {
                    bean.setBookname("摄食生冷");
                }
                if (substr.equals("2")) {
                    bean.setBookname("摄食辛辣");
                }
                if (substr.equals("3")) {
                    bean.setBookname("摄食油腻");
                }
                if (substr.equals("4")) {
                    bean.setBookname("常饮酒");
                }
                if (substr.equals("5")) {
                    bean.setBookname("常吸烟");
                }
                if (substr.equals("6")) {
                    bean.setBookname("熬夜");
                }
                if (substr.equals("7")) {
                    bean.setBookname("用眼过度");
                }
                if (substr.equals("8")) {
                    bean.setBookname("爱生气");
                }
                if (substr.equals("9")) {
                    bean.setBookname("经常发火");
                }
                if (substr.equals("10")) {
                    bean.setBookname("思虑过度");
                }
                if (substr.equals("11")) {
                    bean.setBookname("过度劳累");
                }
                if (substr.equals("12")) {
                    bean.setBookname("久坐");
                }
                if (substr.equals("13")) {
                    bean.setBookname("久站");
                }
                if (substr.equals("14")) {
                    bean.setBookname("悲伤难止");
                }
                if (substr.equals("15")) {
                    bean.setBookname("经常害怕");
                }
                habitlist.add(bean);
            }

            // A new adapter is built on each call instead of the old one being updated.
            habitGridviewAdapter = new HabitGridviewAdapter(habitlist, this);
            gv_main.setAdapter(habitGridviewAdapter);
        }
    }
}
