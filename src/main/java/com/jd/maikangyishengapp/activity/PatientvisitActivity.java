/*
 * Shows order lists under three tabs, and the selected tab's status code "1", "2" or "3" is sent
 * with every order request and decides which pull list, adapter and empty-state image get the
 * result. Two task items run on the shared AbTaskQueue: item1 reloads from offset 0 and replaces
 * mNewsList, and item2 asks for the next page from offset and appends to it. The fields stauts,
 * limit, offset, orderlist and mNewsList are shared by all tabs and both tasks, so a tab switch
 * clears the rows and resets limit before reloading. onCreate chains initViews, initEvents and
 * initActions, and initActions both registers the pull listeners and builds the task items that
 * those listeners execute.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.OrderAdapter;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class PatientvisitActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_layout;
    private TextView title_name;

    private LinearLayout ll_tab1, ll_tab2, ll_tab3;
    private TextView tv_tab1_, tv_tab2_, tv_tab3_;

    /**
     * Empty-state images, one per tab, made visible when a reload returns a null or empty list.
     */
    private ImageView img_yyno, img_jzno, img_tkno;
    /**
     * Each adapter is created on its tab's first non-empty reload and is replaced by a new one on
     * every successful load-more.
     */
    private OrderAdapter yyAdapter, jzAdapter, tkAdapter;
    /**
     * Last result of get_ORDER, assigned by get() of either task and cleared once its rows are
     * copied into mNewsList.
     */
    private List<OrderBean> orderlist;
    private AbPullListView lv_yy, lv_jz, lv_tk;
    private LinearLayout ll_yy, ll_jz, ll_tk;


    /**
     * item1 is the reload task and item2 the load-more task; both are rebuilt on every initActions
     * call.
     */
    AbTaskItem item1;
    AbTaskItem item2;
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * Current tab code, sent with each request and tested in update(); any value other than "1" or
     * "2" falls into the third tab's branch.
     */
    private String stauts = "1";
    /**
     * Rows per request: reset to 10 by the pull listeners and tab switches, but raised to the
     * loaded row count by onBackPressed and onActivityResult so that one reload restores every
     * row.
     */
    private int limit = 10;
    /**
     * Start index for the next load-more: the row count returned by the last reload, or
     * mNewsList.size() after an append.
     */
    private int offset = 0;
    /**
     * Rows of the visible tab; every adapter is constructed with this list, so clearing it and
     * notifying empties the shown rows.
     */
    private ArrayList<OrderBean> mNewsList = new ArrayList<OrderBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientvisit);
        mAbTaskQueue = AbTaskQueue.getInstance();
        // initViews calls initEvents, which calls initActions, so the first load starts from here.
        initViews();
    }


    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("客户回访");

        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);

        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
        tv_tab3_ = (TextView) findViewById(R.id.tv_tab3_);

        img_yyno = (ImageView) findViewById(R.id.img_yyno);
        img_jzno = (ImageView) findViewById(R.id.img_jzno);
        img_tkno = (ImageView) findViewById(R.id.img_tkno);

        lv_yy = (AbPullListView) findViewById(R.id.lv_yy);
        lv_jz = (AbPullListView) findViewById(R.id.lv_jz);
        lv_tk = (AbPullListView) findViewById(R.id.lv_tk);

        ll_yy = (LinearLayout) findViewById(R.id.ll_yy);
        ll_jz = (LinearLayout) findViewById(R.id.ll_jz);
        ll_tk = (LinearLayout) findViewById(R.id.ll_tk);

        initEvents();
    }


    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);

        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);

        initActions();
    }


    @Override
    protected void initActions() {
        // Without network nothing is built, so on a first call item1, item2 and the pull listeners
        // stay unset until a later call finds a connection.
        if (AbAppUtil.isNetworkAvailable(PatientvisitActivity.this)) {
            // Listeners and task items must exist before item1 runs; the listeners read the item1
            // and item2 fields when a gesture happens, so rebuilding the items here also updates
            // listeners registered earlier.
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
        // stauts is set before setTitleBg because setTitleBg ends by reloading with it.
        switch (v.getId()) {
            case R.id.ll_tab1:
                stauts = "1";
                setTitleBg(stauts);
                break;

            case R.id.ll_tab2:
                stauts = "2";
                setTitleBg(stauts);
                break;

            case R.id.ll_tab3:
                stauts = "3";
                setTitleBg(stauts);
                break;

            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * All three lists get identical listeners that act on the tab named by stauts rather than on
     * their own list; limit goes back to 10 first to undo a limit enlarged by a back press or
     * returned result.
     */
    private void refreshListView() {

        lv_yy.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                limit = 10;
                mAbTaskQueue.execute(item1);

            }

            @Override
            public void onLoadMore() {
                limit = 10;
                mAbTaskQueue.execute(item2);

            }
        });

        lv_jz.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                limit = 10;
                mAbTaskQueue.execute(item1);

            }

            @Override
            public void onLoadMore() {
                limit = 10;
                mAbTaskQueue.execute(item2);

            }
        });


        lv_tk.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                limit = 10;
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
     * Builds the reload task: get() asks for limit rows from offset 0 using the stored token and
     * the current stauts.
     */
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                orderlist = MaikangyishengApplication.cRequest.get_ORDER(MaikangyishengApplication.preferences.getString("token"),limit, 0, stauts);
            }

            @Override
            public void update() {

                // Rows are cleared before the branch, so a null or empty result leaves an empty
                // list with the empty-state image shown.
                mNewsList.clear();
                notifyAdapters();

                if (stauts.equals("1")) {
                    if (orderlist != null && orderlist.size() > 0) {
                        img_yyno.setVisibility(View.GONE);
                        mNewsList.addAll(orderlist);
                        // For example, 10 rows returned sets offset to 10, so the next load-more
                        // asks from index 10.
                        offset = orderlist.size();
                        // The first non-empty result creates the adapter and attaches it to the
                        // list; later ones only notify it.
                        if (yyAdapter != null) {
                            yyAdapter.notifyDataSetChanged();
                        } else {
                            yyAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                            lv_yy.setAdapter(yyAdapter);
                        }
                        // addAll already copied the references into mNewsList, so clearing
                        // orderlist does not remove the shown rows.
                        orderlist.clear();
                    } else {
                        img_yyno.setVisibility(View.VISIBLE);
                    }
                    // stopRefresh runs on both outcomes so the pull header also finishes after an
                    // empty or null result.
                    lv_yy.stopRefresh();
                } else if (stauts.equals("2")) {
                    if (orderlist != null && orderlist.size() > 0) {
                        img_jzno.setVisibility(View.GONE);
                        mNewsList.addAll(orderlist);
                        offset = orderlist.size();
                        if (jzAdapter != null) {
                            jzAdapter.notifyDataSetChanged();
                        } else {
                            jzAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                            lv_jz.setAdapter(jzAdapter);
                        }
                        orderlist.clear();
                    } else {
                        img_jzno.setVisibility(View.VISIBLE);
                    }
                    lv_jz.stopRefresh();
                } else {
                    if (orderlist != null && orderlist.size() > 0) {
                        img_tkno.setVisibility(View.GONE);
                        mNewsList.addAll(orderlist);
                        offset = orderlist.size();
                        if (tkAdapter != null) {
                            tkAdapter.notifyDataSetChanged();
                        } else {
                            tkAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                            lv_tk.setAdapter(tkAdapter);
                        }
                        orderlist.clear();
                    } else {
                        img_tkno.setVisibility(View.VISIBLE);
                    }
                    lv_tk.stopRefresh();
                }

            }

        };

    }

    /**
     * Builds the load-more task: get() asks for limit rows starting at offset with the current
     * stauts and token.
     */
    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            @Override
            public void get() {
                orderlist = MaikangyishengApplication.cRequest.get_ORDER(MaikangyishengApplication.preferences.getString("token"),limit, offset, stauts);
            }

            @Override
            public void update() {
                // Example: offset 10 and 7 rows returned makes mNewsList 17 long, setSelection(10)
                // scrolls to the old count, and offset becomes 17; an empty or null result shows a
                // toast and leaves offset unchanged.
                if (stauts.equals("1")) {
                    if (orderlist != null && orderlist.size() > 0) {
                        mNewsList.addAll(orderlist);
                        yyAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                        lv_yy.setAdapter(yyAdapter);
                        lv_yy.setSelection(offset);
                        offset = mNewsList.size();
                        orderlist.clear();
                    } else {
                        showToast("没有更多了");
                    }
                    // stopLoadMore runs on both outcomes so the footer finishes even when nothing
                    // more came back.
                    lv_yy.stopLoadMore();
                } else if (stauts.equals("2")) {
                    if (orderlist != null && orderlist.size() > 0) {
                        mNewsList.addAll(orderlist);
                        jzAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                        lv_jz.setAdapter(jzAdapter);
                        lv_jz.setSelection(offset);
                        offset = mNewsList.size();
                        orderlist.clear();
                    } else {
                        showToast("没有更多了");
                    }
                    lv_jz.stopLoadMore();
                } else {
                    if (orderlist != null && orderlist.size() > 0) {
                        mNewsList.addAll(orderlist);
                        tkAdapter = new OrderAdapter(mNewsList, PatientvisitActivity.this, stauts);
                        lv_tk.setAdapter(tkAdapter);
                        lv_tk.setSelection(offset);
                        offset = mNewsList.size();
                        orderlist.clear();
                    } else {
                        showToast("没有更多了");
                    }
                    lv_tk.stopLoadMore();
                }

            }
        };
    }


    /**
     * Styles the tabs: the selected one gets btn_tab2layer and brown text, the others
     * btn_tab3layer and black text, and only its container is shown; a type outside "1" to "3"
     * skips styling but still clears and reloads.
     */
    private void setTitleBg(String type) {
        if (type.equals("1")) {
            ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
            ll_yy.setVisibility(View.VISIBLE);
            ll_jz.setVisibility(View.GONE);
            ll_tk.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
            ll_yy.setVisibility(View.GONE);
            ll_jz.setVisibility(View.VISIBLE);
            ll_tk.setVisibility(View.GONE);
        } else if (type.equals("3")) {
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brownBE8D38));
            ll_yy.setVisibility(View.GONE);
            ll_jz.setVisibility(View.GONE);
            ll_tk.setVisibility(View.VISIBLE);
        }
        // Old rows go before the new request, limit drops back to 10, and initActions then
        // rebuilds and runs item1 for the new stauts.
        mNewsList.clear();
        notifyAdapters();
        limit = 10;
        initActions();
    }

    /**
     * Notifies only the adapters already created; tabs that never loaded data have none yet.
     */
    private void notifyAdapters() {
        if (yyAdapter != null) {
            yyAdapter.notifyDataSetChanged();
        }
        if (jzAdapter != null) {
            jzAdapter.notifyDataSetChanged();
        }
        if (tkAdapter != null) {
            tkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {

        // Reloads instead of leaving: with 25 rows loaded, item1 asks for 25 rows from offset 0;
        // with none loaded the limit becomes 0.
        this.limit = mNewsList.size();
        initActions();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here and returns false without passing the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers the reload; other results go straight to super.
        if (resultCode == RESULT_OK) {
            data.getExtras();
            // reload the list with everything already loaded
            this.limit = mNewsList.size();
            initActions();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
