/*
 * Loads one post by the "id" extra and the stored token, then fills in the title, author, date,
 * HTML body, comment count and a list of comments. The load runs as a loaddata task through
 * ThreadWithProgressDialog: TaskMain stores the bean in dBean and OnTaskDone fills the views from
 * it.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MymessagePostcommentAdapter;
import com.jd.maikangyishengapp.bean.PostBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

/**
 * 帖子详情：帖子和它的评论
 */
public class PostdetaialActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private TextView tv_title;
    private TextView tv_auther;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_number;
    private ListView lv_comment;
    private String id;
    private PostBean dBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetaial);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("帖子详情");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_auther = (TextView) findViewById(R.id.tv_auther);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        // The id is read before initActions because TaskMain sends it with the request.
        id = getIntent().getStringExtra("id");
        // The load starts from here, so it begins only after every view has been found and the
        // back click is attached.
        initActions();
    }

    @Override
    protected void initActions() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {

        public boolean TaskMain() {
            dBean = MaikangyishengApplication.cRequest.get_POSTDETAIAL(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        public boolean OnTaskDismissed() {
            return false;
        }

        public boolean OnTaskDone() {
            // A bean without an id is treated the same as no bean and shows the "no data" toast.
            if (dBean != null && dBean.getId() != null) {
                tv_title.setText(dBean.getTitle());
                tv_auther.setText(dBean.getAuthorname());
                tv_time.setText(dBean.getCreatedate());
                // Html.fromHtml turns the body's markup into styled text rather than showing raw
                // tags.
                tv_content.setText(Html.fromHtml(dBean.getContent()));
                // A count of 3 is shown as "评论(3)".
                tv_number.setText("评论(" + dBean.getCommentnum() + ")");
                // The post's comment list is handed straight to a new adapter on each successful
                // load.
                lv_comment.setAdapter(new MymessagePostcommentAdapter(dBean.getComments(), PostdetaialActivity.this));
            } else {
                showToast("亲，没有数据哦");
            }
            return true;
        }
    }
}
