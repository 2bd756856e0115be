/*
 * Lists the people the signed-in user follows, loads further pages on demand, and lets a row's
 * callback unfollow that person. Views are bound through initViews, initEvents and initActions in
 * that order. initActions registers the list listener, builds the refresh task item1 and the
 * load-more task item2, and runs item1. Each task fetches a page of FollowBean objects with the
 * stored token in get() and applies it to followNewsList in update(), using followlist as the
 * shared hand-off and offset as the next start index. An unfollow runs through a progress-dialog
 * task and, when it succeeds, calls initActions again to reload the list.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.FollowAdapter;
import com.jd.maikangyishengapp.bean.FollowBean;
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

public class MyfollowActivity extends BaseActivity implements View.OnClickListener,FollowAdapter.ONCLICK{
	private AbTaskQueue mAbTaskQueue = null;
	private AbPullListView lv_main;
	private TextView title_name;
	private RelativeLayout back_layout;
	private List<FollowBean> followlist;
	private ArrayList<FollowBean> followNewsList = new ArrayList<FollowBean>();
	private FollowAdapter hAdapter;
	AbTaskItem item1, item2;
	private ImageView img_no;
	/**
	 * limit is normally 10 but is raised to the current row count before an unfollow, so the
	 * reload that follows fetches as many rows as were showing.
	 */
	private int limit =10, offset = 0;
	private String targetid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_myfollow);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我关注的人");
		img_no=(ImageView) findViewById(R.id.img_no);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		initEvents();
		
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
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
			this.finish();

			break;
		default:
			break;
		}
	}
	
	private void refreshListView() {
		lv_main.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Resets the page size, which an unfollow may have raised.
				limit =10;
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				limit =10;
				mAbTaskQueue.execute(item2);
			}
		});

	}
	
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void get() {
				
				followlist = MaikangyishengApplication.cRequest.get_FOLLOW(
						MaikangyishengApplication.preferences.getString("token"),
						limit, 0
						);
			}

			@Override
			public void update() {
				followNewsList.clear();
				if (followlist != null && followlist.size()>0) {
					img_no.setVisibility(View.GONE);
					followNewsList.addAll(followlist);
					// For example, after an unfollow with limit 23 and 22 rows returned, offset
					// becomes 22.
					offset = followlist.size();
					if (hAdapter != null) {
						// 适配器持有 followNewsList，直接刷新即可
						hAdapter.notifyDataSetChanged();
					} else {
						hAdapter = new FollowAdapter(followNewsList,MyfollowActivity.this,MyfollowActivity.this);
						lv_main.setAdapter(hAdapter);
					}
					followlist.clear();
				} else {
					img_no.setVisibility(View.VISIBLE);
					if (hAdapter != null) {
						hAdapter.notifyDataSetChanged();
					}
				}
				lv_main.stopRefresh();
			}
		};

	}

	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void get() {
				followlist = MaikangyishengApplication.cRequest.get_FOLLOW(
						MaikangyishengApplication.preferences.getString("token"),
						limit, offset
						);
			}

			@Override
			public void update() {
				if (followlist != null && followlist.size()>0) {
					followNewsList.addAll(followlist);
					hAdapter = new FollowAdapter(followNewsList,MyfollowActivity.this,MyfollowActivity.this);
					lv_main.setAdapter(hAdapter);
					// Keeps the first newly loaded row in view before offset moves to the new list
					// size.
					lv_main.setSelection(offset);
					offset = followNewsList.size();
					followlist.clear();
				} else {
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}
	@Override
	public void onclIck(int position) {
		targetid=followNewsList.get(position).getMemberid();
		// Example: with 23 rows shown, limit becomes 23, so the reload requests rows 0 to 22 in
		// one page.
		limit=followNewsList.size();
		unfollow();
		
	}
	private void unfollow(){
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			// TaskMain sends the delete request and OnTaskDone handles its reply, while the
			// progress text is shown.
			tDialog.Run(this, new unfollow(), "正在加载...");
	
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	/**
	 * Progress-dialog task for one unfollow; onclIck must set targetid before it runs, and json
	 * carries the reply from TaskMain to OnTaskDone.
	 */
	class unfollow implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain(){
			json=MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences.getString("token"),targetid, "1");
			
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
					String message =new JSONObject(json).optString("message");
					// Only code 204 counts as success and triggers a full reload through
					// initActions; any other code shows the server's message.
					if(new JSONObject(json).optString("code").equals("204")){
						initActions();
					}else{
						showToast(message);
					}
					
				} else
					showToast("亲，没有数据哦");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		
	}
}
