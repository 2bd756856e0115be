/*
 * Shows one product's reviews in a pull-to-refresh list that loads more rows on demand, along with
 * the product's price, review count and favorite star, plus actions to favorite or unfavorite it,
 * add it to the cart, confirm an order or open the cart. onCreate leads to initViews, which reads
 * the "id" extra, then initEvents, which wires the clicks, calls initActions to build the two
 * paging tasks and run the first page, and then calls loadingData to fetch the product details.
 * Each other network action is a ThreadWithProgressDialogTask whose TaskMain stores the response
 * in a field that OnTaskDone then reads to update views. The paging tasks share commentList,
 * commentNewsList and offset, while Collection holds the favorite state that decides which request
 * a star tap sends.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CommodityReviewsAdapter;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.bean.CommodityReviewsBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityEvaluateActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate before initViews, because initViews leads through initEvents to initActions,
	 * which runs item1 on this queue.
	 */
	private AbTaskQueue mAbTaskQueue = null;
	private AbPullListView lv_commodity;

	private RelativeLayout back_layout;// 返回
	private TextView title_name;
	private RelativeLayout back_right;// 购物车
	private ImageView top_right;// 购物车图标
	private ImageView img_no;
	private TextView tv_commentnum, tv_qian;
	private ImageView iv_shoucang;
	private LinearLayout ll_collect, ll_confirm, ll_tab5;

	/**
	 * Holds the latest fetched batch; each update copies it into commentNewsList and then clears
	 * it so the rows are not added twice.
	 */
	private List<CommodityReviewsBean> commentList;
	/**
	 * Holds every row shown so far and backs each new adapter; a refresh clears it and a load-more
	 * appends to it.
	 */
	private ArrayList<CommodityReviewsBean> commentNewsList = new ArrayList<CommodityReviewsBean>();
	private CommodityReviewsAdapter commentAdapter;
	/**
	 * Page size; offset is the number of rows already shown and is the start of the next page,
	 * e.g. 10 rows after a refresh make the next request (id, 10, 10), and 7 more rows then make
	 * offset 17.
	 */
	private int limit = 10;
	private int offset = 0;
	private CommodityBean dBean;
	private String id;// 详情id
	/**
	 * Starts false, so a star tap before the details arrive sends the collect request.
	 */
	private Boolean Collection = false;// 是否收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_commodityevaluate);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("商品评价");
		back_right = (RelativeLayout) findViewById(R.id.back_right);
		back_right.setVisibility(View.VISIBLE);
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setImageResource(R.drawable.icon_car);
		img_no = (ImageView) findViewById(R.id.img_no);
		tv_qian = (TextView) findViewById(R.id.tv_qian);
		iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
		ll_tab5 = (LinearLayout) findViewById(R.id.ll_tab5);
		tv_commentnum = (TextView) findViewById(R.id.tv_commentnum);
		lv_commodity = (AbPullListView) findViewById(R.id.lv_commodity);
		// The product id sent with every request here; it is null if the starting intent has no
		// "id" extra.
		id = getIntent().getStringExtra("id");
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		back_right.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_confirm.setOnClickListener(this);
		ll_tab5.setOnClickListener(this);
		initActions();
		loadingData();
	}

	@Override
	protected void initActions() {
		// Without a network the list listener and item1/item2 are never created, so pull gestures
		// do nothing and no reviews load.
		if (AbAppUtil.isNetworkAvailable(this)) {
			// The listener only refers to item1/item2 when a gesture fires, but item1 must be
			// built by getRefreshData before the execute call below.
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
		case R.id.ll_collect:
			// The current favorite state decides whether this tap removes or adds the favorite.
			if (Collection) {
				canclecollect();
			} else {
				collect();
			}

			break;
		case R.id.ll_tab5:
			confirm();
			break;
		case R.id.ll_confirm:
			Intent intent = new Intent(CommodityEvaluateActivity.this,
					ConfirmshoporderActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.back_right:// 购物车
			Intent intent1 = new Intent(CommodityEvaluateActivity.this, ShoppingCartActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	// 加载详情信息
	private void loadingData() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class loaddata implements ThreadWithProgressDialogTask {
		public boolean TaskMain() {

			// TaskMain returns true whatever the request returns; a null dBean is handled in
			// OnTaskDone.
			dBean = MaikangyishengApplication.cRequest.get_SHOPTDETAIAL(
					MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		public boolean OnTaskDismissed() {
			return false;
		}

		public boolean OnTaskDone() {
			// The price must be numeric text, since Double.parseDouble throws on null or
			// non-numeric input.
			if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
					// 设置数据
					tv_qian.setText("¥"
							+ DoubletostringUtils.doubletostring(Double
									.parseDouble(dBean.getPrice())));
					tv_commentnum.setText("评价(" + dBean.getEvaluateNum() + ")");
					// "1" marks the product as a favorite and any other non-null value as not one;
					// a null value leaves both the flag and the icon unchanged.
					if (dBean.getCollect() != null) {
						if (dBean.getCollect().equals("1")) {
							Collection = true;
							iv_shoucang
									.setImageResource(R.drawable.icon_star_collect_befor);
						} else {
							Collection = false;
							iv_shoucang
									.setImageResource(R.drawable.icon_star_collect_af);
						}

					}
			} else {
				showToast("亲，没有数据哦");
			}
			return true;
		}
	}

	// 加入购物车
	private void confirm() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new confirm(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class confirm implements ThreadWithProgressDialogTask {
		String json;

		public boolean TaskMain() {
			// Sends the product id and the saved token to update the cart.
			json = MaikangyishengApplication.cRequest.put_updateCart(id,
					MaikangyishengApplication.preferences.getString("token"), "0");
			return true;
		}

		public boolean OnTaskDismissed() {
			return false;
		}

		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					JSONObject jsonObj = new JSONObject(json);
					String code = jsonObj.optString("code");
					// Only code "200" gives feedback; any other code is silent, and a malformed
					// body only prints the JSONException.
					if (code.equals("200")) {
						showToast("添加成功");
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

	// 收藏
	private void collect() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new collect(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class collect implements ThreadWithProgressDialogTask {
		String json;

		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_COLLECTION_SHOP(
					MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		public boolean OnTaskDismissed() {
			return false;
		}

		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					JSONObject jsonObj = new JSONObject(json);
					String message = jsonObj.optString("message");
					String code = new JSONObject(json).optString("code");
					// On success the star and flag switch to favorited; otherwise the server's
					// "message" text is shown.
					if (code.equals("200")) {
						iv_shoucang
								.setImageResource(R.drawable.icon_star_collect_befor);
						Collection = true;
					} else {
						showToast(message);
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

	// 取消收藏
	private void canclecollect() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new canclecollect(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class canclecollect implements ThreadWithProgressDialogTask {
		String json;

		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_COLLECTIONSHOP(
					MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		public boolean OnTaskDismissed() {
			return false;
		}

		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					JSONObject jsonObj = new JSONObject(json);
					String message = jsonObj.optString("message");
					String code = new JSONObject(json).optString("code");
					// Mirrors collect: success switches the star and flag back to not favorited.
					if (code.equals("200")) {
						iv_shoucang.setImageResource(R.drawable.icon_star_collect_af);
						Collection = false;
					} else {
						showToast(message);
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

	/**
	 * 刷新和加载
	 */
	private void refreshListView() {
		// 设置监听器
		lv_commodity.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down reruns item1, which always fetches from position 0 and replaces the
				// list.
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(item2);
			}
		});

	}

	AbTaskItem item1, item2;

	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {
				// Cleared first so a refresh replaces the rows instead of appending; an empty or
				// null batch shows img_no over an empty adapter.
				commentNewsList.clear();
				if (commentList != null && commentList.size() > 0) {
					img_no.setVisibility(View.GONE);
					commentNewsList.addAll(commentList);
					// The next load-more starts after the rows of this first page.
					offset = commentList.size();
					commentAdapter = new CommodityReviewsAdapter(commentNewsList, CommodityEvaluateActivity.this);
					lv_commodity.setAdapter(commentAdapter);
					commentList.clear();
				} else {
					img_no.setVisibility(View.VISIBLE);
					commentAdapter = new CommodityReviewsAdapter(commentNewsList, CommodityEvaluateActivity.this);
					lv_commodity.setAdapter(commentAdapter);
				}
				lv_commodity.stopRefresh();
			}

			@Override
			public void get() {
				// Runs before update and fills commentList; a refresh always asks for the first
				// limit rows.
				commentList = MaikangyishengApplication.cRequest
						.get_CommodityReviews(id, limit, 0);
			}
		};
	}

	private void getMoreList() {
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void update() {
				if (commentList != null && commentList.size() > 0) {
					commentNewsList.addAll(commentList);
					commentAdapter = new CommodityReviewsAdapter(commentNewsList, CommodityEvaluateActivity.this);
					lv_commodity.setAdapter(commentAdapter);
					// Called before offset grows, so it scrolls to the first new row, e.g. row 10
					// when ten rows were shown before.
					lv_commodity.setSelection(offset);
					offset = commentNewsList.size();
					commentList.clear();
				} else {
					showToast("没有更多了");
				}
				lv_commodity.stopLoadMore();
			}

			@Override
			public void get() {
				// Reads offset as set by the last refresh or load-more update.
				commentList = MaikangyishengApplication.cRequest
						.get_CommodityReviews(id, limit, offset);
			}
		};
	}

}
