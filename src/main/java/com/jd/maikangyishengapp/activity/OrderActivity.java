/*
 * Shows the signed-in user's orders in four tabs, each chosen by a status code in stauts ("1",
 * "0", "2", "3"), with its own pull-to-refresh list, empty-state image and adapter, all backed by
 * the one shared mNewsList. Setup runs as a chain: onCreate, initViews, initEvents, then
 * initActions, which attaches list listeners, builds the refresh task item1 and the load-more task
 * item2, and queues item1 on AbTaskQueue. Each task's get() calls get_ORDER with the stored token,
 * limit, an offset and the status into orderlist, and its update() copies that into mNewsList for
 * the tab picked by stauts. Paging state lives in limit and offset, which the tasks, listeners,
 * tab switches and returns from other screens all change. A separate task, item3, loads three
 * badge counts on every onResume.
 */
package com.jd.maikangyishengapp.activity;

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
import com.jd.maikangyishengapp.adapter.OrderAdapter;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private RelativeLayout ll_appointment;// 等待预约
	private RelativeLayout ll_payment;// 待付款
	private RelativeLayout ll_complete;// 待就诊
	private RelativeLayout ll_refund;// 退款中
	private TextView tv_appointment;
	private TextView tv_payment;
	private TextView tv_refund;
	private TextView tv_complete;
	private ImageView img_yyno;//预约为空图片
	private ImageView img_dfkno;//待付款为空图片
	private ImageView img_jzno;//待就诊为空图片
	private ImageView img_tkno;//退款为空图片
	private AbPullListView lv_yy;//未预约下拉刷新列表
	private AbPullListView lv_dfk;//待付款下拉刷新列表
	private AbPullListView lv_jz;//待就诊下拉刷新列表
	private AbPullListView lv_tk;//退款下拉刷新列表
	private LinearLayout ll_yy;
	private LinearLayout ll_dfk;
	private LinearLayout ll_jz;
	private LinearLayout ll_tk;
	/**
	 * All four adapters are built on the same mNewsList, so whenever the list is cleared every
	 * existing adapter has to be told, not just the visible tab's.
	 */
	private OrderAdapter yyAdapter;
	private OrderAdapter dfkAdapter;
	private OrderAdapter jzAdapter;
	private OrderAdapter tkAdapter;
	private String json;
	private TextView dfk_num;
	private TextView dsy_num;
	private TextView tk_num;

	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Rows of whichever tab is showing; it is refilled from scratch on refresh and grows on load
	 * more.
	 */
	private ArrayList<OrderBean> mNewsList = new ArrayList<OrderBean>();
	/**
	 * Last page returned by get_ORDER; update() copies it into mNewsList with addAll and then
	 * clears it, so it never holds rows across two fetches.
	 */
	private List<OrderBean> orderlist;
	/**
	 * Status code sent to get_ORDER; it picks which tab update() fills, and any value other than
	 * "1", "0" or "2" falls to the refund branch.
	 */
	private String stauts="0";
	/**
	 * Page size for get_ORDER; it is set back to 10 by the listeners and tab switches, but raised
	 * to the row count already shown when this screen reloads after a result or a back press.
	 */
	private int limit = 10;
	/**
	 * Row count already loaded; load more uses it as the server offset and as the row to scroll
	 * to.
	 */
	private int offset = 0;
	/**
	 * The refresh listeners read this field when they fire, not when they are set, so they run
	 * whatever task it holds at that moment. notice() writes item3, not this field.
	 */
	AbTaskItem item1;
	/**
	 * Load-more task built by getMoreList; it requests limit rows starting at offset.
	 */
	AbTaskItem item2;
	AbTaskItem item3;// 待付款、待使用、退款的数字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before initViews, because the chain ends in initActions, which
		// queues item1 at once.
		mAbTaskQueue = AbTaskQueue.getInstance();// 初始化线程池
		setContentView(R.layout.activity_order);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("订单管理");
		ll_appointment = (RelativeLayout) findViewById(R.id.ll_appointment);
		ll_payment = (RelativeLayout) findViewById(R.id.ll_payment);
		ll_complete = (RelativeLayout) findViewById(R.id.ll_complete);
		ll_refund = (RelativeLayout) findViewById(R.id.ll_refund);
		tv_appointment = (TextView) findViewById(R.id.tv_appointment);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_refund = (TextView) findViewById(R.id.tv_refund);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		img_yyno=(ImageView)findViewById(R.id.img_yyno) ;
		img_dfkno=(ImageView)findViewById(R.id.img_dfkno) ;
		img_jzno=(ImageView)findViewById(R.id.img_jzno) ;
		img_tkno=(ImageView)findViewById(R.id.img_tkno) ;
		lv_yy=(AbPullListView)findViewById(R.id.lv_yy);
		lv_dfk=(AbPullListView)findViewById(R.id.lv_dfk);
		lv_jz=(AbPullListView)findViewById(R.id.lv_jz);
		lv_tk=(AbPullListView)findViewById(R.id.lv_tk);
		ll_yy=(LinearLayout)findViewById(R.id.ll_yy);
		ll_dfk=(LinearLayout)findViewById(R.id.ll_dfk);
		ll_jz=(LinearLayout)findViewById(R.id.ll_jz);
		ll_tk=(LinearLayout)findViewById(R.id.ll_tk);
		dfk_num=(TextView)findViewById(R.id.dfk_num);
		dsy_num=(TextView)findViewById(R.id.dsy_num);
		tk_num=(TextView)findViewById(R.id.tk_num);
		// Each init step calls the next, so initViews alone finishes the whole setup and the first
		// load.
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_appointment.setOnClickListener(this);
		ll_payment.setOnClickListener(this);
		ll_complete.setOnClickListener(this);
		ll_refund.setOnClickListener(this);
		initActions();
	}

	@Override
	protected void initActions() {
		// With no network none of the listeners or tasks are built, so item1 and item2 stay as
		// they were, or null on first launch.
		if (AbAppUtil.isNetworkAvailable(this)) {//判断网络连接
			refreshListView();
			getRefreshData();
			getMoreList();
			// Only the refresh task runs here; load more waits for a scroll on one of the lists.
			mAbTaskQueue.execute(item1);			
	
		} else {
			showToast("亲，请检查您的网络设置");
			
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its status code before setTitleBg, which reads stauts to highlight the tab
		// and to reload: payment "0", appointment "1", complete "2", refund "3".
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ll_payment:
			stauts="0";
			setTitleBg();
			break;
		case R.id.ll_complete:
			stauts="2";
			setTitleBg();
			break;
		case R.id.ll_refund:
			stauts="3";
			setTitleBg();
			break;
		case R.id.ll_appointment:
			stauts="1";
			setTitleBg();
			break;
		default:
			break;
		}

	}
	/**listView下拉刷新和加载更多*/
	private void refreshListView(){
		// The four lists get identical listeners; since only one list is visible, stauts tells the
		// shared tasks which one to fill.
		lv_yy.setAbOnListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				// Resetting limit makes a pull-down fetch a plain first page, even after a reload
				// with a larger limit.
				limit = 10;
				mAbTaskQueue.execute(item1);			
			
			}
			
			@Override
			public void onLoadMore() {
				limit=10;
				mAbTaskQueue.execute(item2);
			}
		});
		lv_dfk.setAbOnListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				limit = 10;
				mAbTaskQueue.execute(item1);			
			
			}
			
			@Override
			public void onLoadMore() {
				limit=10;
				mAbTaskQueue.execute(item2);
			}
		});
		lv_jz.setAbOnListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				limit = 10;
				mAbTaskQueue.execute(item1);			
			
			}
			
			@Override
			public void onLoadMore() {
				limit=10;
				mAbTaskQueue.execute(item2);
			}
		});
		lv_tk.setAbOnListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				limit = 10;
				mAbTaskQueue.execute(item1);			
			
			}
			
			@Override
			public void onLoadMore() {
				limit=10;
				mAbTaskQueue.execute(item2);
			}
		});
	}
	/**刷新时获取数据*/
	private void getRefreshData() {
		// A new task object is built on each initActions, but the listeners read the item1 field
		// when they fire, so they always run the newest one.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void get() {
				// Offset 0 makes this a first-page fetch; paging past it is left to item2.
				orderlist = MaikangyishengApplication.cRequest.get_ORDER(MaikangyishengApplication.preferences.getString("token"), limit, 0, stauts);
			}

			@Override
			public void update() {				
				// The list is cleared and the adapters notified before the new rows are added, so
				// an empty result leaves the tab showing the empty-state image and no stale rows.
				mNewsList.clear();	
				notifyAdapters();
				if(stauts.equals("1"))//待预约列表
				{
					if (orderlist != null && orderlist.size() > 0) {
						img_yyno.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						// Offset becomes the size of the first page, e.g. 10 rows returned gives
						// offset 10 for the next load more.
						offset = orderlist.size();
						if (yyAdapter != null) {
							yyAdapter.notifyDataSetChanged();
						} else {
							yyAdapter = new OrderAdapter(mNewsList,
									OrderActivity.this,stauts);
							lv_yy.setAdapter(yyAdapter);
						}
						// The rows were already copied into mNewsList by addAll, so clearing
						// orderlist does not empty the list on screen.
						orderlist.clear();						
						
					} else {
						img_yyno.setVisibility(View.VISIBLE);
					}
					// The refresh indicator is stopped in both branches, so an empty or failed
					// fetch still ends the pull-down.
					lv_yy.stopRefresh();
				}
				else if(stauts.equals("0"))//待付款列表
				{
					if (orderlist != null && orderlist.size() > 0) {
						img_dfkno.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						offset = orderlist.size();
						if (dfkAdapter != null) {
							dfkAdapter.notifyDataSetChanged();
						} else {
							dfkAdapter = new OrderAdapter(mNewsList,
									OrderActivity.this,stauts);
							lv_dfk.setAdapter(dfkAdapter);
						}
						orderlist.clear();						
						
					} else {
						img_dfkno.setVisibility(View.VISIBLE);
					}
					lv_dfk.stopRefresh();
				}
				else if(stauts.equals("2"))//待就诊列表
				{
					if (orderlist != null && orderlist.size() > 0) {
						img_jzno.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						offset = orderlist.size();
						if (jzAdapter != null) {
							jzAdapter.notifyDataSetChanged();
						} else {
							jzAdapter = new OrderAdapter(mNewsList,
									OrderActivity.this,stauts);
							lv_jz.setAdapter(jzAdapter);
						}
						orderlist.clear();						
						
					} else {
						img_jzno.setVisibility(View.VISIBLE);
					}
					lv_jz.stopRefresh();
				}
				else//退款列表
				{
					if (orderlist != null && orderlist.size() > 0) {
						img_tkno.setVisibility(View.GONE);
						mNewsList.addAll(orderlist);
						offset = orderlist.size();
						if (tkAdapter != null) {
							tkAdapter.notifyDataSetChanged();
						} else {
							tkAdapter = new OrderAdapter(mNewsList,
									OrderActivity.this,stauts);
							lv_tk.setAdapter(tkAdapter);
						}
						orderlist.clear();						
						
					} else {
						img_tkno.setVisibility(View.VISIBLE);
					}
					lv_tk.stopRefresh();
				}
			}
		};
	}
	
	/**加载更多时加载数据*/
	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void get() {
				// Unlike item1, this passes the current offset, so the server returns the page
				// after the rows already shown.
				orderlist = MaikangyishengApplication.cRequest.get_ORDER(MaikangyishengApplication.preferences.getString("token"), limit, offset, stauts);
			}

			@Override
			public void update() {	
				if(stauts.equals("1"))//待预约列表
				{
					if (orderlist!=null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						// A new adapter over the grown list is set on each load more, which sends
						// the list back to the top; setSelection below then scrolls back down.
						yyAdapter = new OrderAdapter(mNewsList,
								OrderActivity.this,stauts);
						lv_yy.setAdapter(yyAdapter);
						// Offset still holds the old row count, so this scrolls to the first new
						// row: e.g. 10 shown plus 10 loaded puts row 10 on top, and then offset
						// becomes 20.
						lv_yy.setSelection(offset);
						offset = mNewsList.size();
						orderlist.clear();					
						

					} else {
						// Any empty or null page is taken as the end of the data; offset is left
						// as it was, so a later load more asks for the same place again.
						showToast("没有更多了");
					}
					lv_yy.stopLoadMore();
				}
				else if(stauts.equals("0"))//待付款列表
				{
					if (orderlist!=null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						dfkAdapter = new OrderAdapter(mNewsList,
								OrderActivity.this,stauts);
						lv_dfk.setAdapter(dfkAdapter);
						lv_dfk.setSelection(offset);
						offset = mNewsList.size();
						orderlist.clear();					
						

					} else {
						showToast("没有更多了");
					}
					lv_dfk.stopLoadMore();
				}
				else if(stauts.equals("2"))//待就诊列表
				{
					if (orderlist!=null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						jzAdapter = new OrderAdapter(mNewsList,
								OrderActivity.this,stauts);
						lv_jz.setAdapter(jzAdapter);
						lv_jz.setSelection(offset);
						offset = mNewsList.size();
						orderlist.clear();					
						

					} else {
						showToast("没有更多了");
					}
					lv_jz.stopLoadMore();
				}
				else//退款列表
				{
					if (orderlist!=null && orderlist.size() > 0) {
						mNewsList.addAll(orderlist);
						tkAdapter = new OrderAdapter(mNewsList,
								OrderActivity.this,stauts);
						lv_tk.setAdapter(tkAdapter);
						lv_tk.setSelection(offset);
						offset = mNewsList.size();
						orderlist.clear();					
						

					} else {
						showToast("没有更多了");
					}
					lv_tk.stopLoadMore();
				}
				
			}
		};
	}

	/**底部切换时改变背景颜色和加载数据*/
	private void setTitleBg() {
		// The chosen tab gets the btn_tab2layer background and brown text, the others
		// btn_tab3layer and dark text, and only its list container stays visible.
		if (stauts.equals("1")) {
			ll_appointment.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_appointment.setTextColor(tv_appointment.getResources().getColor(
					R.color.brownBE8D38));
			tv_payment.setTextColor(tv_payment.getResources().getColor(
					R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(
					R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(
					R.color.black333333));
			ll_yy.setVisibility(View.VISIBLE);
			ll_dfk.setVisibility(View.GONE);
			ll_jz.setVisibility(View.GONE);
			ll_tk.setVisibility(View.GONE);

		} else if (stauts.equals("0")) {
			ll_appointment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_appointment.setTextColor(tv_appointment.getResources().getColor(
					R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(
					R.color.brownBE8D38));
			tv_complete.setTextColor(tv_complete.getResources().getColor(
					R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(
					R.color.black333333));
			ll_yy.setVisibility(View.GONE);
			ll_dfk.setVisibility(View.VISIBLE);
			ll_jz.setVisibility(View.GONE);
			ll_tk.setVisibility(View.GONE);
		} else if (stauts.equals("2")) {
			ll_appointment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_appointment.setTextColor(tv_appointment.getResources().getColor(
					R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(
					R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(
					R.color.brownBE8D38));
			tv_refund.setTextColor(tv_refund.getResources().getColor(
					R.color.black333333));
			ll_yy.setVisibility(View.GONE);
			ll_dfk.setVisibility(View.GONE);
			ll_jz.setVisibility(View.VISIBLE);
			ll_tk.setVisibility(View.GONE);
		} else if (stauts.equals("3")) {
			ll_appointment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_payment.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_complete.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_refund.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_appointment.setTextColor(tv_appointment.getResources().getColor(
					R.color.black333333));
			tv_payment.setTextColor(tv_payment.getResources().getColor(
					R.color.black333333));
			tv_complete.setTextColor(tv_complete.getResources().getColor(
					R.color.black333333));
			tv_refund.setTextColor(tv_refund.getResources().getColor(
					R.color.brownBE8D38));
			ll_yy.setVisibility(View.GONE);
			ll_dfk.setVisibility(View.GONE);
			ll_jz.setVisibility(View.GONE);
			ll_tk.setVisibility(View.VISIBLE);
		}	
		
		/**改变底部背景色就需要重新在加载数据*/				
		mNewsList.clear();
		notifyAdapters();
		limit = 10;			
		// Runs the whole setup again, which rebuilds the listeners and both tasks and queues a
		// first-page refresh for the new status.
		initActions();
	}

	/**
	 * Each adapter is created on first use, so any of them may still be null here.
	 */
	private void notifyAdapters() {
		if (yyAdapter != null) {
			yyAdapter.notifyDataSetChanged();
		}
		if (dfkAdapter != null) {
			dfkAdapter.notifyDataSetChanged();
		}
		if (jzAdapter != null) {
			jzAdapter.notifyDataSetChanged();
		}
		if (tkAdapter != null) {
			tkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Reloads with a page as large as the rows now shown, so after the reload the list holds
		// the same number of rows, e.g. 23 shown gives limit 23.
		limit = mNewsList.size();		
		initActions();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen here and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			data.getExtras();
			/**通过在自己的Activity中定义onActivityResult(int, int, Intent)方法来接收返回结果。
			   当子Activity被关掉以后，会返回提供给父Activity的Intent数据，与之对应的是它会调用父Activity的onActivityResult(int, int, Intent)方法，
			 其中requestCode是发出startActivityForResult()请求时传过来的编码。*/
			
			limit = Math.max(mNewsList.size(), 10);		//列表数据重新刷新
			initActions();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**获取待付款,待使用,退款的数字*/
	private void getnotice() {
		// Unlike initActions, this only builds and runs the count task, so the order lists are not
		// reloaded on resume.
		if (AbAppUtil.isNetworkAvailable(this)) {
			notice();
			// This runs the count task that notice() has just put into item3.
			mAbTaskQueue.execute(item3);
		} else {
			showToast("亲，请检查您的网络设置");
		}

	}

	private void notice() {
		// The count task has its own field, so item1 keeps the list-refresh task.
		item3 = new AbTaskItem();
		item3.listener = new AbTaskListener() {

			@Override
			public void get() {
				json = MaikangyishengApplication.cRequest.get_NUMBER(MaikangyishengApplication.preferences.getString("token"));
			}

			@Override
			public void update() {
				try {
					// A null or empty reply leaves every badge as it was.
					if (json != null && !json.equals("")) {
						// Badges change only when the reply's code field is "200"; the counts are
						// read from the data object's csA, csB and csC fields.
						if (new JSONObject(json).optString("code").equals(
								"200")) {
							String data = new JSONObject(json).optString("data");
							String csA = new JSONObject(data).optString("csA");
							// Each count becomes a badge: 0 hides it and keeps its space, 1 to 99
							// show the number, anything else, e.g. 150 or a negative, shows "...".
							int csAcount = Integer.parseInt(csA);//待付款数
							if (csAcount == 0) {
								dfk_num.setVisibility(View.INVISIBLE);
							} else if (csAcount > 0 && csAcount < 100) {
								dfk_num.setVisibility(View.VISIBLE);
								dfk_num.setText(String.valueOf(csAcount));
							} else {
								dfk_num.setVisibility(View.VISIBLE);
								dfk_num.setText("...");
							}
							String csB = new JSONObject(data).optString("csB");
							int msgcountb = Integer.parseInt(csB);//待使用
							if (msgcountb == 0) {
								dsy_num.setVisibility(View.INVISIBLE);
							} else if (msgcountb > 0 && msgcountb < 100) {
								dsy_num.setVisibility(View.VISIBLE);
								dsy_num.setText(String.valueOf(msgcountb));
							} else {
								dsy_num.setVisibility(View.VISIBLE);
								dsy_num.setText("...");
							}
							String csC = new JSONObject(data).optString("csC");
							int msgcountC = Integer.parseInt(csC);//待退款
							if (msgcountC == 0) {
								tk_num.setVisibility(View.INVISIBLE);
							} else if (msgcountC > 0 && msgcountC < 100) {
								tk_num.setVisibility(View.VISIBLE);
								tk_num.setText(String.valueOf(msgcountC));
							} else {
								tk_num.setVisibility(View.VISIBLE);
								tk_num.setText("...");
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
	public void onResume() {
		// Runs on every resume, including the first after onCreate, so the badges update after a
		// child screen changes an order.
		getnotice();
		super.onResume();
	}
}
