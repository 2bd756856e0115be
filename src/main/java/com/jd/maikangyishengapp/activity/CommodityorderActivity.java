/*
 * Shows the user's shop orders in a pull-to-refresh list filtered by a tab type, with count badges
 * on three tabs, deletion of an order and a button that opens the cart. Start-up runs onCreate,
 * initViews and initEvents, which reads the "type" extra and passes it to setTitleBg; that
 * highlights the matching tab and calls initActions, which builds the refresh and load-more tasks
 * and runs the refresh. Both list tasks write the shared fields json, code, message and
 * myOrderBeanList in get() and read them back in update(), paging with limit and offset. Deleting
 * an order runs through a progress-dialog task and, on code "200", reloads the list and the badge
 * counts, which onResume also reloads.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MyCommodityorderAdapter;
import com.jd.maikangyishengapp.bean.MyCommodityOrderBean;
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

public class CommodityorderActivity extends BaseActivity implements
		View.OnClickListener, MyCommodityorderAdapter.MyClickListener {

	private RelativeLayout back_layout, ll_all, ll_payment, ll_complete, ll_refund;
	private TextView title_name, tv_all, tv_payment, tv_refund, tv_complete, tv_collect;
	private ImageView top_right, img_no;
	private AbPullListView lv_main;
	private MyCommodityorderAdapter hAdapter;
	private RelativeLayout back_right, ll_collect;
	private TextView spdfk_num, spdsh_num, sptk_num;

	/**
	 * json holds the latest response of either list task, while ajson holds the count response, so
	 * a count request never overwrites list data read by update().
	 */
	private String json,ajson;
	private String code;
	private String message;
	/**
	 * Parsed page from the last list request; it is emptied once copied into mNewsList.
	 */
	private List<MyCommodityOrderBean> myOrderBeanList;
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * item1 reloads the first page, item2 appends the next page and item3 loads the tab counts;
	 * each is rebuilt by getRefreshData, getMoreList or notice before it is queued.
	 */
	AbTaskItem item1;
	AbTaskItem item2;
	AbTaskItem item3;

	/**
	 * Every row the adapter shows; a refresh replaces its contents and a load-more appends to it.
	 */
	private ArrayList<MyCommodityOrderBean> mNewsList = new ArrayList<MyCommodityOrderBean>();
	/**
	 * Page size sent with every list request.
	 */
	private int limit = 10;
	/**
	 * Number of rows loaded so far, sent as the start of the next load-more request.
	 */
	private int offset = 0;

	/**
	 * Id of the order picked for deletion, set in clickListener and read by the delete task.
	 */
	private String orderid;

	/**
	 * Filter sent with list requests: " " for all, and "0", "1", "3" and "4" for the payment,
	 * collect, complete and refund tabs, as onClick sets them.
	 */
	private String type = " ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is fetched before initViews because the chain initViews, initEvents,
		// setTitleBg, initActions already executes a task on it.
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_commodityorder);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的商品订单");
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setImageResource(R.drawable.icon_car);
		ll_all = (RelativeLayout) findViewById(R.id.ll_all);
		ll_payment = (RelativeLayout) findViewById(R.id.ll_payment);
		ll_complete = (RelativeLayout) findViewById(R.id.ll_complete);
		ll_refund = (RelativeLayout) findViewById(R.id.ll_refund);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_refund = (TextView) findViewById(R.id.tv_refund);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		img_no = (ImageView) findViewById(R.id.img_no);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		back_right = (RelativeLayout) findViewById(R.id.back_right);
		back_right.setVisibility(View.VISIBLE);
		ll_collect = (RelativeLayout) findViewById(R.id.ll_collect);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		
		spdfk_num = (TextView) findViewById(R.id.spdfk_num);
		spdsh_num = (TextView) findViewById(R.id.spdsh_num);
		sptk_num = (TextView) findViewById(R.id.sptk_num);
		
		// Listeners are attached only after every view above has been found, and this call also
		// leads to the first load.
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_all.setOnClickListener(this);
		ll_payment.setOnClickListener(this);
		ll_complete.setOnClickListener(this);
		ll_refund.setOnClickListener(this);
		back_right.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		
		// The launching Intent picks the starting tab; setTitleBg then both highlights that tab
		// and starts the first load.
		type = getIntent().getStringExtra("type");
		
		setTitleBg(type);
		
	}

	@Override
	protected void initActions() {
		// Offline, only a toast appears and the list keeps whatever it showed.
		if (AbAppUtil.isNetworkAvailable(this)) {
			// The pull listener and both list tasks are rebuilt on every call (each tab change,
			// successful delete and result code 1), then the first page is requested.
			refreshListView();
			getRefreshData();
			getMoreList();
			mAbTaskQueue.execute(item1);
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	private void refreshListView() {
		lv_main.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Pulling down reruns item1, which restarts from the first page.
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

				// Always asks from position 0, so a refresh restarts paging whatever the offset
				// field holds.
				json = MaikangyishengApplication.cRequest.get_MYSHOPORDER(
						MaikangyishengApplication.preferences.getString("token"),
						limit, 0, type);

				try {
					if (json != null && !json.equals("")) {

						// optString returns "" for an absent key, and Gson returns null when
						// parsing "", so a response without "data" leaves myOrderBeanList null.
						message = new JSONObject(json).optString("message");
						code = new JSONObject(json).optString("code");
						String str = new JSONObject(json).optString("data");
						myOrderBeanList = new Gson()
								.fromJson(
										str,
										new TypeToken<List<MyCommodityOrderBean>>() {
										}.getType());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void update() {
				// This toast does not end the update: the list is still cleared and the empty
				// branch still runs.
				if (json == null || json.equals("")) {
					showToast("亲，没有数据哦");
				}
				// Stops the old adapter's countdowns before its rows are dropped and it is
				// replaced.
				cancelTimers();
				mNewsList.clear();
				if (myOrderBeanList != null && myOrderBeanList.size() > 0) {
					img_no.setVisibility(View.GONE);
					mNewsList.addAll(myOrderBeanList);

					// Example: a first page of 10 rows sets offset to 10, so the next load-more
					// asks from row 10.
					offset = myOrderBeanList.size();

					hAdapter = new MyCommodityorderAdapter(mNewsList,
							CommodityorderActivity.this, CommodityorderActivity.this);
					lv_main.setAdapter(hAdapter);
					// Emptied after copying so a later response that assigns nothing is seen as no
					// data rather than adding these rows again.
					myOrderBeanList.clear();
				} else {
					// Code "401" shows the server's message; any other empty result only shows the
					// placeholder image.
					if ("401".equals(code)) {
						showToast(message);
					}
					lv_main.setAdapter(null);
					img_no.setVisibility(View.VISIBLE);
				}
				// The refresh indicator is stopped on both branches.
				lv_main.stopRefresh();
			}

		};
	}

	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void get() {
				// Starts from the offset left by the last refresh or load-more.
				json =  MaikangyishengApplication.cRequest.get_MYSHOPORDER(
						MaikangyishengApplication.preferences.getString("token"),
	        		 limit, offset, type);

				try {
					if (json != null && !json.equals("")) {

						message = new JSONObject(json).optString("message");
						code = new JSONObject(json).optString("code");
						String str = new JSONObject(json).optString("data");
						myOrderBeanList = new Gson()
								.fromJson(
										str,
										new TypeToken<List<MyCommodityOrderBean>>() {
										}.getType());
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
				if (myOrderBeanList != null && myOrderBeanList.size() > 0) {
					mNewsList.addAll(myOrderBeanList);

					// A new adapter is built over the whole grown list instead of updating the old
					// one, so the old one's countdowns are stopped first.
					cancelTimers();
					hAdapter = new MyCommodityorderAdapter(mNewsList,
							CommodityorderActivity.this, CommodityorderActivity.this);
					lv_main.setAdapter(hAdapter);
					// Scrolls to the first new row before offset moves on; e.g. with 10 rows
					// loaded and 10 more received, selection goes to row 10 and offset becomes 20.
					lv_main.setSelection(offset);
					offset = mNewsList.size();
					myOrderBeanList.clear();
				} else {
					// An empty or failed page leaves offset unchanged, so the next pull asks for
					// the same rows again.
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}

		};
	}

	@Override
	public void onClick(View v) {

		// Each tab stores its filter in type and lets setTitleBg restyle and reload, so tapping
		// the current tab reloads it too.
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ll_all:
			type = " ";
			setTitleBg(type);
			break;
		case R.id.ll_collect:
			type = "1";
			setTitleBg(type);
			break;
		case R.id.ll_payment:
			type = "0";
			setTitleBg(type);
			break;
		case R.id.ll_complete:
			type = "3";
			setTitleBg(type);
			break;
		case R.id.ll_refund:
			type = "4";
			setTitleBg(type);
			break;
		case R.id.back_right :
			// The right-hand title button opens the shopping cart.
			Intent intent = new Intent(this,ShoppingCartActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * Exactly one of the five tabs gets the btn_tab2layer background and brownBE8D38 text and the
	 * other four get btn_tab3layer and black333333; a type matching no branch leaves all styles as
	 * they were.
	 */
	private void setTitleBg(String type){
		if(type.equals(" ")){
			ll_all.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_collect.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_all.setTextColor(tv_all.getResources().getColor(R.color.brownBE8D38));
			tv_payment.setTextColor(tv_payment.getResources().getColor(R.color.black333333));
			tv_collect.setTextColor(tv_collect.getResources().getColor(R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.black333333));
		}else if(type.equals("0")){
			ll_all.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_collect.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_all.setTextColor(tv_all.getResources().getColor(R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(R.color.brownBE8D38));
			tv_collect.setTextColor(tv_collect.getResources().getColor(R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.black333333));
		}else if(type.equals("1")){
			ll_all.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_collect.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_all.setTextColor(tv_all.getResources().getColor(R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(R.color.black333333));
			tv_collect.setTextColor(tv_collect.getResources().getColor(R.color.brownBE8D38));
			tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.black333333));
		}else if(type.equals("3")){
			ll_all.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_collect.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_all.setTextColor(tv_all.getResources().getColor(R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(R.color.black333333));
			tv_collect.setTextColor(tv_collect.getResources().getColor(R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.brownBE8D38));
			tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.black333333));
		}else if(type.equals("4")){
			ll_all.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_collect.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_all.setTextColor(tv_all.getResources().getColor(R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(R.color.black333333));
			tv_collect.setTextColor(tv_collect.getResources().getColor(R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(R.color.brownBE8D38));
		}
		// Runs for every type, matched or not, so each call reloads the list from the first page.
		initActions();
	}

	private void deleteData() {
		// Checks the network before any progress dialog is shown; offline only a toast appears.
		if (AbAppUtil.isNetworkAvailable(CommodityorderActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(CommodityorderActivity.this,
					new delete(), "正在加载...");
		} else {

			showToast("亲，请检查您的网络设置");
		}
	}

	/**
	 * Sends the delete request for orderid inside ThreadWithProgressDialog; its own json field
	 * keeps this response apart from the list tasks' json.
	 */
	class delete implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {

			json = MaikangyishengApplication.cRequest.delete_SHOPORDER(
					MaikangyishengApplication.preferences.getString("token"),
					orderid);
			// Returns true whatever came back; success is judged afterwards in OnTaskDone from the
			// "code" field.
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {

			try {
				// The server's message is shown for any non-empty response, whether or not it
				// succeeded.
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					String code = new JSONObject(json).optString("code");
					showToast(message);
					// Only "200" reloads, queuing the list refresh and the count request as
					// separate tasks.
					if (code.equals("200")) {
						initActions();
						getnotice();
					}

				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}

	}

	@Override
	public void clickListener(View v) {
		// The clicked view's tag must be an Integer position into mNewsList, or the cast throws;
		// the id at that position becomes orderid.
		orderid = mNewsList.get((Integer) v.getTag()).getId();
		deleteData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 reloads the list, with the current type; the request code is not
		// checked.
		if(resultCode == 1){
			initActions();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * notice() builds item3, the count task, which is the one queued here; the list tasks item1 and
	 * item2 are left as they are.
	 */
	private void getnotice(){
		if (AbAppUtil.isNetworkAvailable(this)) {
			notice();
			mAbTaskQueue.execute(item3);
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	// Loads the order counts shown as badges on the tabs; counts of 100 or more show "..."
	private void notice(){
		item3 = new AbTaskItem();
		item3.listener = new AbTaskListener() {

			@Override
			public void get() {

				ajson = MaikangyishengApplication.cRequest.get_NUMBER(
						MaikangyishengApplication.preferences.getString("token"));
				
			}

			@Override
			public void update() {
				try {
					// Badges change only for a non-empty response with code "200"; otherwise they
					// keep their last state.
					if (ajson != null && !ajson.equals("")) {

						String code = new JSONObject(ajson).optString("code");
						
						if(code.equals("200")){
							String str = new JSONObject(ajson).optString("data");
							// scA feeds the spdfk_num badge, scB feeds spdsh_num and scC feeds
							// sptk_num, each by the same rule.
							String scA = new JSONObject(str).optString("scA");
							int scAcount = Integer.parseInt(scA);
							// Zero hides the badge with INVISIBLE, which keeps its space in the
							// layout; 1 to 99 show the number, e.g. 7 shows "7"; a negative value
							// also falls to the "..." branch.
							if (scAcount == 0) {
								spdfk_num.setVisibility(View.INVISIBLE);
							} else if (scAcount > 0 && scAcount < 100) {
								spdfk_num.setVisibility(View.VISIBLE);
								spdfk_num.setText(String.valueOf(scAcount));
							} else {
								spdfk_num.setVisibility(View.VISIBLE);
								spdfk_num.setText("...");
							}
	
							String scB = new JSONObject(str).optString("scB");
							int scBcount = Integer.parseInt(scB);
							if (scBcount == 0) {
								spdsh_num.setVisibility(View.INVISIBLE);
							} else if (scBcount > 0 && scBcount < 100) {
								spdsh_num.setVisibility(View.VISIBLE);
								spdsh_num.setText(String.valueOf(scBcount));
							} else {
								spdsh_num.setVisibility(View.VISIBLE);
								spdsh_num.setText("...");
							}
	
							String scC = new JSONObject(str).optString("scC");
							int scCcount = Integer.parseInt(scC);
							if (scCcount == 0) {
								sptk_num.setVisibility(View.INVISIBLE);
							} else if (scCcount > 0 && scCcount < 100) {
								sptk_num.setVisibility(View.VISIBLE);
								sptk_num.setText(String.valueOf(scCcount));
							} else {
								sptk_num.setVisibility(View.VISIBLE);
								sptk_num.setText("...");
							}
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
	}
	
	@Override
	public void onResume(){
		// Counts are reloaded each time the screen comes back to the foreground, for example on
		// return from the cart.
		getnotice();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		cancelTimers();
		super.onDestroy();
	}

	/** Stops the unpaid orders' countdowns of the adapter that is being replaced or left. */
	private void cancelTimers() {
		if (hAdapter != null) {
			hAdapter.cancelTimers();
		}
	}

}
