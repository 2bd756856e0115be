/*
 * Shows the signed-in user's points balance and a paged list of point records, with
 * pull-to-refresh and load-more. Two task items share the single AbTaskQueue. item1 fetches the
 * first page from offset 0 and replaces the list, while item2 fetches the next page from offset
 * and appends it. offset counts the records already shown and is the only state linking the two.
 * initActions builds the list listener and both items before queuing item1.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.IntegralAdapter;
import com.jd.maikangyishengapp.bean.IntegralBean;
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
 * 积分
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout, rl_rule;
    private AbPullListView lv_main;
    private TextView tv_integral;
    private IntegralAdapter integralAdapter;
    /**
     * Backing list for every adapter built here. A refresh clears it and a load-more appends to
     * it.
     */
    private ArrayList<IntegralBean> integralNewsList = new ArrayList<IntegralBean>();
    private int limit = 10; // 每页获取数目
    private int offset = 0; // 已经获取数目
    /**
     * Holds the last parsed page and is cleared once its entries are copied into integralNewsList.
     */
    private List<IntegralBean> integrallist;
    /**
     * Built by getRefreshData and getMoreList. They stay null until initActions runs with a
     * network available.
     */
    AbTaskItem item1, item2;
    private AbTaskQueue mAbTaskQueue = null;
    private ImageView img_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is fetched before initViews, because initViews leads through initEvents to
        // initActions, which executes on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_integral);
        initViews();

    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        rl_rule = (RelativeLayout) this.findViewById(R.id.rl_rule);
        lv_main = (AbPullListView) this.findViewById(R.id.lv_main);
        tv_integral = (TextView) this.findViewById(R.id.tv_integral);
        img_no = (ImageView) this.findViewById(R.id.img_no);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_rule.setOnClickListener(this);
        initActions();
    }

    @Override
    protected void initActions() {
        // Without a network, no task item or list listener is set up and the page stays empty.
        if (AbAppUtil.isNetworkAvailable(IntegralActivity.this)) {
            refreshListView();
            getRefreshData();
            getMoreList();
            // 获取第一页数据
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
            case R.id.rl_rule:
                Intent intent = new Intent(this, IntegralruleActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void refreshListView() {
        // The same two item objects are queued again on every pull and every load-more.
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // 获取最新数据
                mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                // 获取更多数据
                mAbTaskQueue.execute(item2);
            }
        });
    }

    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // A refresh always asks for the first page: limit records from offset 0.
                json = MaikangyishengApplication.cRequest.get_IntegralLIST(
                        MaikangyishengApplication.preferences.getString("token"), limit, 0);

            }

            @Override
            public void update() {
                try {
                    // A reply with missing data or bad JSON leaves the list unchanged.
                    if (json != null && !json.equals("")) {
                        // data is itself an object that holds integral, the balance text, and
                        // integralRecordList, the array of records.
                        String data = new JSONObject(json).optString("data");
                        String integral = new JSONObject(data).optString("integral");
                        String integralRecordList = new JSONObject(data).optString("integralRecordList");
                        integrallist = new Gson().fromJson(integralRecordList,
                                new TypeToken<List<IntegralBean>>() {
                                }.getType());
                        tv_integral.setText(integral);
                        // The old rows are cleared before the new page is checked. An empty page
                        // therefore shows the empty image over an empty list.
                        integralNewsList.clear();
                        if (integrallist != null && integrallist.size() > 0) {
                            img_no.setVisibility(View.GONE);
                            integralNewsList.addAll(integrallist);
                            // offset becomes the size of the first page. For example, after a full
                            // first page it is 10, so the next load-more starts at record 10.
                            offset = integrallist.size();
                            integralAdapter = new IntegralAdapter(integralNewsList, IntegralActivity.this);
                            lv_main.setAdapter(integralAdapter);
                            integrallist.clear();
                        } else {
                            img_no.setVisibility(View.VISIBLE);
                            integralAdapter = new IntegralAdapter(integralNewsList, IntegralActivity.this);
                            lv_main.setAdapter(integralAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // stopRefresh runs on every path, so the pull header closes even after a parse
                // failure or an empty reply.
                lv_main.stopRefresh();

            }

        };
    }

    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {

            @Override
            public void get() {
                // Asks for limit records starting at offset.
                json = MaikangyishengApplication.cRequest.get_IntegralLIST(
                        MaikangyishengApplication.preferences.getString("token"), limit, offset);
            }

            @Override
            public void update() {
                try {
                    if (json != null && !json.equals("")) {
                        String data = new JSONObject(json).optString("data");
                        // Only the record list is read, so the balance stays as the last refresh
                        // set it.
                        String integralRecordList = new JSONObject(data).optString("integralRecordList");
                        integrallist = new Gson().fromJson(integralRecordList,
                                new TypeToken<List<IntegralBean>>() {
                                }.getType());
                        if (integrallist != null && integrallist.size() > 0) {
                            integralNewsList.addAll(integrallist);
                            integralAdapter = new IntegralAdapter(integralNewsList, IntegralActivity.this);
                            lv_main.setAdapter(integralAdapter);
                            // Selects the first new row, the old offset, before offset grows. For
                            // example, with 10 rows shown and 10 more loaded, row 10 is selected
                            // and offset becomes 20.
                            lv_main.setSelection(offset);
                            offset = integralNewsList.size();
                            integrallist.clear();
                        } else {
                            // An empty page leaves offset unchanged, so the next load-more asks
                            // for the same range again.
                            showToast("没有更多了");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // stopLoadMore runs on every path, so the footer closes whatever the reply was.
                lv_main.stopLoadMore();
            }

        };

    }

    private String json;


}
