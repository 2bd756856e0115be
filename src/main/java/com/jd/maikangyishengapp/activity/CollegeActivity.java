/*
 * Runs a two-tab screen: the first tab lists college entries loaded once during onCreate, and the
 * second shows the user's saved videos in a pull-to-refresh list with paging. Saved videos are
 * fetched through AbTaskQueue items. item1 reloads the first page and item2 appends the page
 * starting at offset. Both items are rebuilt each time initActions runs, which happens on
 * switching to the second tab and after a delete that returns code "204". A long press asks for
 * confirmation and deletes the pressed entry. A tap opens VideoplayActivity with the entry's id.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CollegeAdapter;
import com.jd.maikangyishengapp.adapter.CollegeColectionAdapter;
import com.jd.maikangyishengapp.bean.CollegelistBean;
import com.jd.maikangyishengapp.bean.VideocollectionBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollegeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private RelativeLayout back_layout;
    private TextView title_name;

    private LinearLayout ll_tab1;
    private TextView tv_tab1_;
    private LinearLayout ll_tab2;
    private TextView tv_tab2_;


    private LinearLayout ll_all;
    private ListView lv_main;
    private CollegeAdapter hAdapter;
    private CollegeColectionAdapter collectionAdapter;

    private LinearLayout ll_collection;
    private AbPullListView lv_collect;

    private ImageView img_no;

    private List<CollegelistBean> nList;
    private ArrayList<CollegelistBean> mNewsList = new ArrayList<CollegelistBean>();

    private List<VideocollectionBean> mList;
    private ArrayList<VideocollectionBean> collectList = new ArrayList<VideocollectionBean>();

    /**
     * Id of the saved entry chosen by the last long press. The delete task reads it when it runs.
     */
    private String videoid;

    AbTaskItem item1;
    AbTaskItem item2;
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * Page size sent with every saved-video request.
     */
    private int limit = 10;
    /**
     * Number of saved entries already loaded, which is the start index for the next page. After a
     * refresh returns 10 entries, offset is 10 and load-more asks for limit 10, offset 10.
     */
    private int offset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is obtained before any view setup because initActions executes items on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_college);
        initViews();
    }

    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);

        title_name.setText("迈康学院");

        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        lv_main = (ListView) findViewById(R.id.lv_main);
        img_no = (ImageView) findViewById(R.id.img_no);

        lv_collect = (AbPullListView) findViewById(R.id.lv_collect);
        initEvents();
        // Only the college list loads during creation. Saved videos wait until the second tab is
        // opened.
        loadingData();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);

        lv_collect.setOnItemClickListener(this);

        lv_collect.setLongClickable(true);
        lv_collect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The code treats list position 1 as collectList index 0, here and in onItemClick
                // alike.
                videoid = collectList.get(position -1).getId();
                showDialog("删除该收藏?");
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });


    }

    @Override
    protected void initActions() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            // The order matters: the listener is attached and both items are built before item1
            // runs. Otherwise the first execute, or a later pull, would get a null item.
            refreshListView();
            getRefreshData();
            getMoreList();
            mAbTaskQueue.execute(item1);
        }else {
            showToast("亲，请检查您的网络设置");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.ll_tab1:
                ll_tab1.setBackgroundResource(R.drawable.btn_tablayer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tab1layer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brown9C482B));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));

                ll_all.setVisibility(View.VISIBLE);
                ll_collection.setVisibility(View.GONE);
                break;

            case R.id.ll_tab2:
                ll_tab1.setBackgroundResource(R.drawable.btn_tab1layer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tablayer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brown9C482B));

                ll_all.setVisibility(View.GONE);
                ll_collection.setVisibility(View.VISIBLE);
                // Every switch to this tab rebuilds the task items and reloads the first page of
                // saved videos.
                initActions();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_collect:
                Intent intent = new Intent(this,VideoplayActivity.class);
                intent.putExtra("id",collectList.get(position -1).getId());
                startActivity(intent);
                break;
        }
    }

    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(),"亲，正在努力加载...");
        }else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void refreshListView() {
        lv_collect.setAbOnListViewListener(new AbOnListViewListener() {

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

    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // A refresh always requests offset 0, so it replaces the list instead of appending
                // to it.
                mList = MaikangyishengApplication.cRequest.get_MY_COLLECTION(MaikangyishengApplication.preferences.getString("token"), limit, 0);
            }

            @Override
            public void update() {
                // The list is cleared before the result is checked, so an empty or null response
                // empties the list and shows img_no.
                collectList.clear();
                if (mList != null && mList.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    collectList.addAll(mList);
                    // After a refresh, offset equals the number of entries received, for example
                    // 10 for a full page.
                    offset = collectList.size();
                    // A new adapter is built on each update instead of notifying the existing one.
                    collectionAdapter = new CollegeColectionAdapter(collectList, CollegeActivity.this);
                    lv_collect.setAdapter(collectionAdapter);
                    // collectList already holds copies of the references, so clearing mList only
                    // empties the response list.
                    mList.clear();
                } else {
                    img_no.setVisibility(View.VISIBLE);
                    collectionAdapter = new CollegeColectionAdapter(collectList, CollegeActivity.this);
                    lv_collect.setAdapter(collectionAdapter);
                }
                // The pull-to-refresh state is ended whether or not data arrived.
                lv_collect.stopRefresh();
            }
        };
    }

    private void getMoreList(){
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            @Override
            public void get() {
                // Uses offset as it stands after the previous refresh or load-more.
                mList = MaikangyishengApplication.cRequest.get_MY_COLLECTION(MaikangyishengApplication.preferences.getString("token"),limit,offset);
            }

            @Override
            public void update() {
                if (mList != null && mList.size() > 0) {
                    collectList.addAll(mList);
                    collectionAdapter = new CollegeColectionAdapter(collectList,CollegeActivity.this);
                    lv_collect.setAdapter(collectionAdapter);
                    // Selection uses the old offset before it is advanced. For example, with 10
                    // rows loaded and 5 more received, the list moves to position 10 and offset
                    // becomes 15.
                    lv_collect.setSelection(offset);
                    offset = collectList.size();
                    mList.clear();
                }else {
                    // An empty page leaves collectList and offset unchanged.
                    showToast("没有更多了");
                }
                lv_collect.stopLoadMore();
            }
        };
    }

    //弹窗
    protected void showDialog(final String title) {
        // The dialog cannot be dismissed by touching outside or pressing back, so the user must
        // choose yes or no.
        final Dialog dialog = new Dialog(CollegeActivity.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv);
        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        tv_title.setText(title);

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the delete task starts, so only the loading dialog is
                // shown during the request.
                detatecollection();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //删除收藏
    private void detatecollection(){
        if (AbAppUtil.isNetworkAvailable(CollegeActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(CollegeActivity.this, new CollegeActivity.delete(),"亲，正在努力加载...");
        }else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //删除收藏
    class delete implements ThreadWithProgressDialogTask {

        String json;

        @Override
        public boolean TaskMain() {

            // The id is read when the task runs, so it is the one set by the most recent long
            // press.
            json = MaikangyishengApplication.cRequest.delete_MY_COLLECTION(MaikangyishengApplication.preferences.getString("token"),videoid);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null&&!json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    // The server message is shown whatever the code is.
                    showToast(message);
                    // Only code "204" counts as a successful delete. It triggers initActions,
                    // which rebuilds the items and reloads the first page.
                    if (code.equals("204")){
                        initActions();
                    }
                }else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task reports done even when the response cannot be parsed. In that case only the
            // stack trace is printed.
            return true;
        }
    }


    //学院
    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            nList = MaikangyishengApplication.cRequest.get_COLLEGE(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // The list is cleared first. If the response is empty, no adapter is set, so on the
            // first load lv_main stays empty.
            mNewsList.clear();
            if (nList != null && nList.size() > 0) {
                mNewsList.addAll(nList);
                hAdapter = new CollegeAdapter(mNewsList,CollegeActivity.this);
                lv_main.setAdapter(hAdapter);
            }
            return true;
        }
    }
}
