/*
 * Shows the signed-in user's collected commodities in a paged grid and opens a commodity's detail
 * page when a cell is tapped. onCreate runs initViews, which calls initEvents, which calls
 * initActions, so views are bound before listeners and tasks are set up. initActions builds two
 * queued tasks, item1 for the first page and item2 for the next page, then runs item1. Each task
 * fetches a JSON page with the stored token in get() and applies it in update(). Both tasks share
 * the json and mList fields as the hand-off between those two steps, and offset records how many
 * items goodlist already holds.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CommodityGridviewAdapter;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullGridListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class MycollectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private AbPullGridListView gv_shop;
	private ImageView imgshop_no;
	private List<CommodityBean> mList;
	private AbTaskQueue mAbTaskQueue = null;
	AbTaskItem item1, item2;
	/**
	 * limit is the page size sent with each request; offset is the start index for the next
	 * load-more request and equals goodlist's size after each successful load.
	 */
	private int limit = 10,offset=0;
	private String json;
	private CommodityGridviewAdapter hAdapter;
	/**
	 * Backing list handed to every adapter built here; item clicks index into it by position.
	 */
	private ArrayList<CommodityBean> goodlist = new ArrayList<CommodityBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue=AbTaskQueue.getInstance();
		setContentView(R.layout.activity_mycollection);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("我的收藏");
		gv_shop = (AbPullGridListView) findViewById(R.id.gv_shop);
		imgshop_no=(ImageView) findViewById(R.id.imgshop_no);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		gv_shop.setOnItemClickListener(this);
		// Pull-down refresh is turned off on the grid, and the first page is requested by
		// initActions.
		gv_shop.setPullRefreshEnable(false);
		initActions();
	}

	@Override
	protected void initActions() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			refreshListView();
			// Both tasks must exist before item1 runs, because the list listener and the execute
			// call below read the item1 and item2 fields.
			getRefreshData();
			getMoreList();
			mAbTaskQueue.execute(item1);
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_shop:
			Intent shopInten = new Intent(this, CommoditydetailsActivity.class);
			// The position maps directly into goodlist, the list the current adapter was built
			// from.
			shopInten.putExtra("id", goodlist.get(position).getId());
			startActivity(shopInten);
			break;

		default:
			break;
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
		gv_shop.setAbOnListViewListener(new AbOnListViewListener() {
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
	
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void get() {
				json = MaikangyishengApplication.cRequest.get_SHOPCollectionlist(
						MaikangyishengApplication.preferences.getString("token"),limit,0);
				try {
					if (json != null && !json.equals("")) {
						// Only the data member of the response is turned into beans; a
						// JSONException leaves mList as it was.
						String datajson = new JSONObject(json).optString("data");
						Gson gson = new Gson();
						mList = gson.fromJson(datajson,new TypeToken<List<CommodityBean>>() {}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void update() {
				if (json == null || json.equals("")) {
					showToast("亲，没有数据哦");
				}
				goodlist.clear();
				if (mList != null&&mList.size()>0) {
					imgshop_no.setVisibility(View.GONE);
					goodlist.addAll(mList);
					// The next load-more starts after the items just shown; for example, 10 items
					// received gives offset 10.
					offset=mList.size();
					hAdapter = new CommodityGridviewAdapter(goodlist,MycollectionActivity.this);
					gv_shop.setAdapter(hAdapter);
					// Clearing the shared list means a later response that parses nothing falls
					// into the empty branch instead of re-adding these items.
					mList.clear();
					
				} else {
					imgshop_no.setVisibility(View.VISIBLE);
				}
				gv_shop.stopRefresh();
			}
		};

	}

	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void get() {

				json = MaikangyishengApplication.cRequest.get_SHOPCollectionlist(
						MaikangyishengApplication.preferences.getString("token"),limit,offset);
				try {
					if (json != null && !json.equals("")) {
						String datajson = new JSONObject(json).optString("data");
						Gson gson = new Gson();
						mList = gson.fromJson(datajson,new TypeToken<List<CommodityBean>>() {}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void update() {
				if (json == null || json.equals("")) {
					showToast("亲，没有数据哦");
				}
				if (mList != null&&mList.size()>0) {
					goodlist.addAll(mList);
					hAdapter = new CommodityGridviewAdapter(goodlist,MycollectionActivity.this);
					gv_shop.setAdapter(hAdapter);
					// Scrolls to the first newly added item; with 10 shown and 4 received,
					// selection 10 is set and offset then becomes 14.
					gv_shop.setSelection(offset);
					offset=goodlist.size();
					mList.clear();
				} else {
					showToast("没有更多了");
				}
				gv_shop.stopLoadMore();
			}
		};
	}
	/* 捕获返回事件按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and returns false; every other key goes to the default
			// handling.
			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	
}
