/*
 * Shows the user's course registrations in a pull-to-refresh list that is paged from the server.
 * Each onResume calls initActions, which (when a network is available) installs the pull listener,
 * builds two task items and queues the first. item1 reloads from offset 0, and item2 appends from
 * the current offset. In both tasks, get stores the server result in the shared courselist field
 * and update reads it back, so get must run first. The offset field counts the rows already shown
 * so that the next load-more request starts after them. Tapping a row opens its course details.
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
import com.jd.maikangyishengapp.adapter.MyregistrationAdapter;
import com.jd.maikangyishengapp.bean.CourseBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class MyregistrationActivity extends BaseActivity implements View.OnClickListener,MyregistrationAdapter.ONCLICK{
	private RelativeLayout back_layout;
	private TextView title_name;
	private ImageView img_no;
	private AbPullListView lv_main;
	private MyregistrationAdapter hAdapter;
	private List<CourseBean> courselist;
	private AbTaskQueue mAbTaskQueue= null;
	private ArrayList<CourseBean> courseNewsList = new ArrayList<CourseBean>();
	AbTaskItem item1;
	AbTaskItem item2;
	/**
	 * Page size sent with every request; nothing in this class changes it.
	 */
	private int limit = 10;
	/**
	 * Number of rows held in courseNewsList; refresh resets it, load-more advances it, and it
	 * becomes the server offset for the next page.
	 */
	private int offset = 0; //起始偏移量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_myregistration);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的报名");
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
		// Runs on every resume, so the task items are rebuilt each time; the pull listener reads
		// the item1 and item2 fields only when a gesture fires, so it picks up the newest pair.
		if (AbAppUtil.isNetworkAvailable(MyregistrationActivity.this)) { 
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
            	mAbTaskQueue.execute(item1);
            }
            //获取更多数据
            public void onLoadMore() {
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
            	// Always asks for offset 0, so a refresh replaces the list instead of extending
            	// it.
            	courselist=MaikangyishengApplication.cRequest.get_MYCourse(MaikangyishengApplication.preferences.getString("token"),limit,0);
            }

            public void update() {
            	// Cleared before the result check so that a null or empty response leaves an empty
            	// list with the placeholder image visible.
            	courseNewsList.clear(); 
              	if ((courselist != null) && (courselist.size() > 0)) { 
              		img_no.setVisibility(View.GONE);
              		courseNewsList.addAll(courselist);  
            		// Resets paging: after a 10-row first page, the next load-more asks for offset
            		// 10.
            		offset = courselist.size();               
                    hAdapter = new MyregistrationAdapter(courseNewsList, MyregistrationActivity.this, MyregistrationActivity.this); 
                    lv_main.setAdapter(hAdapter);  
                    // addAll copied the elements, so clearing the shared result list does not
                    // empty the displayed list.
                    courselist.clear();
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

    /**
     * 获取更多数据
     */
    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            public void get() {
               courselist=MaikangyishengApplication.cRequest.get_MYCourse(MaikangyishengApplication.preferences.getString("token"),limit,offset);
            }
            public void update() { 
    			if ((courselist != null) && (courselist.size() > 0)) {  		
    				courseNewsList.addAll(courselist);   				
    				hAdapter = new MyregistrationAdapter(courseNewsList, MyregistrationActivity.this, MyregistrationActivity.this); 
    				lv_main.setAdapter(hAdapter); 				
    				// Scrolls to the first newly appended row, which sits at the old offset; with
    				// 10 rows shown and 10 more loaded, the selection goes to row 10 and offset
    				// becomes 20.
    				lv_main.setSelection(offset);
    				offset=courseNewsList.size();				
    				courselist.clear();	
    			}else { 
            		// A null or empty page leaves offset unchanged, so a later load-more asks for
            		// the same position again.
            		showToast("没有更多了");
    			}
    			
    			// Called in both branches so the load-more gesture ends whether or not rows
    			// arrived.
    			lv_main.stopLoadMore();
            }
        };
    }


	@Override
	public void onclIck(int position) {
        // position indexes courseNewsList, the list the adapter was built from; the row's content
        // id is passed under the key id.
        Intent intent=new Intent(MyregistrationActivity.this,CourseDetailsActivity.class);
        intent.putExtra("id", courseNewsList.get(position).getContent_id());
        startActivity(intent);
	}

    @Override
    protected void onResume() {
        initActions();
        super.onResume();
    }
}
