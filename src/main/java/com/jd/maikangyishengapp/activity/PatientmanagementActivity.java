/*
 * Shows two patient lists, one per tab, that are filled a page at a time from the request client
 * with the saved token. The status field picks the tab: "2" drives the first tab, lv_main and
 * hzAdapter, and "1" drives the second, lv_yy and yyAdapter. Both adapters are built on the one
 * shared mNewsList. initActions checks the network, then rebuilds the pull listeners and both task
 * items before queueing the refresh task. Each task has two steps: get() stores the server page in
 * orderlist, and update() moves it into mNewsList and the visible list.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Activity;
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
import com.jd.maikangyishengapp.adapter.PatientmanagementAdapter;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class PatientmanagementActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;

	private TextView title_name;
	private LinearLayout ll_tab1, ll_tab2;
	private TextView tv_tab1_, tv_tab2_;
	private ImageView img_no, img_yyno;
	private LinearLayout ll_hz, ll_yy;
	private AbPullListView lv_main, lv_yy;
	/**
	 * Holds the last page fetched by either task; update() empties it after its items are copied
	 * into mNewsList.
	 */
	private List<OrderBean> orderlist;
	private PatientmanagementAdapter hzAdapter,yyAdapter;
    private AbTaskQueue mAbTaskQueue = null;// 任务队列
	/**
	 * Backs both adapters, so clearing it empties whichever list is on screen.
	 */
	private ArrayList<OrderBean> mNewsList = new ArrayList<OrderBean>();

	AbTaskItem item1 ;
	AbTaskItem item2 ;
	/**
	 * Page size for each request; resets to 10 on each pull and tab switch, and is set to the
	 * current row count when reloading after a return.
	 */
	private int limit = 10;
	/**
	 * Index where the next load-more request starts; refresh sets it to the page size received,
	 * and load-more sets it to the total row count.
	 */
	private int offset = 0;
	/**
	 * "2" selects the first tab and "1" the second; it is sent as the status argument of every
	 * request.
	 */
	private String stauts="2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_patientmanagement);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户管理");
		ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
		tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
		tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
		img_no = (ImageView) findViewById(R.id.img_no);
		img_yyno = (ImageView) findViewById(R.id.img_yyno);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		lv_yy = (AbPullListView) findViewById(R.id.lv_yy);
		ll_hz = (LinearLayout) findViewById(R.id.ll_hz);
		ll_yy = (LinearLayout) findViewById(R.id.ll_yy);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);

		initActions();
	}

	@Override
	protected void initActions() {
		// When the network is unavailable, no task item is built or run, and the user only sees a
		// toast.
		if (AbAppUtil.isNetworkAvailable(this)) {
			refreshListView();
			getRefreshData();
			getMoreList();
			// The refresh task runs only after getRefreshData and getMoreList have created item1
			// and item2.
			mAbTaskQueue.execute(item1);
		}else{
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_tab1:
				stauts="2";
				setTitleBg();
				break;
			case R.id.ll_tab2:
				stauts="1";
				setTitleBg();
				break;
			case R.id.back_layout:
				finish();
				break;
		}
	}


    /**
     * 刷新监听
     */
    private void refreshListView() {
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more on either list run the same two tasks; the current status
                // decides which list is updated.
                limit = 10;
				mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                limit = 10;
				mAbTaskQueue.execute(item2);
            }
        });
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
    }

    /**
     * 刷新列表
     */
    private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
            @Override
            public void get() {
				// Refresh always asks for rows starting at 0, so it replaces the list rather than
				// adding to it.
				orderlist = MaikangyishengApplication.cRequest.get_Patient(MaikangyishengApplication.preferences.getString("token"), limit, 0, stauts);
			}
            @Override
            public void update() {
                // Clearing and notifying before the result check means an empty reply leaves the
                // list blank and shows the empty-state image.
                mNewsList.clear();
                notifyAdapters();
				if (stauts.equals("2")){
					if (orderlist != null && orderlist.size() > 0) {
						img_no.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						// Example: a refresh that returns 10 rows sets offset to 10, so the next
						// load-more asks for 10 rows from index 10.
						offset = orderlist.size();
						if (hzAdapter!= null) {
							hzAdapter.notifyDataSetChanged();
						}else {
							hzAdapter = new PatientmanagementAdapter(mNewsList, PatientmanagementActivity.this,stauts);
							lv_main.setAdapter(hzAdapter);
						}
						orderlist.clear();
					} else {
						img_no.setVisibility(View.VISIBLE);
					}
					lv_main.stopRefresh();
				}else{
					if (orderlist != null && orderlist.size() > 0) {
						img_yyno.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						offset = orderlist.size();
						if (yyAdapter!= null) {
							yyAdapter.notifyDataSetChanged();
						}else {
							yyAdapter = new PatientmanagementAdapter(mNewsList, PatientmanagementActivity.this,stauts);
							lv_yy.setAdapter(yyAdapter);
						}
						orderlist.clear();
					} else {
						img_yyno.setVisibility(View.VISIBLE);
					}
					lv_yy.stopRefresh();
				}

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
				// Uses the offset left by the previous refresh or load-more to request the next
				// page.
				orderlist = MaikangyishengApplication.cRequest.get_Patient(MaikangyishengApplication.preferences.getString("token"), limit, offset, stauts);
			}

            @Override
            public void update() {
                if (stauts.equals("2")) {
					if (orderlist != null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						// A new adapter is built over the grown list rather than notifying the old
						// one, so setSelection is needed to keep the view near the rows just
						// added.
						hzAdapter = new PatientmanagementAdapter(mNewsList,PatientmanagementActivity.this, stauts);
						lv_main.setAdapter(hzAdapter);
						// Example: with 10 rows shown and 7 returned, selection moves to row 10
						// (the first new row) and offset becomes 17.
						lv_main.setSelection(offset);
						offset = mNewsList.size();//刷新后的长度
						orderlist.clear();
					} else {
						showToast("没有更多了");
					}
                    lv_main.stopLoadMore();
                } else {
					if (orderlist != null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						yyAdapter = new PatientmanagementAdapter(mNewsList,PatientmanagementActivity.this, stauts);
						lv_yy.setAdapter(yyAdapter);
						lv_yy.setSelection(offset);
						offset = mNewsList.size();//刷新后的长度
						orderlist.clear();
					} else {
						showToast("没有更多了");
					}
                    lv_yy.stopLoadMore();
                }

            }
        };
    }
	/**
	 * 点击切换标签
	 */
	private void setTitleBg() {
		// Highlights the chosen tab, shows its panel and hides the other; any other status value
		// changes no styling but still clears and reloads.
		if (stauts.equals("2")) {
			ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
			ll_hz.setVisibility(View.VISIBLE);
			ll_yy.setVisibility(View.GONE);
		}else if(stauts.equals("1")){
			ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
			ll_hz.setVisibility(View.GONE);
			ll_yy.setVisibility(View.VISIBLE);
		}
		mNewsList.clear();
		notifyAdapters();
		limit = 10;
		// Reload goes through initActions, so it fetches the newly selected status only when the
		// network is available.
		initActions();
	}

	private void notifyAdapters() {
		// Either adapter may still be null if its tab has never loaded rows.
		if (hzAdapter != null) {
			hzAdapter.notifyDataSetChanged();
		}
		if (yyAdapter != null) {
			yyAdapter.notifyDataSetChanged();
		}
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode){
			// The back key finishes the screen directly, and the method returns false for it;
			// other keys get the default handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	//更新列表
	@Override
	public void onBackPressed() {
		// Reloads as many rows as are now shown from index 0, so the list keeps its length while
		// its contents refresh.
		limit=mNewsList.size();
		initActions();
	}
	@Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			data.getExtras();
			// After a result of RESULT_OK, refetches the rows currently shown so that changes made
			// on the other screen appear.
			limit=mNewsList.size();
			initActions();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
