/*
 * Lists community posts in a paged pull-to-refresh view. Tapping a row opens the post, and a
 * button in each row follows or unfollows the post's author. The chain onCreate, initViews,
 * initEvents, initActions builds two task items that share postlist, mNewsList, limit and offset:
 * item1 reloads from offset 0 and item2 appends the next page at offset. A follow change runs a
 * progress-dialog task; on the expected success code it calls initActions again to reload.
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
import com.jd.maikangyishengapp.adapter.MypostAdapter;
import com.jd.maikangyishengapp.bean.PostBean;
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

/**
 * 社区：社区里的帖子，可关注作者
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MypostAdapter.ONCLICK {
    private RelativeLayout back_layout;
    private TextView title_name;
    private AbPullListView lv_main;
    private ImageView img_no;
    private MypostAdapter hAdapter;
    private List<PostBean> postlist;
    private ArrayList<PostBean> mNewsList = new ArrayList<PostBean>();
    private AbTaskQueue mAbTaskQueue = null;
    AbTaskItem item1, item2;
    /**
     * Page size, normally 10; onclIck raises it to the number of rows shown, so the reload after a
     * follow change fetches all of them again.
     */
    private int limit = 10;
    private int offset = 0;
    private String authorid;
    private String author_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_community);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("社区");
        img_no = (ImageView) findViewById(R.id.img_no);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        lv_main.setOnItemClickListener(this);
        initActions();
    }

    @Override
    protected void initActions() {
        if (AbAppUtil.isNetworkAvailable(this)) {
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
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PostdetaialActivity.class);
        // The code treats the list view position as one ahead of mNewsList, so it subtracts one;
        // the adapter's onclIck callback passes an index that is used unshifted.
        intent.putExtra("id", mNewsList.get(position - 1).getId());
        startActivity(intent);
    }

    private void refreshListView() {
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {
            public void onRefresh() {
                // Each gesture resets the page size to 10, undoing any larger limit set by
                // onclIck.
                limit = 10;
                mAbTaskQueue.execute(item1);
            }

            public void onLoadMore() {
                limit = 10;
                mAbTaskQueue.execute(item2);
            }
        });
    }

    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            public void get() {
                postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences
                        .getString("token"), limit, 0, "1");
            }

            public void update() {
                mNewsList.clear();
                if (postlist != null && postlist.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    mNewsList.addAll(postlist);
                    // offset becomes the number of posts now shown, for example 10 after a full
                    // first page.
                    offset = postlist.size();
                    postlist.clear();
                } else {
                    img_no.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is created on every refresh, whether or not posts arrived, so
                // hAdapter exists once any refresh has finished.
                hAdapter = new MypostAdapter(mNewsList, CommunityActivity.this, "1", CommunityActivity.this);
                lv_main.setAdapter(hAdapter);
                lv_main.stopRefresh();
            }
        };
    }

    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            public void get() {
                postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences
                        .getString("token"), limit, offset, "1");
            }

            public void update() {
                if (postlist != null && postlist.size() > 0) {
                    mNewsList.addAll(postlist);
                    // Appends in place through the existing adapter instead of rebuilding it, so
                    // hAdapter must already be set by an item1 update.
                    hAdapter.notifyDataSetChanged();
                    // Jumps to the first new row, then offset advances: 10 shown plus 10 loaded
                    // selects row 10 and sets offset to 20.
                    lv_main.setSelection(offset);
                    offset = mNewsList.size();
                    postlist.clear();
                } else {
                    showToast("没有更多了");
                }
                lv_main.stopLoadMore();
            }
        };
    }

    /**
     * 关注或取消关注帖子的作者，成功后按已显示的条数重新加载
     */
    @Override
    public void onclIck(int position) {
        authorid = mNewsList.get(position).getAuthorid();
        author_type = mNewsList.get(position).getAuthor_type();
        // Example: with 23 posts loaded, limit becomes 23, so the reload after success fetches 23
        // posts from offset 0 and offset ends at 23, keeping every row the user had loaded.
        limit = mNewsList.size();
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The task's flag is the opposite of the row's current follow state: an unfollowed
            // author is followed and a followed one is unfollowed.
            tDialog.Run(this, new follow(!mNewsList.get(position).getbFollow()), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Holds the response in json and the chosen direction in follow; authorid and author_type are
     * read from the activity fields that onclIck set.
     */
    class follow implements ThreadWithProgressDialogTask {
        String json;
        boolean follow;

        follow(boolean follow) {
            this.follow = follow;
        }

        @Override
        public boolean TaskMain() {
            if (follow) {
                json = MaikangyishengApplication.cRequest.post_FOLLOW(MaikangyishengApplication.preferences
                        .getString("token"), authorid, author_type);
            } else {
                json = MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences
                        .getString("token"), authorid, author_type);
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String code = new JSONObject(json).optString("code");
                    // The success code depends on direction: 201 for a follow, 204 for an
                    // unfollow. Any other code shows the server's message, and a body that is not
                    // JSON is only printed.
                    if (code.equals(follow ? "201" : "204")) {
                        initActions();
                    } else {
                        showToast(new JSONObject(json).optString("message"));
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
