/*
 * Lists the videos of one category (id and name from the intent) in a paged grid, and opens
 * VideoplayActivity with the id of the tapped video. Two AbTaskItems run on the shared
 * AbTaskQueue. item1 reloads the first page from offset 0 and replaces the list. item2, queued
 * from onLoadMore, appends the next page at offset. Both write the server result into mList in
 * get() and take it out in update(). initActions builds both items and queues item1 on every
 * onResume.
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
import com.jd.maikangyishengapp.adapter.ViedoGridviewAdapter;
import com.jd.maikangyishengapp.bean.VideoBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullGridListView;

import java.util.ArrayList;
import java.util.List;

public class CollegesecondActivity extends BaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener{
	private RelativeLayout back_layout;
	private TextView title_name;
	AbTaskItem item1;
	AbTaskItem item2;
	private AbPullGridListView gv_viedo;
	private List<VideoBean> mList;
	private ImageView img_no;
	private AbTaskQueue mAbTaskQueue = null;
	private ViedoGridviewAdapter videoAdapter;
	private ArrayList<VideoBean> viedeolist=new ArrayList<>();
	/**
	 * limit is the page size, and offset is the number of videos loaded so far, which is also
	 * where the next page starts. For example, a first page of 10 sets offset to 10; a further
	 * page of 4 makes the list 14 long and offset 14.
	 */
	private int limit = 10;
	private int offset = 0;
	private String id;
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_collegesecond);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("安和书院");
		tv_name=(TextView) findViewById(R.id.tv_name);
		gv_viedo=(AbPullGridListView) findViewById(R.id.gv_viedo);
		img_no=(ImageView) findViewById(R.id.img_no);
		initEvents();
	}

	@Override
	protected void initEvents() {
		id=getIntent().getStringExtra("id");
		tv_name.setText(getIntent().getStringExtra("name"));
		back_layout.setOnClickListener(this);
		gv_viedo.setOnItemClickListener(this);
		// With pull-to-refresh off, reloading happens through onResume.
		gv_viedo.setPullRefreshEnable(false);
	}

	@Override
	protected void initActions() {
		// getRefreshData must run before item1 is queued, because it creates item1. Without a
		// network connection nothing is built or queued, and the grid keeps whatever it showed
		// before.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_viedo:
			Intent intent=new Intent(CollegesecondActivity.this, VideoplayActivity.class);
			intent.putExtra("id", viedeolist.get(position).getId());
			startActivity(intent);
			break;
		
		}
	}
	
	
	private void refreshListView() {

		gv_viedo.setAbOnListViewListener(new AbOnListViewListener() {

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
	 * update clears viedeolist first, so a reload replaces the grid instead of adding to it. When
	 * the result is empty, img_no is shown over an empty adapter.
	 */
	private void getRefreshData(){
		item1 = new AbTaskItem();			
		item1.listener = new AbTaskListener() {
			@Override
			public void get() {
				mList = MaikangyishengApplication.cRequest.get_VIDEO(MaikangyishengApplication.preferences
						.getString("token"), id,limit, 0);
			}
			@Override
			public void update() {
				viedeolist.clear();
				if (mList != null && mList.size() > 0) {
					img_no.setVisibility(View.GONE);
					viedeolist.addAll(mList);
					offset = mList.size();
					videoAdapter = new ViedoGridviewAdapter(viedeolist, CollegesecondActivity.this);
					gv_viedo.setAdapter(videoAdapter);
					// addAll has already copied the elements into viedeolist, so clearing mList
					// leaves the grid's data as it is.
					mList.clear();
				}else {
					img_no.setVisibility(View.VISIBLE);
					videoAdapter = new ViedoGridviewAdapter(viedeolist, CollegesecondActivity.this);
					gv_viedo.setAdapter(videoAdapter);
				}
				gv_viedo.stopRefresh();
			}
		};
	}


	/**
	 * When a load returns nothing, offset stays unchanged, so the next load-more asks for the same
	 * position again.
	 */
	private void getMoreList(){	
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void get() {
				mList = MaikangyishengApplication.cRequest.get_VIDEO(MaikangyishengApplication.preferences
						.getString("token"), id,limit, offset);
			}
			@Override
			public void update() {
				if (mList != null && mList.size() > 0) {
					viedeolist.addAll(mList);	
					videoAdapter = new ViedoGridviewAdapter(viedeolist, CollegesecondActivity.this);
					gv_viedo.setAdapter(videoAdapter);
					// offset still holds the old size here, so the grid scrolls to the first newly
					// appended video before offset moves to the new size.
					gv_viedo.setSelection(offset);
					offset=viedeolist.size();
					mList.clear();
				}else {
					showToast("没有更多了");
				}
				gv_viedo.stopLoadMore();
			}
		};
	}

    /**
     * onResume calls initActions, which rebuilds the task items and reloads from offset 0.
     * It also makes the first load: a second one from onCreate could return before the first
     * was shown, and the first's update would then take and clear the shared mList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initActions();
    }
    
    
}
