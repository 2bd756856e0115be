/*
 * Lists the user's reservations in a pull-to-refresh list paged from the server, and lets each row
 * follow or unfollow the member it belongs to. Paging uses two task items rebuilt on every
 * initActions call. item1 reloads from offset 0 with the current limit, and item2 appends from
 * offset; both pass their result through the shared orderlist field. A row tap stores the member
 * id in targetid and runs a follow or unfollow request behind a progress dialog. On the expected
 * success code the request calls initActions again, so the list reloads showing the new follow
 * state.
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
import com.jd.maikangyishengapp.adapter.MyreservationAdapter;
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

public class MyreservationActivity extends BaseActivity implements View.OnClickListener,MyreservationAdapter.CLICK{
	private RelativeLayout back_layout;
	private TextView title_name;
	private ImageView img_no;
	private AbPullListView lv_main;
	private MyreservationAdapter hAdapter;
	private List<OrderBean> orderlist;
	private AbTaskQueue mAbTaskQueue= null;
	private ArrayList<OrderBean> mNewsList=new ArrayList<>();
	AbTaskItem item1;
	AbTaskItem item2;
	/**
	 * Rows requested per call: normally 10, but a row tap raises it to the number of loaded rows
	 * so the reload after a follow change keeps every row.
	 */
	private int limit = 10;
	/**
	 * Count of rows in mNewsList, used as the server offset for the next load-more page.
	 */
	private int offset = 0; //起始偏移量
	/**
	 * Member id set by the row tap and read by the follow and unfollow tasks; it must be set
	 * before either task runs.
	 */
	private String targetid;//关注ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_myreservation);
		initViews();
	}

	@Override
	protected void initViews() {
		 back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		 title_name = (TextView) findViewById(R.id.title_name);
		 title_name.setText("我的预约");
		 img_no = (ImageView) findViewById(R.id.img_no);
         lv_main = (AbPullListView) findViewById(R.id.lv_main);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
	}

	@Override
	protected void initActions() {
		// Runs on every resume and after a successful follow change; the listener reads the item
		// fields when a gesture fires, so it uses the newest items.
		if (AbAppUtil.isNetworkAvailable(MyreservationActivity.this)) {  
			 refreshListView();  
			 getRefreshData(); 
			 getMoreList();  
			 mAbTaskQueue.execute(item1);  
		}else{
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
	 * 下拉刷新，上加载更多
	 */
	private void refreshListView(){  
		//设置监听器 
		lv_main.setAbOnListViewListener(new AbOnListViewListener() { 
			//刷新数据   
			public void onRefresh() {  
				// Restores the normal page size in case a row tap enlarged limit.
				limit = 10;  
				mAbTaskQueue.execute(item1);  
			} 
			//获取更多数据 
			public void onLoadMore() { 
				limit = 10;
				mAbTaskQueue.execute(item2);  
			} 


		});  
	}  
	/**
	 * 获取刷新数据
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			public void get() {
				// Offset 0 with the current limit: normally the first 10 rows, or every loaded row
				// after a follow change (25 loaded rows give limit 25).
				orderlist=MaikangyishengApplication.cRequest.get_MYRESERVE(MaikangyishengApplication.preferences.getString("token"),limit,0);
			}

			public void update() {
				// Cleared first, so a null or empty response leaves an empty list with the
				// placeholder image visible.
				mNewsList.clear(); 
				if ((orderlist != null) && (orderlist.size() > 0)) { 
					img_no.setVisibility(View.GONE);
					mNewsList.addAll(orderlist);  
					offset = orderlist.size();  
					// An existing adapter is only notified; a new one is built and attached on the
					// first non-empty result.
					if (hAdapter != null) {   
						hAdapter.notifyDataSetChanged();  
					} else {   
						hAdapter = new MyreservationAdapter(mNewsList, MyreservationActivity.this, MyreservationActivity.this); 
						lv_main.setAdapter(hAdapter);  
					}  
					// addAll copied the elements, so clearing the shared result list leaves
					// mNewsList intact.
					orderlist.clear();
				}else { 
					img_no.setVisibility(View.VISIBLE);
					if (hAdapter != null) {
						hAdapter.notifyDataSetChanged();
					}
				}
				lv_main.stopRefresh();  
			}
		};
	}

	/**
	 * 获取更多数据
	 */
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			public void get() {
				orderlist=MaikangyishengApplication.cRequest.get_MYRESERVE(MaikangyishengApplication.preferences.getString("token"),limit,offset);
			}
			public void update() { 
				if ((orderlist != null) && (orderlist.size() > 0)) {  		
					mNewsList.addAll(orderlist);   				
					hAdapter = new MyreservationAdapter(mNewsList, MyreservationActivity.this, MyreservationActivity.this); 
					lv_main.setAdapter(hAdapter); 				
					// Jumps to the first appended row at the old offset; with 10 rows shown and 10
					// more loaded, the selection is row 10 and offset becomes 20.
					lv_main.setSelection(offset);
					offset=mNewsList.size();				
					orderlist.clear();	
				}else { 
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}

	@Override
	public void clIck(int position) {
		targetid=mNewsList.get(position).getMemberid();
		// Makes the reload that follows a successful change fetch the same rows; for example, 20
		// loaded rows give limit 20 at offset 0.
		limit=mNewsList.size();
		// A false follow flag means the member is not followed yet, so the tap follows; otherwise
		// it unfollows.
		if (!mNewsList.get(position).getFollow()) {
			follow();
		}else{
			unfollow();
		}
	}
	/**
	 * 关注
	 */
	private void follow() {
		if (AbAppUtil.isNetworkAvailable(MyreservationActivity.this)) {
            ThreadWithProgressDialog  tDialog = new ThreadWithProgressDialog();
            tDialog.Run(MyreservationActivity.this, new follow(), "正在加载...");
		}else{
		    showToast("亲，请检查您的网络设置");
		}
	}

	class follow implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			// Only stores the raw response; OnTaskDone parses it afterwards.
			json = MaikangyishengApplication.cRequest.post_FOLLOW(MaikangyishengApplication.preferences.getString("token"),targetid,"1");
			return true;
		}
		@Override
		public boolean OnTaskDismissed() {

			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if ((json != null) && (!json.equals(""))) {
					String message = new JSONObject(json).optString("message");
					// Code 201 counts as success and triggers a full reload through initActions;
					// any other code shows the server's message.
					if (new JSONObject(json).optString("code").equals("201")) {
						initActions();
					} else {
						showToast(message);
					}
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * 取消关注
	 */
	private void unfollow() {
		if (AbAppUtil.isNetworkAvailable(MyreservationActivity.this)) {
            ThreadWithProgressDialog  tDialog = new ThreadWithProgressDialog();
            tDialog.Run(MyreservationActivity.this, new unfollow(), "正在加载...");
		}else{
		    showToast("亲，请检查您的网络设置");
		}
	}

	class unfollow implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences.getString("token"),targetid,"1");
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {

			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if ((json != null) && (!json.equals(""))) {
					String message = new JSONObject(json).optString("message");
					// Unfollow counts as success only on code 204, unlike follow's 201.
					if (new JSONObject(json).optString("code").equals("204")) {
						initActions();
					} else {
						showToast(message);
					}
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
    @Override
    protected void onResume() {
        // Reloads on every resume, including the first one after onCreate.
        initActions();
        super.onResume();
    }
}
