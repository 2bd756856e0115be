/*
 * Lists courses in a pull-to-refresh list that loads more pages as the user scrolls, and links to
 * three other course screens. Two AbTaskItems share the curriculumlist buffer. item1 fetches the
 * first limit courses from position 0 and replaces the shown list; item2 fetches from offset and
 * appends. initActions registers the pull listener and builds both items before running item1,
 * because the listener's callbacks execute item1 and item2. offset tracks how many courses are
 * loaded, so each page continues from the last one.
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
import com.jd.maikangyishengapp.adapter.CurriculumAdapter;
import com.jd.maikangyishengapp.bean.CurriculumBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医收徒
 *
 */
public class ApprenticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private RelativeLayout back_layout,rl_anapprentice,rl_apprentice,rl_signup;// 返回按钮
	private TextView title_name;
	private ImageView img_no;
	private AbPullListView lv_main;// 列表
	/**
	 * item1 refreshes and item2 loads more. Both are created only in initActions, and only when
	 * the network is up at start.
	 */
	AbTaskItem item1, item2;// 刷新与更多线程
	private AbTaskQueue mAbTaskQueue = null;
	
	/**
	 * Buffer written by each task's get() and read by its update(). update() clears it after
	 * copying, so the next task starts with it empty.
	 */
	private List<CurriculumBean> curriculumlist;// 课程列表类
	private CurriculumAdapter hAdapter;// 课程列表适配器
	/**
	 * Page size; every request asks for at most 10 courses.
	 */
	private int limit = 10;// 每次获得课程列表的数量
	/**
	 * Count of courses already shown. After a first page of 10 it is 10, and after one more full
	 * page it is 20.
	 */
	private int offset = 0;// 获得课程列表的位置
	/**
	 * The list the adapter shows; refresh replaces its contents and load-more appends to it.
	 */
	private ArrayList<CurriculumBean> curriculumNewsList=new ArrayList<CurriculumBean>();// 已加载的课程数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets the queue before initViews, because initViews calls initEvents, which calls
		// initActions, which executes item1 on this queue.
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_apprentice);
		initViews();
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout)findViewById(R.id.back_layout);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("名医收徒");
		rl_anapprentice=(RelativeLayout)findViewById(R.id.rl_anapprentice);//我要收徒
		rl_apprentice=(RelativeLayout)findViewById(R.id.rl_apprentice);//我要拜师
		rl_signup=(RelativeLayout)findViewById(R.id.rl_signup);//我的报名
		img_no=(ImageView)findViewById(R.id.img_no);
		lv_main=(AbPullListView)findViewById(R.id.lv_main);
		initEvents();
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_anapprentice.setOnClickListener(this);
		rl_apprentice.setOnClickListener(this);
		rl_signup.setOnClickListener(this);
		lv_main.setOnItemClickListener(this);
		initActions();
	}

	/**
	 * 初始化动作
	 */
	@Override
	protected void initActions() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			refreshListView();// 刷新与加载更多
			getRefreshData();// 刷新线程
			getMoreList();// 更多线程
			// Runs only after both items and the listener exist, so the first refresh goes through
			// the same item1 a later pull uses.
			mAbTaskQueue.execute(item1);
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_anapprentice:
			Intent intent=new Intent(this, AnapprenticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_apprentice:
			Intent intent1=new Intent(this, MyapprenticeActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_signup:
			Intent intent2=new Intent(this, MyregistrationActivity.class);
			startActivity(intent2);
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, SignupcourseDetailsActivity.class);
		// position is shifted down by one before indexing the loaded list, so position 1 opens the
		// first course.
		intent.putExtra("id", curriculumNewsList.get(position-1).getId());
		startActivity(intent);
	}
	
	/**
	 * 
	 * 关于ListView的刷新 与底部加载更多
	 * 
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
	 * 刷新线程
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void get() {
				// The refresh always asks for the first page, from position 0, whatever offset
				// currently is.
				curriculumlist=MaikangyishengApplication.cRequest.get_curriculum(MaikangyishengApplication.preferences.getString("token"),limit, 0);
			}
			@Override
			public void update() {
				// Clears the shown list before checking the result, so a failed or empty refresh
				// ends with an empty list and the "none" image.
				curriculumNewsList.clear();
				if(curriculumlist!=null&&curriculumlist.size()>0){
					img_no.setVisibility(View.GONE);
					curriculumNewsList.addAll(curriculumlist);
					// Sets offset to the size of the first page, so the next load-more continues
					// right after it.
					offset=curriculumlist.size();
					hAdapter=new CurriculumAdapter(curriculumNewsList, ApprenticeActivity.this);
					lv_main.setAdapter(hAdapter);
					// addAll has already copied the elements, so clearing the buffer leaves the
					// shown list intact.
					curriculumlist.clear();
				}else{
					img_no.setVisibility(View.VISIBLE);
					hAdapter=new CurriculumAdapter(curriculumNewsList, ApprenticeActivity.this);
					lv_main.setAdapter(hAdapter);
				}
				lv_main.stopRefresh();
			}
		};
	}

	/**
	 * 更多线程
	 */
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void get() {
				// Requests the next page from offset, which is the number of courses already
				// shown.
				curriculumlist=MaikangyishengApplication.cRequest.get_curriculum(MaikangyishengApplication.preferences.getString("token"),limit, offset);
			}
			@Override
			public void update() {
				if(curriculumlist!=null&&curriculumlist.size()>0){
					curriculumNewsList.addAll(curriculumlist);
					hAdapter=new CurriculumAdapter(curriculumNewsList, ApprenticeActivity.this);
					lv_main.setAdapter(hAdapter);
					// Selects the old offset before updating it, so the list stops at the first
					// new row. For example, offset 10 selects row 10, and offset then becomes 20.
					lv_main.setSelection(offset);// 停在新加载数据的起始位置
					offset=curriculumNewsList.size();
					curriculumlist.clear();
				}else{
					// A null or empty page leaves offset unchanged, so the next load-more asks for
					// the same position again.
					showToast("没有更多了");
				}
				// Called on both branches, so the load-more indicator stops whether or not new
				// rows came back.
				lv_main.stopLoadMore();
			}
		};
	}

}
