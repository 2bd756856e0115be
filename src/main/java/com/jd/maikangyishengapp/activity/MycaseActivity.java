/*
 * Shows the user's cases in pages of ten using the same two-task scheme: item1 reloads from offset
 * 0 into mNewsList, and item2 appends the page found at offset. Each item passes its result from
 * get() to update() through caselist. The pull list's refresh and load-more gestures queue these
 * items on the shared AbTaskQueue, and onResume rebuilds them and reruns the refresh.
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
import com.jd.maikangyishengapp.adapter.MycaseAdapter;
import com.jd.maikangyishengapp.bean.CaseBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的案例：推成案例的订单，点一行查看该订单的会员日记（可在那里取消案例）
 */
public class MycaseActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private ImageView img_no;
	private AbPullListView lv_main;
	private MycaseAdapter hAdapter;
	private List<CaseBean> caselist;
	/**
	 * The list given to the adapter; each refresh clears it and fills it again.
	 */
	private ArrayList<CaseBean> mNewsList = new ArrayList<CaseBean>();
	private AbTaskQueue mAbTaskQueue = null;
	AbTaskItem item1;
	AbTaskItem item2;
	private int limit = 10;
	/**
	 * Count of rows already loaded, used as the offset of the next load-more request.
	 */
	private int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_mycase);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的案例");
		img_no = (ImageView) findViewById(R.id.img_no);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
	}

	/**
	 * 回到本页时重新加载，在日记页推成或取消的案例随之更新
	 */
	@Override
	protected void onResume() {
		initActions();
		super.onResume();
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

	/**
	 * 下拉刷新，上拉加载更多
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
	 * 刷新列表
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void get() {
				caselist = MaikangyishengApplication.cRequest.get_MYCASE(MaikangyishengApplication.preferences.getString("token"), limit, 0);
			}

			@Override
			public void update() {
				mNewsList.clear();
				if (caselist != null && caselist.size() > 0) {
					img_no.setVisibility(View.GONE);
					mNewsList.addAll(caselist);
					offset = caselist.size();
					// The first non-empty refresh creates and attaches the adapter. Later
					// refreshes only notify it once mNewsList has been refilled.
					if (hAdapter != null) {
						hAdapter.notifyDataSetChanged();
					} else {
						hAdapter = new MycaseAdapter(mNewsList, MycaseActivity.this);
						lv_main.setAdapter(hAdapter);
					}
					caselist.clear();
				} else {
					img_no.setVisibility(View.VISIBLE);
					// On an empty refresh mNewsList has already been cleared, so notifying the
					// existing adapter removes the old rows while the placeholder image is shown.
					if (hAdapter != null) {
						hAdapter.notifyDataSetChanged();
					}
				}
				lv_main.stopRefresh();
			}
		};
	}

	/**
	 * 加载更多
	 */
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void get() {
				caselist = MaikangyishengApplication.cRequest.get_MYCASE(MaikangyishengApplication.preferences.getString("token"), limit, offset);
			}

			@Override
			public void update() {
				if (caselist != null && caselist.size() > 0) {
					mNewsList.addAll(caselist);
					// Load-more builds a new adapter over the grown list and attaches it, then
					// setSelection(offset) moves to the first new row. For example, 10 rows plus
					// 10 selects row 10 and sets offset to 20.
					hAdapter = new MycaseAdapter(mNewsList, MycaseActivity.this);
					lv_main.setAdapter(hAdapter);
					lv_main.setSelection(offset);
					offset = mNewsList.size();
					caselist.clear();
				} else {
					// An empty page leaves offset unchanged.
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}
}
