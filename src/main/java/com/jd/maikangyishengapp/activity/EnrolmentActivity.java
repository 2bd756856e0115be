/*
 * Shows the sign-up list for one course, filtered by a tab type of "0", "1" or "2", with
 * pull-to-refresh and load-more paging. The course id comes from the launching Intent. onResume
 * and every tab click run initActions, which rebuilds the two queued tasks and runs the first-page
 * task. Each task's get() fills the shared Studentlist field, and its update() copies that into
 * StudentNewsList, the list the adapter shows, then clears Studentlist. The offset field links the
 * two tasks: the refresh sets it to the first page size, and each load-more advances it to the
 * running total.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.EnrolmentAdapter;
import com.jd.maikangyishengapp.bean.StudentBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名列表
 */
public class EnrolmentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private RelativeLayout back_layout;//返回布局
	private TextView title_name;//标题内容
	private ImageView img_no;//没有数据布局
	private AbPullListView lv_main;//数据列表
	private LinearLayout ll_tab1;//全部布局
	private LinearLayout ll_tab2;//待审核布局
	private LinearLayout ll_tab3;//已审核布局
	private TextView tv_tab1_;//全部字
	private TextView tv_tab2_;//待审核字
	private TextView tv_tab3_;//已审核字
	/**
	 * Holds the raw page from the latest get(); update() copies it into StudentNewsList and then
	 * clears it.
	 */
	private List<StudentBean> Studentlist;//数据
	private EnrolmentAdapter hAdapter;//数据适配器
	
	// 创建任务池对象
	private AbTaskQueue mAbTaskQueue = null;
	// 下拉刷新的runnable
	AbTaskItem item1;
	// 上拉加载的runnable
	AbTaskItem item2;
	/**
	 * Every row currently shown, in order; item clicks index into this list.
	 */
	private ArrayList<StudentBean> StudentNewsList=new ArrayList<StudentBean>();
	private int limit=10;
	/**
	 * Offset for the next load-more request; after a successful update it equals the number of
	 * rows in StudentNewsList.
	 */
	private int offset=0;
	/**
	 * Current filter tab, sent with each request and passed to the detail screen; it starts at
	 * "0", so the first load uses tab "0".
	 */
	private String type="0";
	private String id;//课程id

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_enrolment);
		initViews();
		
		
	}
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("报名列表");
		img_no=(ImageView) findViewById(R.id.img_no);
		lv_main=(AbPullListView) findViewById(R.id.lv_main);
		ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
		ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
		tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
		tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
		tv_tab3_ = (TextView) findViewById(R.id.tv_tab3_);
		
		Intent intent = getIntent();
		// Course id sent with every request and passed on item clicks.
		id = intent.getStringExtra("id");
		
		initEvents();
	}

	@Override
	protected void initEvents() {
		lv_main.setOnItemClickListener(this);
		back_layout.setOnClickListener(this);
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);
		ll_tab3.setOnClickListener(this);
	}

	@Override
	protected void initActions() {
		// Without a network nothing is queued, so the list keeps its current rows.
		if(AbAppUtil.isNetworkAvailable(EnrolmentActivity.this)){
			refreshListView();
			// Both task items are built fresh on each call, so their listeners read the current
			// type and offset fields when they run.
			getRefreshData();
			getMoreList();
			mAbTaskQueue.execute(item1);
		}else {
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab sets type before calling setTitleBg, because setTitleBg reloads the first page
		// with that value.
		switch (v.getId()) {
		case R.id.ll_tab1://全部
			type="0";
			setTitleBg(type);
			break;
		case R.id.ll_tab2://待审核
			type="1";
			setTitleBg(type);
			break;
		case R.id.back_layout://返回
			finish();
			break;
		case R.id.ll_tab3://已审核
			type="2";
			setTitleBg(type);
			break;
		default:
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
	 * 获取第一页报名数据
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void get() {
				// Always asks for offset 0, so switching tabs starts from the top whatever offset
				// an earlier load-more reached.
				Studentlist = MaikangyishengApplication.cRequest.get_signup(MaikangyishengApplication.preferences.getString("token"),id,limit,0,type);
			}

			@Override
			public void update() {
				// Cleared before the result is checked, so an empty reply leaves an empty list
				// rather than rows from the previous tab.
				StudentNewsList.clear();
				if(Studentlist != null && Studentlist.size() > 0) {
					img_no.setVisibility(View.GONE);
					StudentNewsList.addAll(Studentlist);
					// For example, a full first page of 10 rows sets offset to 10, the start of
					// the next page.
					offset = Studentlist.size();
					hAdapter = new EnrolmentAdapter(StudentNewsList, EnrolmentActivity.this);
					lv_main.setAdapter(hAdapter);
					Studentlist.clear();
				}else {
					img_no.setVisibility(View.VISIBLE);
					// The adapter still points at the now-empty StudentNewsList, so notifying it
					// blanks the rows behind the empty-state image.
					if (hAdapter != null) {
						hAdapter.notifyDataSetChanged();
					}
				}
				lv_main.stopRefresh();
			}
		};
	}
	/*
	 * 获取下一页报名数据
	 */
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void get() {
				// Uses the offset left by the last update, so pages follow on from what is already
				// shown.
				Studentlist = MaikangyishengApplication.cRequest.get_signup(MaikangyishengApplication.preferences.getString("token"),id, limit, offset, type);
			}

			@Override
			public void update() {
				// 定义数据并绑定
				if (Studentlist != null && Studentlist.size() > 0) {
					StudentNewsList.addAll(Studentlist);
					hAdapter = new EnrolmentAdapter(StudentNewsList, EnrolmentActivity.this);
					lv_main.setAdapter(hAdapter);
					// Offset still holds the old row count here, which is the index of the first
					// new row; for example, 10 rows plus 7 new ones scroll to row 10 and then set
					// offset to 17.
					lv_main.setSelection(offset);// 设置到新加载数据的开始位置
					offset = StudentNewsList.size();
					Studentlist.clear();

				} else {
					// An empty or null reply leaves offset and the list unchanged, so another
					// load-more repeats the same request.
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}
		};
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Intent intent = new Intent(EnrolmentActivity.this, RegistrationinformationActivity.class);
		// List positions are one ahead of StudentNewsList indexes, so position 1 opens row 0; the
		// current tab type goes along with the row's personnel id and the course id.
		intent.putExtra("id", StudentNewsList.get(position-1).getPersonnel_id());
		intent.putExtra("curriculumid",id);
		intent.putExtra("type",type);
		startActivity(intent);
	}
	/**
	 * Highlights the tab matching type with the btn_tab2layer background and brown text, resets
	 * the other two, then reloads; a type other than "0", "1" or "2" changes no styling but still
	 * reloads.
	 */
	private void setTitleBg(String type){
		if (type.equals("0")) {
			ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
			tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
		} else if (type.equals("1")) {
			ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
			tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
		} else if (type.equals("2")) {
			ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab3.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
			tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brownBE8D38));
		}
		initActions();
	}

	@Override
	protected void onResume() {
		// Reloads the first page every time the screen comes back to the foreground, for example
		// after returning from the detail screen.
		initActions();
		
		super.onResume();
	}
}
