/*
 * Shows the user's consultation orders as a paged pull-to-refresh list. Two queued tasks do the
 * loading. item1 fetches the first page of limit rows at offset 0 and replaces the list. item2
 * fetches the next page at offset and appends it. In each task, get fills the shared mList, and
 * update copies it into goodlist, rebuilds the adapter and moves offset. Both items must be
 * created before the first execute and before any pull gesture fires.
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
import com.jd.maikangyishengapp.adapter.DoorConsultationAdapter;
import com.jd.maikangyishengapp.bean.ConsultationBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上门咨询
 */
public class DoorConsultationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	//声明控件
	private RelativeLayout back_layout;
	private TextView title_name;
	private AbPullListView lv_main;
	private DoorConsultationAdapter hAdapter;
	private ImageView imgshop_no;

	// 声明队列
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Scratch list that either task's get fills; update reads it and clears it after copying.
	 */
	private List<ConsultationBean> mList;
	// 声明任务
	AbTaskItem item1;
	AbTaskItem item2;
	/**
	 * Page size for both requests.
	 */
	private int limit = 10;
	/**
	 * Row count already shown, used as the start of the next page.
	 */
	private int offset = 0;
	/**
	 * Holds every loaded row and backs each new adapter; positions in item clicks index into it.
	 */
	private ArrayList<ConsultationBean> goodlist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_doorconsultation);
		initViews();
	}
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout)findViewById(R.id.back_layout);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("咨询订单");
		
		lv_main=(AbPullListView)findViewById(R.id.lv_main);
		imgshop_no=(ImageView)findViewById(R.id.imgshop_no);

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
			// The listener is set first, then both tasks are built, then the first load runs; the
			// listener only looks up item1 and item2 when a gesture fires.
			if (AbAppUtil.isNetworkAvailable(DoorConsultationActivity.this)) {
				//第一次加载数据
				refreshListView();
				getRefreshData();
				getMoreList();
				mAbTaskQueue.execute(item1);
			} else {
				showToast("亲，请检查您的网络设置");
			}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in;
		//点击事件处理
		switch (parent.getId()) {
		// Opens the detail page with the id of the clicked row, but only when the clicked list's
		// id is gv_shop.
		case R.id.gv_shop:
			in=new Intent(DoorConsultationActivity.this, CommoditydetailsActivity.class);
			in.putExtra("id", goodlist.get(position).getId());
			startActivity(in);
			break;
		default:
			break;
		}
	}
	@Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
        case R.id.back_layout:
			DoorConsultationActivity.this.finish();
			break;
		default:
			break;
        }
	}
	//设置下拉刷新，加载更多
	private void refreshListView() {
		lv_main.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				//进行下拉刷新
				mAbTaskQueue.execute(item1);
			}
			@Override
			public void onLoadMore() {
				//进行加载更多
				mAbTaskQueue.execute(item2);
			}
		});
	}
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void get() {
				mList = MaikangyishengApplication.cRequest.get_DoorConsultation(MaikangyishengApplication.preferences.getString("token"), limit, 0);
			}

			@Override
			public void update() {
				//每次刷新重新加载listview数据
				goodlist.clear();
				if(mList!=null&&mList.size()>0)
				{
					//隐藏无订单图
					imgshop_no.setVisibility(View.GONE);
					goodlist.addAll(mList);
					// For example, a full first page of 10 rows sets offset to 10, so the next
					// load-more asks for rows starting at 10.
					offset=mList.size();
					hAdapter = new DoorConsultationAdapter(goodlist, DoorConsultationActivity.this);
					lv_main.setAdapter(hAdapter);
					mList.clear();
				}
				else
				{
					//显示无订单图
					imgshop_no.setVisibility(View.VISIBLE);
					// An empty refresh shows the no-orders image and resets paging to 0.
					offset=0;
					hAdapter = new DoorConsultationAdapter(goodlist, DoorConsultationActivity.this);
					lv_main.setAdapter(hAdapter);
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
				mList = MaikangyishengApplication.cRequest.get_DoorConsultation(MaikangyishengApplication.preferences.getString("token"), limit, offset);
			}
			@Override
			public void update() {
				if(mList!=null&&mList.size()>0)
				{
					goodlist.addAll(mList);
					hAdapter = new DoorConsultationAdapter(goodlist, DoorConsultationActivity.this);
					lv_main.setAdapter(hAdapter);
					//增量加载后自动跳到新加载的位置
					lv_main.setSelection(offset);
					offset=goodlist.size();
					mList.clear();
				}
				else
				{
					// An empty page leaves offset and goodlist unchanged, so the next load-more
					// asks for the same offset again.
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}
}
