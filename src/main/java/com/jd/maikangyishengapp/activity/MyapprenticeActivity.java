/*
 * Lists the courses the user has published, ten at a time, in an AbPullListView. Its refresh and
 * load-more gestures run two AbTaskItem objects on the shared AbTaskQueue: item1 always fetches
 * from offset 0 and replaces the rows, and item2 fetches from offset and appends. Each item's
 * get() writes the page into apprenticelist and its update() copies it into apprenticeNewsList,
 * which backs the adapter and is indexed by both click callbacks. Every onResume rebuilds the
 * listener and both items, then reloads the first page.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MyapprenticeAdapter;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收徒：我发布的课程和审核状态，分页加载；点课程看详情，审核通过的课程可查看报名列表
 */
public class MyapprenticeActivity extends BaseActivity implements View.OnClickListener,
        MyapprenticeAdapter.ONCLICK, MyapprenticeAdapter.SEEONCLICK {
    private RelativeLayout back_layout;
    private TextView title_name;
    private ImageView img_no;
    private AbPullListView lv_main;
    private MyapprenticeAdapter hAdapter;
    /**
     * Holds only the page just fetched, passed from get() to update() and cleared after it is
     * copied.
     */
    private List<MyapprenticeBean> apprenticelist;
    /**
     * Every row shown; positions from the adapter callbacks index into this list.
     */
    private ArrayList<MyapprenticeBean> apprenticeNewsList = new ArrayList<MyapprenticeBean>();
    private AbTaskQueue mAbTaskQueue = null;
    AbTaskItem item1;
    AbTaskItem item2;
    private int limit = 10;
    /**
     * Count of rows already loaded and the start of the next load-more request. For example, a
     * first page of 10 sets it to 10, and a further page of 4 makes the list 14 rows and sets it
     * to 14.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue comes from a static getInstance, so it is obtained once here and reused for
        // every load.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_myapprentice);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的收徒");
        img_no = (ImageView) findViewById(R.id.img_no);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
    }

    @Override
    protected void initActions() {
        // When offline only a toast is shown, and the list keeps whatever it already held.
        if (AbAppUtil.isNetworkAvailable(this)) {
            refreshListView();
            getRefreshData();
            getMoreList();
            // Only the first page is requested here; later pages come only from the load-more
            // gesture.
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
            default:
                break;
        }
    }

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
     * 刷新：从第一页重新加载
     */
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                apprenticelist = MaikangyishengApplication.cRequest.get_Myapprentice(MaikangyishengApplication.preferences.getString("token"), limit, 0);
            }

            @Override
            public void update() {
                apprenticeNewsList.clear();
                if (apprenticelist != null && apprenticelist.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    apprenticeNewsList.addAll(apprenticelist);
                    // Set to the size of the first page, e.g. 10, so the next load-more starts
                    // after it.
                    offset = apprenticelist.size();
                    apprenticelist.clear();
                } else {
                    img_no.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every refresh, with this activity as both click
                // listener. item2's update calls notifyDataSetChanged on the hAdapter set here, so
                // load-more depends on a refresh having completed first.
                hAdapter = new MyapprenticeAdapter(apprenticeNewsList, MyapprenticeActivity.this, MyapprenticeActivity.this, MyapprenticeActivity.this);
                lv_main.setAdapter(hAdapter);
                lv_main.stopRefresh();
            }
        };
    }

    /**
     * 加载更多：从已加载的条数往后取一页
     */
    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            @Override
            public void get() {
                apprenticelist = MaikangyishengApplication.cRequest.get_Myapprentice(MaikangyishengApplication.preferences.getString("token"), limit, offset);
            }

            @Override
            public void update() {
                if (apprenticelist != null && apprenticelist.size() > 0) {
                    apprenticeNewsList.addAll(apprenticelist);
                    hAdapter.notifyDataSetChanged();
                    // Selecting the old offset before it is updated scrolls to the first new row:
                    // with 10 old rows and 10 new ones, row 10 is selected and then offset becomes
                    // 20.
                    lv_main.setSelection(offset);
                    offset = apprenticeNewsList.size();
                    apprenticelist.clear();
                } else {
                    // An empty page leaves offset unchanged, so the next load-more asks for the
                    // same offset.
                    showToast("没有更多了");
                }
                lv_main.stopLoadMore();
            }
        };
    }

    /** 课程详情 */
    @Override
    public void onclIck(int position) {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        intent.putExtra("id", apprenticeNewsList.get(position).getId());
        startActivity(intent);
    }

    /** 查看报名 */
    @Override
    public void seeonclick(int position) {
        Intent intent = new Intent(this, EnrolmentActivity.class);
        intent.putExtra("id", apprenticeNewsList.get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // initActions runs before super.onResume. Because onResume also follows onCreate, this
        // call performs the first load too.
        initActions();
        super.onResume();
    }
}
