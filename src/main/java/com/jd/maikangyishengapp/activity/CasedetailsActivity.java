/*
 * Shows a paged, pull-to-refresh diary list with like, unlike and open actions. onCreate runs
 * initViews, which calls initEvents, which calls initActions. initActions wires the list's refresh
 * and load-more gestures to two task items, builds those items and runs the first-page one. item1
 * and item2 share orderBean, diarylist, mNewsList and offset, so list and paging state live in
 * fields, not in the tasks. A successful like or unlike re-enters initActions, which rebuilds both
 * items and reloads from the first page.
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
import com.jd.maikangyishengapp.adapter.DiaryAdapter;
import com.jd.maikangyishengapp.bean.DiaryBean;
import com.jd.maikangyishengapp.bean.OrderBean;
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
 * 案例详情：案例（订单 "orderid"）的全部日记，可点赞、取消点赞，点一篇查看日记详情
 */
public class CasedetailsActivity extends BaseActivity implements
		View.OnClickListener, DiaryAdapter.PRAISE, DiaryAdapter.CLICK {

	private RelativeLayout back_layout;
	private TextView title_name;
	private ImageView img_no;
	private AbPullListView lv_main;
	private String orderid;
	private AbTaskQueue mAbTaskQueue = null;
	AbTaskItem item1;
	AbTaskItem item2;
	private ArrayList<DiaryBean> mNewsList = new ArrayList<DiaryBean>();
	private DiaryAdapter hAdapter;
	private OrderBean orderBean;
	private List<DiaryBean> diarylist;
	/**
	 * Page size for both requests; offset is the number of diaries already shown and is where
	 * load-more resumes.
	 */
	private int limit = 10;
	private int offset = 0;
	/**
	 * Set by praise just before a Load or Cancle task starts and read in TaskMain, so it names the
	 * diary most recently tapped.
	 */
	private String diaryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_casedetails);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("案例详情");
		orderid = getIntent().getStringExtra("orderid");
		img_no = (ImageView) findViewById(R.id.img_no);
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
			finish();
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
	 * 下拉刷新数据
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void get() {
				orderBean = MaikangyishengApplication.cRequest.get_DIARY(
						MaikangyishengApplication.preferences.getString("token"), limit, 0, orderid);
			}

			@Override
			public void update() {
				// Refresh replaces the list: old rows are dropped before the first page is added.
				mNewsList.clear();
				diarylist = orderBean != null ? orderBean.getDiaryList() : null;
				if (diarylist != null && diarylist.size() > 0) {
					img_no.setVisibility(View.GONE);
					mNewsList.addAll(diarylist);
					// Example: a first page of 10 diaries sets offset to 10, so the next load-more
					// asks for 10 more starting at 10. When a refresh returns nothing, offset
					// keeps its earlier value.
					offset = diarylist.size();
					hAdapter = new DiaryAdapter(mNewsList, CasedetailsActivity.this, CasedetailsActivity.this, CasedetailsActivity.this);
					lv_main.setAdapter(hAdapter);
					diarylist.clear();
				} else {
					img_no.setVisibility(View.VISIBLE);
					// An adapter is still set on the now-empty list, so the view stops showing
					// earlier rows.
					hAdapter = new DiaryAdapter(mNewsList, CasedetailsActivity.this, CasedetailsActivity.this, CasedetailsActivity.this);
					lv_main.setAdapter(hAdapter);
				}
				lv_main.stopRefresh();
			}
		};
	}

	/**
	 * 上拉加载数据
	 */
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void get() {
				orderBean = MaikangyishengApplication.cRequest.get_DIARY(
						MaikangyishengApplication.preferences.getString("token"), limit, offset, orderid);
			}

			@Override
			public void update() {
				diarylist = orderBean != null ? orderBean.getDiaryList() : null;
				if (diarylist != null && diarylist.size() > 0) {
					mNewsList.addAll(diarylist);
					hAdapter = new DiaryAdapter(mNewsList, CasedetailsActivity.this, CasedetailsActivity.this, CasedetailsActivity.this);
					lv_main.setAdapter(hAdapter);
					// Scrolls to the first newly added row, whose index is the old offset, and
					// then advances offset. Example: 10 shown plus 7 loaded selects row 10 and
					// sets offset to 17.
					lv_main.setSelection(offset);
					offset = mNewsList.size();
					diarylist.clear();
				} else {
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}

	@Override
	public void praise(int position) {
		// The row's current liked state picks the request: an unliked row sends a like (Load), a
		// liked row sends an unlike (Cancle).
		diaryid = mNewsList.get(position).getId();
		if (!mNewsList.get(position).getBpraise()) {
			spot(new Load());
		} else {
			spot(new Cancle());
		}
	}

	@Override
	public void clIck(int position) {
		Intent intent = new Intent(this, DiarydetailsActivity.class);
		// DiarydetailsActivity reads this "id" extra to load the full diary.
		intent.putExtra("id", mNewsList.get(position).getId());
		startActivity(intent);
	}

	/**
	 * Runs the like or unlike task behind a progress dialog, and only when the network is
	 * reachable.
	 */
	private void spot(ThreadWithProgressDialogTask task) {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, task, "正在加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	/**
	 * 点赞，成功（201）后重新加载
	 */
	class Load implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.post_SPOT(
					MaikangyishengApplication.preferences.getString("token"), diaryid);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			done(json, "201");
			return true;
		}
	}

	/**
	 * 取消点赞，成功（204）后重新加载
	 */
	class Cancle implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.post_CANCLESPOT(
					MaikangyishengApplication.preferences.getString("token"), diaryid);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			done(json, "204");
			return true;
		}
	}

	/**
	 * Compares the response's "code" with the expected success value. A match reloads the list
	 * through initActions; any other code shows the server's "message". A null or empty response
	 * shows a no-data toast. A body that is not JSON throws JSONException, which is only printed,
	 * so nothing is shown.
	 */
	private void done(String json, String success) {
		try {
			if (json != null && !json.equals("")) {
				if (new JSONObject(json).optString("code").equals(success)) {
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
	}
}
