/*
 * Shows the detail of one notice. It reads the "id" string extra from the launching intent and
 * fetches the matching NoticeBean with the stored token through ThreadWithProgressDialog. It then
 * fills in the title, content, creation time and, when present, an image. The fetch is started
 * from initEvents during onCreate, so it runs once per launch.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.NoticeBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通告详情页面
 */
public class NoticeDetaialActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private TextView tv_title;
    private ImageView iv_img;
    private TextView tv_count;
    private TextView tv_time;

    private String id;
    /**
     * Static options shared by every instance, built once and caching loaded images both in memory
     * and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private NoticeBean dBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetaial);
        initViews();
    }

    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("系统通知");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        initEvents();
    }

    protected void initEvents() {
        back_layout.setOnClickListener(this);
        // id must be read before loadingData, because loaddata.TaskMain sends it with the request;
        // a missing extra gives null.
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
        }
    }

    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    class loaddata implements ThreadWithProgressDialogTask {

        public boolean TaskMain() {
            dBean = MaikangyishengApplication.cRequest.get_NOTICEDETAIAL(MaikangyishengApplication.preferences.getString("token"),id);
            return true;
        }

        public boolean OnTaskDismissed() {

            return false;
        }

        public boolean OnTaskDone() {
            // A detail is shown only when the bean is non-null and its toString text is non-empty;
            // otherwise a "no data" toast appears.
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {

                tv_title.setText(dBean.getTitle());
                tv_count.setText(dBean.getContent());
                tv_time.setText(dBean.getCreatedate());
                if (dBean.getImages() != null) {
                    // The bean's image path has each backslash replaced by two forward slashes
                    // before being appended to the fixed server prefix. For example, "a\b.jpg"
                    // becomes "a//b.jpg".
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImages().replace("\\","//"),iv_img,mOptions);
                }
            }else{
                showToast("亲，没有数据哦");
            }
            return true;
        }
    }
}
