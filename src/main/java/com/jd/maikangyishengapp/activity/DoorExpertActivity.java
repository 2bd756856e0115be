/*
 * Shows the home-visit order list with two tabs and a badge that counts orders. onCreate runs
 * initViews, initEvents and initActions in that order. initActions builds the pull listener and
 * two queued tasks, then runs the refresh task. In each task, get() writes the shared orderlist
 * field and update() copies it into mNewsList and a new adapter. The offset field links the tasks:
 * refresh sets it and load-more reads and advances it, while the badge count uses its own task
 * started on every resume.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.DoorrexpertAdapter;
import com.jd.maikangyishengapp.bean.DoorexpertOrderBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的上门服务页面
 */

public class DoorExpertActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private AbPullListView lv_main;
    private RelativeLayout ll_complete, ll_refund;
    private TextView tv_refund, tv_complete;
    private DoorrexpertAdapter adapter;
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * item1 reloads from the first record and item2 appends the next page. initActions recreates
     * both before running item1, and the pull listener reads these fields when it fires, so it
     * always uses the newest instances.
     */
    AbTaskItem item1, item2;
    //订单数量任务，与列表刷新任务分开
    private AbTaskItem noticeItem;
    private ImageView img_yyno;
    private TextView dsm_num;
    private ArrayList<DoorexpertOrderBean> mNewsList = new ArrayList<DoorexpertOrderBean>();
    /**
     * Both tasks write this list in get() and read it in update(), then clear it once its rows are
     * copied into mNewsList.
     */
    private List<DoorexpertOrderBean> orderlist;
    private String json;
    /**
     * This value goes unchanged as the last argument of get_DoorexpertORDER, and setTitleBg styles
     * only the values "1" and "2".
     */
    private String stauts = "1";//订单状态，由顶部选项卡切换
    /**
     * onBackPressed and onActivityResult set this to mNewsList.size(), so a reload fetches as many
     * rows as are shown; for example, after two pages it asks for 20 from offset 0.
     */
    private int limit = 10;//每页显示的记录数，默认每页10条 
    /**
     * Refresh sets this to the first page's size and load-more sets it to the full list size, so
     * each next page starts after the last row shown.
     */
    private int offset = 0;//已加载的记录数，作为加载更多的偏移量


    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_doorexpert);
        initViews();
    }

    /**
     * 加载布局
     */
    @Override
    protected void initViews() {
        //顶部
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("上门服务订单");
        //上门服务订单
        ll_complete = (RelativeLayout) findViewById(R.id.ll_complete);
        ll_refund = (RelativeLayout) findViewById(R.id.ll_refund);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        img_yyno = (ImageView) findViewById(R.id.img_yyno);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        dsm_num = (TextView) findViewById(R.id.dsm_num);

        initEvents();
    }


    /**
     * 加载点击事件
     */
    @Override
    protected void initEvents() {

        back_layout.setOnClickListener(this);
        ll_complete.setOnClickListener(this);
        ll_refund.setOnClickListener(this);

        initActions();
    }

    /**
     * 加载数据
     */
    @Override
    protected void initActions() {
        // Each call rebuilds the listener and both tasks and runs only the refresh. With no
        // network only a toast appears and the current list stays on screen.
        if (AbAppUtil.isNetworkAvailable(this)) {
            refreshListView();
            getRefreshData();
            getMoreList();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_complete:
                stauts = "1";
                setTitleBg();
                break;
            case R.id.ll_refund:
                stauts = "2";
                setTitleBg();
                break;
        }
    }

    /**
     * 设置下拉刷新与上拉加载监听
     */
    private void refreshListView() {
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-down puts limit back to one page, even after a reload that asked for the
                // whole list.
                limit = 10;
                //每页显示的记录数，默认每页10条
                mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                limit = 10;
                mAbTaskQueue.execute(item2);
            }

        });
    }

    /**
     * 刷新数据
     */
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                // The offset is always 0 here, so a refresh replaces the list instead of adding to
                // it.
                orderlist = MaikangyishengApplication.cRequest.get_DoorexpertORDER(MaikangyishengApplication.preferences.getString("token"), limit, 0, stauts);
            }

            @Override
            public void update() {
                // 更新
                mNewsList.clear();
                // A null or empty result removes the adapter and shows the empty-state image
                // instead of leaving old rows.
                if (orderlist != null && orderlist.size() > 0) {
                    img_yyno.setVisibility(View.GONE);
                    mNewsList.addAll(orderlist);
                    // If 10 rows come back, offset becomes 10 and the next load-more asks for
                    // records from 10.
                    offset = orderlist.size();
                    adapter = new DoorrexpertAdapter(mNewsList, DoorExpertActivity.this);
                    lv_main.setAdapter(adapter);

                    // mNewsList already holds the rows through addAll, so clearing the shared list
                    // does not empty what is displayed.
                    orderlist.clear();
                } else {
                    lv_main.setAdapter(null);
                    img_yyno.setVisibility(View.VISIBLE);
                }
                lv_main.stopRefresh();
            }
        };
    }

    /**
     * 加载更多数据
     */
    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            @Override
            public void get() {
                orderlist = MaikangyishengApplication.cRequest.get_DoorexpertORDER(MaikangyishengApplication.preferences.getString("token"), limit, offset, stauts);
            }

            @Override
            public void update() {
                // 更新
                if (orderlist != null && orderlist.size() > 0) {
                    mNewsList.addAll(orderlist);
                    adapter = new DoorrexpertAdapter(mNewsList, DoorExpertActivity.this);
                    lv_main.setAdapter(adapter);

                    // The selection moves before offset is updated, so it lands on the first
                    // appended row. With 10 shown and 10 more loaded it goes to index 10, and then
                    // offset becomes 20.
                    lv_main.setSelection(offset);
                    offset = mNewsList.size();
                    orderlist.clear();
                } else {
                    // With nothing returned, offset stays the same, so the next pull-up sends the
                    // same request again.
                    showToast("没有更多了");
                }
                lv_main.stopLoadMore();
            }
        };
    }

    /**
     * 获取订单数量
     */
    private void getnotice() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            notice();
            mAbTaskQueue.execute(noticeItem);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * 获取订单数量数据
     */
    private void notice() {
        noticeItem = new AbTaskItem();
        noticeItem.listener = new AbTaskListener() {
            @Override
            public void get() {
                json = MaikangyishengApplication.cRequest.get_NUMBER(MaikangyishengApplication.preferences.getString("token"));
            }

            @Override
            public void update() {
                try {
                    // The badge changes only when the reply is non-empty and its code field is
                    // "200"; otherwise it keeps its previous state.
                    if (json != null && !json.equals("") && new JSONObject(json).optString("code").equals("200")) {
                        String data = new JSONObject(json).optString("data");
                        String rsB = new JSONObject(data).optString("rsB");
                        int rsBcount = Integer.parseInt(rsB);
                        // A count of 0 hides the badge but keeps its space, 1 to 99 shows the
                        // number, and anything else, such as 150 or a negative value, shows "...".
                        if (rsBcount == 0) {
                            dsm_num.setVisibility(View.INVISIBLE);
                        } else if (rsBcount > 0 && rsBcount < 100) {
                            dsm_num.setVisibility(View.VISIBLE);
                            dsm_num.setText(String.valueOf(rsBcount));
                        } else {
                            dsm_num.setVisibility(View.VISIBLE);
                            dsm_num.setText("...");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Switching tabs restyles them, resets limit to one page and calls initActions, which fetches
     * the chosen status again from offset 0.
     */
    private void setTitleBg() {
        if (stauts.equals("1")) {
            ll_complete.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);

            tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.brownBE8D38));
            tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.black333333));
        } else if (stauts.equals("2")) {
            ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_refund.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.black333333));
            tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.brownBE8D38));
        }
        limit = 10;
        initActions();
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, this reloads as many rows as are currently shown.
        limit = mNewsList.size();
        initActions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Key code 4 is KeyEvent.KEYCODE_BACK. On key down the activity finishes without calling
        // super, and every other key gets the default handling.
        if (keyCode == 4) {
            finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            intent.getExtras();
            // When a started screen returns RESULT_OK, the list reloads with the same number of
            // rows it had, so the shown entries are refreshed in place.
            limit = mNewsList.size();
            initActions();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        // The order count is requested on every resume, including the first one after onCreate. It
        // uses noticeItem, so it never replaces item1 or item2.
        getnotice();
        super.onResume();

    }

}
