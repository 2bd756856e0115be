/*
 * Shows a paged notice list with pull-to-refresh and load-more; each request sends the token, the
 * page size limit and an offset. initActions builds two AbTaskItem objects: item1 requests from
 * offset 0 and replaces the list, and item2 appends the page that starts at offset. Both run
 * through the shared AbTaskQueue instance. Their get step fills noticelist, and their update step
 * copies it into mNewsList and updates offset. Tapping a row opens NoticeDetaialActivity with that
 * notice's id.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.NoticeAdapter;
import com.jd.maikangyishengapp.bean.NoticeBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知显示
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Obtained in onCreate before initViews, because initViews leads to initActions, which
     * executes item1 on this queue.
     */
    private AbTaskQueue mAbTaskQueue = null;
    private RelativeLayout back_layout;
    private TextView title_name;//标题
    private AbPullListView lv_main;
    private NoticeAdapter hAdapter;
    private List<NoticeBean> noticelist;
    private ArrayList<NoticeBean> mNewsList = new ArrayList<NoticeBean>();
    private int limit = 10;//默认显示10条
    /**
     * Holds the number of notices currently in mNewsList and is sent with the load-more request.
     * For example, after a refresh returns 10 rows, offset is 10 and the next load-more asks for
     * 10 rows starting at 10.
     */
    private int offset = 0;//当前偏移数
    private ImageView img_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到一个AbTaskQueue实例
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_notice);
        initViews();
    }

    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("通知");
        img_no = (ImageView) findViewById(R.id.img_no);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        initEvents();
    }

    protected void initEvents() {
        back_layout.setOnClickListener(this);
        lv_main.setOnItemClickListener(this);
        initActions();
    }

    @Override
    protected void initActions() {
        if (AbAppUtil.isNetworkAvailable(NoticeActivity.this)) {
            // The listener only stores references; item1 and item2 are created by the next two
            // calls, before item1 is first executed.
            refreshListView();
            getRefreshData();//下拉刷新
            getMoreList();//上拉加载
            mAbTaskQueue.execute(item1);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //拿过来id 跳转到其他界面等详情
        Intent intent = new Intent(NoticeActivity.this,NoticeDetaialActivity.class);
        // The list position is shifted down by one to index mNewsList, so position 1 maps to the
        // first notice.
        intent.putExtra("id",mNewsList.get(position-1).getId());
        startActivity(intent);
    }

    /**
     * 设置下拉刷新与上拉加载监听
     */
    private void refreshListView() {
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                mAbTaskQueue.execute(item2);
            }
        });
    }

    /**
     * 下拉刷新
     */
    AbTaskItem item1;

    private void getRefreshData() {
        //初始化item等执行公告的操作
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                //获取网络数据数据
                noticelist = MaikangyishengApplication.cRequest.get_NPTICE(MaikangyishengApplication.preferences.getString("token"), limit, 0);
            }

            @Override
            public void update() {
                //获取成功，更新UI
                mNewsList.clear();
                if (noticelist != null && noticelist.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    mNewsList.addAll(noticelist);
                    // After a refresh the offset equals the size of the first page, so paging
                    // continues from there.
                    offset = noticelist.size();
                    hAdapter = new NoticeAdapter(mNewsList, NoticeActivity.this);
                    lv_main.setAdapter(hAdapter);
                    noticelist.clear();
                }else {
                    img_no.setVisibility(View.VISIBLE);
                    offset = 0;
                    if (hAdapter != null) {
                        // The reattached adapter is backed by the mNewsList that was just cleared,
                        // so the list shows empty behind the placeholder.
                        lv_main.setAdapter(hAdapter);
                    }
                }
                // Ends the pull indicator whether or not any data came back.
                lv_main.stopRefresh();
            }
        };
    }

    /**
     * 上拉加载
     */
    AbTaskItem item2;

    private void getMoreList() {
        //初始化item等执行公告的操作
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {

            @Override
            public void get() {
                //获取网络数据
                noticelist = MaikangyishengApplication.cRequest.get_NPTICE(MaikangyishengApplication.preferences.getString("token"), limit, offset);

            }

            @Override
            public void update() {
                //获取成功，更新UI
                if (noticelist != null && noticelist.size() > 0) {
                    mNewsList.addAll(noticelist);
                    hAdapter = new NoticeAdapter(mNewsList, NoticeActivity.this);
                    lv_main.setAdapter(hAdapter);
                    // Scrolls to the first newly appended row, since offset still holds the old
                    // count. For example, with 10 old rows and 10 new ones, row 10 is selected and
                    // offset then becomes 20.
                    lv_main.setSelection(offset);
                    offset = mNewsList.size();
                    noticelist.clear();
                } else {
                    // An empty page is treated as the end of the list, and offset stays as it was.
                    showToast("没有更多通知了");
                }
                lv_main.stopLoadMore();
            }
        };

    }

}
