/*
 * Shows the signed-in user's profile and two paged lists, one of their cases and one of their
 * posts. Startup runs a chain: onCreate binds views, registers click listeners and starts the
 * profile request. When that request finishes, the JSON is parsed into dBean and the header views
 * are filled. The tab held in type decides what the list tasks item1 and item2 fetch. Each tap on
 * the case or post tab rebuilds both tasks and reloads the first page through the shared task
 * queue, and offset tracks how many rows are already shown.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GoodAtryAdapter;
import com.jd.maikangyishengapp.adapter.MycaseAdapter;
import com.jd.maikangyishengapp.adapter.MypostAdapter;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.CaseBean;
import com.jd.maikangyishengapp.bean.PersonalinformationBean;
import com.jd.maikangyishengapp.bean.PostBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tabs, the back button and the expand toggle, and as the
 * MypostAdapter.ONCLICK callback that opens a post's detail.
 */
public class MyinformationActivity extends BaseActivity implements View.OnClickListener, MypostAdapter.ONCLICK {
    /**
     * First-page task for the current list tab. getRefreshData replaces it on every switch to a
     * list tab, and the pull-to-refresh gesture runs it again.
     */
    AbTaskItem item1;
    /**
     * Load-more task for the current list tab; it requests the page starting at offset.
     */
    AbTaskItem item2;
    /**
     * Filled in onCreate with the shared queue instance; every list request goes through it.
     */
    private AbTaskQueue mAbTaskQueue = null;
    private RelativeLayout back_layout;
    private LinearLayout ll_tab1;
    private TextView tv_tab1_;
    private LinearLayout ll_tab2;
    private TextView tv_tab2_;
    private LinearLayout ll_tab3;
    private TextView tv_tab3_;
    private LinearLayout ll_main;
    private LinearLayout ll_diary;
    private ImageView img_no;
    /**
     * "1" is the profile tab, "2" is cases and "3" is posts; getRefreshData and getMoreList branch
     * on this value, and it starts on the profile tab.
     */
    private String type = "1";
    private RoundImageView iv_headportrait;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_address;
    private TextView tv_zk;
    private ImageView iv_zk;
    private AbPullListView lv_main;
    private MycaseAdapter caseAdapter;
    /**
     * Rows the case adapter displays: a refresh clears it and a load-more appends to it.
     */
    private ArrayList<CaseBean> caseNewsList = new ArrayList<>();
    /**
     * Last page returned by get_MYCASE; its rows are copied into caseNewsList and then it is
     * cleared.
     */
    private List<CaseBean> caselist;
    private MypostAdapter postAdapter;
    private List<PostBean> postlist;
    private ArrayList<PostBean> postNewsList = new ArrayList<>();
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * Count of rows already shown, used as the start of the next load-more request; a refresh
     * resets it to the size of the first page.
     */
    private int offset = 0;

    /**
     * Set only in LoadLogin.OnTaskDone; showContent reads it without checking it for null.
     */
    private PersonalinformationBean dBean;
    private LinearLayout ll_open;
    private TextView tv_gooddetaial;
    private MkRecyclerView gv_main;
    private GoodAtryAdapter goodaadapter;
    private ArrayList<BookBean> goodatlist = new ArrayList<>();

    private TextView tv_follow;
    private TextView tv_fans;

    /**
     * Shared by all instances; caches the head portrait in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before any tab tap reaches initActions, which executes tasks on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_myinformation);
        // initViews calls initEvents, which calls loadData, so the profile request starts during
        // onCreate.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        ll_tab1 = findViewById(R.id.ll_tab1);
        tv_tab1_ = findViewById(R.id.tv_tab1_);
        ll_tab2 = findViewById(R.id.ll_tab2);
        tv_tab2_ = findViewById(R.id.tv_tab2_);
        ll_tab3 = findViewById(R.id.ll_tab3);
        tv_tab3_ = findViewById(R.id.tv_tab3_);
        ll_main = findViewById(R.id.ll_main);
        ll_diary = findViewById(R.id.ll_diary);
        img_no = findViewById(R.id.img_no);
        iv_headportrait = (RoundImageView) findViewById(R.id.iv_headportrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_sex = findViewById(R.id.iv_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_zk = (TextView) findViewById(R.id.tv_zk);
        ll_open = findViewById(R.id.ll_open);
        tv_gooddetaial = (TextView) findViewById(R.id.tv_gooddetaial);
        iv_zk = (ImageView) findViewById(R.id.iv_zk);
        gv_main = (MkRecyclerView) findViewById(R.id.gv_main);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_fans = (TextView) findViewById(R.id.tv_fans);

        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        loadData();
    }

    /**
     * Called only from setTitleBg for tabs 2 and 3. The listener goes in first, then both tasks
     * are rebuilt for the current type, then the first page runs. The gesture callbacks read item1
     * and item2 when they fire, so they always use the tasks of the latest tab.
     */
    @Override
    protected void initActions() {
        // Without a network nothing is rebuilt, and the previous tab's tasks stay in item1 and
        // item2.
        if (AbAppUtil.isNetworkAvailable(this)) {
            refreshListView();
            //更新
            getRefreshData();
            //加载更多
            getMoreList();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab1:
                // Switching to the profile tab only changes visibility and colours; no request is
                // sent.
                type = "1";
                setTitleBg(type);
                break;
            case R.id.ll_tab2:
                //病例
                type = "2";
                setTitleBg(type);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_tab3:
                //帖子
                type = "3";
                setTitleBg(type);
                break;
            case R.id.ll_open:
                // The label on tv_zk holds the toggle state: "展开" means the text is collapsed, so
                // this branch removes the end ellipsis and shows the full text. The other branch
                // restores a four-line limit with an end ellipsis.
                if (tv_zk.getText().equals("展开")) {
                    tv_gooddetaial.setEllipsize(null);
                    tv_zk.setText("收起");
                    tv_gooddetaial.setSingleLine(false);
                    iv_zk.setImageResource(R.drawable.icon_pack_up);
                } else {
                    tv_gooddetaial.setEllipsize(TextUtils.TruncateAt.END);
                    tv_zk.setText("展开");
                    tv_gooddetaial.setSingleLine(false);
                    tv_gooddetaial.setMaxLines(4);
                    iv_zk.setImageResource(R.drawable.icon_zhankai);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Hands LoadLogin to ThreadWithProgressDialog together with the message shown while it runs;
     * LoadLogin.TaskMain fetches the data and OnTaskDone applies it.
     */
    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Requires a non-null dBean; the only caller, OnTaskDone, checks for null first.
     */
    public void showContent() {
        if (dBean.getImg() != null) {
            // Backslashes in the stored image path are replaced before it is appended to the base
            // URL; with no image path, the portrait keeps whatever it showed before.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"), iv_headportrait, mOptions);
        }
        tv_name.setText(dBean.getName());
        tv_age.setText("年龄：" + dBean.getAge());
        tv_address.setText("地区：" + dBean.getRegion_name());

        tv_follow.setText("关注" + dBean.getFollowCount());
        tv_fans.setText("粉丝" + dBean.getFansCount());

        // Only "0" maps to female; any other value, including an empty string or none, shows
        // male.
        if ("0".equals(dBean.getSex())) {
            iv_sex.setImageResource(R.drawable.icon_woman);
            tv_sex.setText("性别：女");
        } else {
            iv_sex.setImageResource(R.drawable.icon_man);
            tv_sex.setText("性别：男");
        }

        tv_gooddetaial.setText(dBean.getGoodatDetails());
        tv_gooddetaial.post(new Runnable() {      //在post里运行runnable，等待文本完成排版
            @Override
            public void run() {
                // Five or more laid-out lines show the expand toggle; four or fewer hide it.
                if (tv_gooddetaial.getLineCount() > 4) {
                    ll_open.setVisibility(View.VISIBLE);
                } else {
                    ll_open.setVisibility(View.GONE);
                }
            }
        });

        // Each comma-separated name becomes one BookBean, so "A,B" produces two items. When the
        // names are null, the block is skipped and the old list and adapter stay in place.
        if (dBean.getGoodAtnames() != null) {
            goodatlist = new ArrayList<>();
            String[] strs = dBean.getGoodAtnames().split(",");
            for (String substr : strs) {
                BookBean bean = new BookBean();
                bean.setBookname(substr);
                goodatlist.add(bean);
            }

            // A new layout manager and adapter are installed on every call, so a second profile
            // load replaces the list instead of appending to it.
            MkLayoutManager manager = new MkLayoutManager(false);
            gv_main.setLayoutManager(manager);
            gv_main.setItemAnimator(new DefaultItemAnimator());
            goodaadapter = new GoodAtryAdapter(goodatlist, this);
            gv_main.setAdapter(goodaadapter);
        }
    }

    /**
     * 初始化下拉刷新，还有加载更多
     */
    private void refreshListView() {
        // Gestures execute whatever item1 and item2 hold when the gesture fires, not the tasks
        // that existed when this listener was set.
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
     * Builds item1 only for tabs 2 and 3. get requests the first page at offset 0 using the stored
     * token. update replaces the displayed rows, sets offset to the page size, installs a new
     * adapter and shows img_no when the page is empty.
     */
    private void getRefreshData() {
        if (type.equals("2")) {
            //病例
            item1 = new AbTaskItem();
            item1.listener = new AbTaskListener() {

                @Override
                public void get() {
                    caselist = MaikangyishengApplication.cRequest.get_MYCASE(MaikangyishengApplication.preferences.getString("token"), limit, 0);
                }

                @Override
                public void update() {
                    // Cleared first so a refresh never appends to old rows; an empty response
                    // leaves an empty list with the placeholder image shown.
                    caseNewsList.clear();

                    if (caselist != null && caselist.size() > 0) {
                        img_no.setVisibility(View.GONE);
                        caseNewsList.addAll(caselist);
                        // For example, a full first page of 10 sets offset to 10, so the next
                        // load-more asks for rows from 10 on.
                        offset = caselist.size();
                        caseAdapter = new MycaseAdapter(caseNewsList, MyinformationActivity.this);
                        lv_main.setAdapter(caseAdapter);
                        // After every adapter change the list height is set to the full height of
                        // its rows.
                        setListViewHeightBasedOnChildren(lv_main, caseAdapter);

                        // caseNewsList already holds copies of the references, so clearing the
                        // page list does not empty the adapter's data.
                        caselist.clear();
                    } else {
                        img_no.setVisibility(View.VISIBLE);
                        caseAdapter = new MycaseAdapter(caseNewsList, MyinformationActivity.this);
                        lv_main.setAdapter(caseAdapter);

                    }
                    // Ends the pull-refresh indicator in both branches, including the empty case.
                    lv_main.stopRefresh();
                }
            };

        } else if(type.equals("3")) {
            //帖子

            item1 = new AbTaskItem();
            item1.listener = new AbTaskListener() {
                @Override
                public void get() {
                    postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences.getString("token"), limit, 0, "0");
                }

                @Override
                public void update() {
                    postNewsList.clear();

                    if (postlist != null && postlist.size() > 0) {
                        img_no.setVisibility(View.GONE);
                        postNewsList.addAll(postlist);
                        offset = postlist.size();
                        postAdapter = new MypostAdapter(postNewsList, MyinformationActivity.this, "0", MyinformationActivity.this);
                        lv_main.setAdapter(postAdapter);
                        setListViewHeightBasedOnChildren(lv_main, postAdapter);

                        postlist.clear();
                    } else {
                        img_no.setVisibility(View.VISIBLE);
                        postAdapter = new MypostAdapter(postNewsList, MyinformationActivity.this, "0", MyinformationActivity.this);
                        lv_main.setAdapter(postAdapter);

                    }
                    // Ends the pull-refresh indicator whether or not posts came back.
                    lv_main.stopRefresh();
                }
            };

        }

    }


    /**
     * 加载更多
     */
    private void getMoreList() {
        // Builds item2 for tabs 2 and 3; update appends a page to the displayed rows and advances
        // offset by the number of rows now shown.
        if (type.equals("2")) {
            item2 = new AbTaskItem();
            item2.listener = new AbTaskListener() {
                @Override
                public void get() {
                    caselist = MaikangyishengApplication.cRequest.get_MYCASE(MaikangyishengApplication.preferences.getString("token"), limit, offset);
                }

                @Override
                public void update() {

                    if (caselist != null && caselist.size() > 0) {
                        caseNewsList.addAll(caselist);
                        caseAdapter = new MycaseAdapter(caseNewsList,MyinformationActivity.this);
                        lv_main.setAdapter(caseAdapter);
                        setListViewHeightBasedOnChildren(lv_main, caseAdapter);
                        // offset still holds the old row count here, so the list scrolls to the
                        // first new row. With 10 rows shown and 10 received, it selects index 10
                        // and offset becomes 20.
                        lv_main.setSelection(offset);

                        offset = caseNewsList.size();
                        caselist.clear();
                    } else {
                        // An empty page leaves offset unchanged, so the next load-more asks for
                        // the same position again.
                        showToast("没有更多了");
                    }
                    lv_main.stopLoadMore();

                }
            };

        } else if(type.equals("3")){
            item2 = new AbTaskItem();
            item2.listener = new AbTaskListener() {
                @Override
                public void get() {
                    postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences.getString("token"), limit, offset, " ");

                }

                @Override
                public void update() {

                    if (postlist != null && postlist.size() > 0) {
                        postNewsList.addAll(postlist);
                        // Re-attaches the postAdapter that item1's update created, so that update
                        // must have run before this one.
                        lv_main.setAdapter(postAdapter);
                        setListViewHeightBasedOnChildren(lv_main, postAdapter);
                        lv_main.setSelection(offset);

                        offset = postNewsList.size();
                        postlist.clear();
                    } else {
                        showToast("没有更多了");
                    }
                    lv_main.stopLoadMore();

                }
            };

        }

    }

    /**
     * Highlights the chosen tab's background and text colour. Tab 1 shows ll_main; tabs 2 and 3
     * show ll_diary instead and call initActions, so every tap on a list tab rebuilds the tasks
     * and reloads the first page.
     */
    private void setTitleBg(String type) {
        if (type.equals("1")) {
            ll_tab1.setBackgroundResource(R.drawable.btn_tablayer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);

            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brown9C482B));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
            ll_main.setVisibility(View.VISIBLE);
            ll_diary.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            //病例
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tablayer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);

            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brown9C482B));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
            ll_main.setVisibility(View.GONE);
            ll_diary.setVisibility(View.VISIBLE);
            initActions();
        } else if (type.equals("3")) {
            //帖子
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tablayer);

            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brown9C482B));
            ll_main.setVisibility(View.GONE);
            ll_diary.setVisibility(View.VISIBLE);
            initActions();
        }

    }

    /**
     * TaskMain fetches the profile JSON with the stored token and always reports success.
     * OnTaskDone parses the response and either fills the views or shows a toast.
     */
    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_DATA(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response only produces the no-data toast.
                if (json != null && !json.equals("")) {

                    // optString returns an empty string for a missing key, so a response without
                    // code falls to the message toast. A body that is not a JSON object throws
                    // JSONException, which is printed without a toast.
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");


                    // Only code "200" is treated as success.
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        // If data is missing, Gson returns null, which is reported as no data.
                        dBean = gson.fromJson(data, PersonalinformationBean.class);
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

            // Returns true on every path, including after a JSONException.
            return true;
        }
    }

    /**
     * position indexes postNewsList, the list the post adapter displays; the post id is passed to
     * PostdetaialActivity with request code 1.
     */
    @Override
    public void onclIck(int position) {
        Intent intent = new Intent(this, PostdetaialActivity.class);
        intent.putExtra("id", postNewsList.get(position).getId());
        startActivityForResult(intent, 1);

    }

    /**
     * Measures each row with measure(0, 0), which is unconstrained in both directions, and sums
     * the heights. One divider is added between each pair of rows: 3 rows of 100 px with a 2 px
     * divider give 300 + 2 × 2 = 304. A null adapter leaves the height unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, Adapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
