/*
 * Shows a list of videos, fetched page by page with the stored token and filtered by a review
 * status that one of three tabs selects. onCreate chains initViews, initEvents and initActions,
 * and initActions queues a task that loads the first page. Two task items share the myvideolist
 * field: each fills it in get() and copies it into mNewsList, the list behind the adapter, in
 * update(). Pulling down refreshes and scrolling up loads more. Changing a tab or returning from
 * the upload screen with result code 1 reloads from offset 0.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MyvideoAdapter;
import com.jd.maikangyishengapp.bean.MyVideoBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视屏
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout back_layout, rl_uploadvideo;
    private LinearLayout ll_tab1, ll_tab2, ll_tab3;
    private AbPullListView lv_main;
    private MyvideoAdapter hAdapter;
    /**
     * Holds the latest page from whichever task ran last; update() copies it into mNewsList and
     * then clears it.
     */
    private List<MyVideoBean> myvideolist;
    private TextView title_name, tv_tab1_, tv_tab2_, tv_tab3_;
    private ImageView img_no;
    private AbTaskQueue mAbTaskQueue = null;// 队列
    AbTaskItem item1, item2;
    /**
     * Every row the list shows, in order; onItemClick indexes into it, so it must match the
     * adapter.
     */
    private ArrayList<MyVideoBean> mNewsList = new ArrayList<MyVideoBean>();
    private int limit = 10;// 每页显示的条数
    /**
     * Rows already loaded, used as the start of the next page. With limit 10 and a full first
     * page, it is 10 and the next request asks for rows 10 to 19.
     */
    private int offset = 0;// 已加载的条数
    /**
     * Sent as the status filter; onClick sets it to "0", "1" or "2", and setTitleBg then reloads.
     */
    private String stauts = "0";//0待审核1已通过2退审

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        mAbTaskQueue = AbTaskQueue.getInstance(); //队列
        setContentView(R.layout.activity_video);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的视频");
        rl_uploadvideo = (RelativeLayout) findViewById(R.id.rl_uploadvideo);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
        tv_tab3_ = (TextView) findViewById(R.id.tv_tab3_);
        img_no = (ImageView) findViewById(R.id.img_no);
        //加载事件
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_uploadvideo.setOnClickListener(this);
        // lv_main is found here rather than in initViews, but still before initActions, which
        // attaches its listener and adapter.
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        lv_main.setOnItemClickListener(this);
        initActions();
    }

    @Override
    protected void initActions() {
        //初始化其他动作
        if (AbAppUtil.isNetworkAvailable(this)) {
            // The listener and both task items are built before item1 is executed; otherwise item1
            // would still be null on the first call. Each call builds them again, so a reload
            // always reads the current stauts.
            refreshListView();
            getRefreshData();
            getMoreList();

            mAbTaskQueue.execute(item1);

        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:// 待审核
                stauts = "0";
                setTitleBg(stauts);
                break;
            case R.id.ll_tab2:// 已上架
                stauts = "1";
                setTitleBg(stauts);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_tab3:// 已拒绝
                stauts = "2";
                setTitleBg(stauts);
                break;
            case R.id.rl_uploadvideo:
                Intent intent = new Intent(this, UploadvideoActivity.class);
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            default:
                break;
        }

    }

    /*
    * 跳转视频详情页面
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyVideoplayActivity.class);
        // The list row position is reduced by one, so position 1 opens mNewsList index 0.
        intent.putExtra("id", mNewsList.get(position - 1).getId());
        startActivity(intent);

    }

	/*
     * 刷新,加载更多
	 */

    private void refreshListView() {

        lv_main.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // 刷新
                mAbTaskQueue.execute(item1);

            }

            @Override
            public void onLoadMore() {
                // 加载更多
                mAbTaskQueue.execute(item2);

            }

        });
    }

    private void getRefreshData() {

        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // 在新线程中获取数据
                myvideolist = MaikangyishengApplication.cRequest
                        .get_MYVIDEO(MaikangyishengApplication.preferences.getString("token"),
                                limit, 0, stauts);
            }

            @Override
            public void update() {
                // 在主线程中显示
                mNewsList.clear();
                // A null or empty result clears the list, attaches an adapter over the empty list
                // and shows the empty-state image.
                if (myvideolist != null && myvideolist.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    mNewsList.addAll(myvideolist);
                    // Resets the paging to the size of this page, for example 7 if only 7 videos
                    // came back.
                    offset = myvideolist.size();
                    hAdapter = new MyvideoAdapter(mNewsList, VideoActivity.this);
                    lv_main.setAdapter(hAdapter);
                    // Emptied after copying so the shared field holds no stale rows for the next
                    // task.
                    myvideolist.clear();
                } else {// 没有数据时显示提示图
                    hAdapter = new MyvideoAdapter(mNewsList, VideoActivity.this);
                    lv_main.setAdapter(hAdapter);
                    img_no.setVisibility(View.VISIBLE);
                }
                // Ends the pull-to-refresh state whether or not data came back.
                lv_main.stopRefresh();
            }
        };

    }

    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {

            @Override
            public void get() {
                // 在新线程中获取数据
                myvideolist = MaikangyishengApplication.cRequest
                        .get_MYVIDEO(MaikangyishengApplication.preferences.getString("token"),
                                limit, offset, stauts);
            }

            @Override
            public void update() {
                // 在主线程中显示
                if (myvideolist != null && myvideolist.size() > 0) {
                    mNewsList.addAll(myvideolist);
                    hAdapter = new MyvideoAdapter(mNewsList, VideoActivity.this);
                    lv_main.setAdapter(hAdapter);
                    // Called while offset still holds the old count, so with 10 rows shown and 10
                    // added it scrolls to row 10, the first new one. Only then does offset become
                    // 20.
                    lv_main.setSelection(offset);
                    offset = mNewsList.size();
                    myvideolist.clear();
                } else {
                    showToast("没有更多了");
                }
                // Ends the load-more state on both paths.
                lv_main.stopLoadMore();
            }
        };
    }

    /**
     * The matching tab gets btn_tab2layer and brown text, and the other two get btn_tab3layer and
     * dark text. Any other value changes no style but still reloads.
     */
    private void setTitleBg(String type) {
        if (type.equals("0")) {// 待审核
            ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));

        } else if (type.equals("1")) {// 已上架
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));

        } else if (type.equals("2")) {// 已拒绝
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brownBE8D38));

        }
        // Reloads the first page for the new status through the same path as startup, so the
        // network check and task rebuild apply again.
        initActions();
    }

	/*
     * 上传保存成功回调
	 */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any request code is accepted here; only a result code of 1 triggers the reload, and the
        // list is refetched from offset 0.
        if (resultCode == 1) { // 上传页面回传1时重新加载列表
            initActions();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
