/*
 * Lists the diary entries for the id passed as the "id" extra and lets the user praise entries or
 * turn the diary into a case or cancel it. Two task items on the shared AbTaskQueue page the list:
 * item1 fetches from offset 0 and rebuilds it, and item2 fetches from the current offset and
 * appends. Both write orderBean in get() and read it, with diarylist, in update(), so those fields
 * are shared. Praise, unpraise, push-to-case and cancel-case each run one request through
 * ThreadWithProgressDialog; on success they either reload the list through initActions or close
 * the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.DiaryAdapter;
import com.jd.maikangyishengapp.bean.DiaryBean;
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

public class ViewdiaryActivity extends BaseActivity implements
		View.OnClickListener, DiaryAdapter.PRAISE, DiaryAdapter.CLICK {

	private RelativeLayout back_layout;
	private TextView title_name;
	/**
	 * Id from the intent, sent to get_DIARY, getCBASE and getCBASECANCLE.
	 */
	private String id;
	private LinearLayout ll_anli;
	private ImageView img_no;

	private TextView tv_state;
	/**
	 * Set only after the first refresh succeeds; the case row does nothing until then.
	 */
	private String bcase;// 1：推成案例 其他：取消案例

	/**
	 * 下拉刷新的ListView
	 */
	private AbPullListView lv_main;
	/**
	 * 任务队列
	 */
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Refresh task built in getRefreshData; it must exist before initActions queues it and before
	 * the list listener fires.
	 */
	AbTaskItem item1;
	AbTaskItem item2;

	/**
	 * ListView展示的数据
	 */
	private ArrayList<DiaryBean> mNewsList = new ArrayList<DiaryBean>();
	/**
	 * 下拉刷新listviewadapter
	 */
	private DiaryAdapter hAdapter;

	private OrderBean orderBean;
	/**
	 * List from the last fetch; it is cleared after its rows are copied into mNewsList, so a later
	 * failed fetch finds it empty instead of re-adding old rows.
	 */
	private List<DiaryBean> diarylist;

	/**
	 * 数量限制
	 */
	private int limit = 10;
	/**
	 * 偏移量
	 */
	private int offset = 0;
	/**
	 * Id of the entry whose praise button was tapped; the Load and Cancle tasks read it when they
	 * run.
	 */
	private String diaryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_viewdiary);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("会员日记");

		id = getIntent().getStringExtra("id");
		ll_anli = (LinearLayout) findViewById(R.id.ll_anli);
		img_no = (ImageView) findViewById(R.id.img_no);
		tv_state = (TextView) findViewById(R.id.tv_state);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		ll_anli.setOnClickListener(this);
		initActions();
	}

	@Override
	protected void initActions() {
		// When offline nothing is registered or queued, so the list has no refresh or load-more
		// listener either.
		if (AbAppUtil.isNetworkAvailable(this)) {
			// Order matters: the listener reads item1 and item2 only when it fires, but both
			// builders must run before execute(item1). A later call, after a praise change,
			// replaces both items and reloads from offset 0.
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
		case R.id.back_layout: // 返回
			finish();
			break;
		case R.id.ll_anli: // 案例
			if (bcase == null) {
				break;
			}
			// Any value other than "1" is treated as an existing case, so the dialog offers to
			// cancel it.
			if (bcase.equals("1")) {
				showDialog("您确定要将此日记推成案例？");
			} else {
				showDialog("您确定要将此案例取消？");
			}
			break;
		}
	}

	private void refreshListView() {
		lv_main.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down reruns item1, which restarts paging at offset 0.
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(item2);
			}
		});
	}

	/**
	 * 功能描述：下拉刷新数据
	 * 
	 */
	private void getRefreshData() {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
				// The list is cleared before the response is checked, so a failed refresh leaves
				// it empty and shows the empty-state image.
				mNewsList.clear();
				if (orderBean != null && !TextUtils.isEmpty(orderBean.toString())) {
					bcase = orderBean.getBcase();
					if (bcase.equals("1")) {
						tv_state.setText("推成案例");
					} else {
						tv_state.setText("取消案例");
					}
					diarylist = orderBean.getDiaryList();
				} else {
					showToast("亲，没有数据哦");
				}
				// If orderBean was null, diarylist still points at the previous list, which was
				// cleared after use, so this falls into the empty branch.
				if (diarylist != null && diarylist.size() > 0) {
					img_no.setVisibility(View.GONE);
					mNewsList.addAll(diarylist);
					// 首次加载后偏移量为已加载的条数
					offset = diarylist.size();

					hAdapter = new DiaryAdapter(mNewsList, ViewdiaryActivity.this, ViewdiaryActivity.this, ViewdiaryActivity.this);
					lv_main.setAdapter(hAdapter);
					diarylist.clear();
				} else {
					img_no.setVisibility(View.VISIBLE);
					hAdapter = new DiaryAdapter(mNewsList, ViewdiaryActivity.this, ViewdiaryActivity.this, ViewdiaryActivity.this);
					lv_main.setAdapter(hAdapter);
				}
				// Called on both branches so the pull header closes whether or not rows arrived.
				lv_main.stopRefresh();

			}

			@Override
			public void get() {
				orderBean = MaikangyishengApplication.cRequest.get_DIARY(
						MaikangyishengApplication.preferences
								.getString("token"), limit, 0, id);

			}
		};
	}

	/**
	 * 功能描述：上拉加载数据
	 * 
	 */

	private void getMoreList() {

		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {
				if (orderBean != null
						&& !TextUtils.isEmpty(orderBean.toString())) {
					diarylist = orderBean.getDiaryList();

				} else {
					showToast("亲，没有数据哦");
				}
				if (diarylist != null && diarylist.size() > 0) {
					mNewsList.addAll(diarylist);
					hAdapter = new DiaryAdapter(mNewsList,
							ViewdiaryActivity.this, ViewdiaryActivity.this, ViewdiaryActivity.this);
					lv_main.setAdapter(hAdapter);
					// Example: after a first page of 10, offset is 10; if this page brings 7,
					// mNewsList grows to 17, setSelection(10) scrolls to the first appended row,
					// and offset becomes 17.
					lv_main.setSelection(offset);
					offset = mNewsList.size();
					diarylist.clear();
				} else {
					// An empty page, including a failed fetch, only shows a toast; offset is
					// unchanged, so the next pull asks for the same position.
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}

			@Override
			public void get() {
				// Requests the next limit rows, starting after the rows already shown.
				orderBean = MaikangyishengApplication.cRequest.get_DIARY(
						MaikangyishengApplication.preferences
								.getString("token"), limit, offset, id);

			}
		};
	}

	private void loadData() {
		if (AbAppUtil.isNetworkAvailable(ViewdiaryActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(ViewdiaryActivity.this, new LoadLogin(),
					"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void praise(int position) {
		diaryid = mNewsList.get(position).getId();
		// The row's current praise flag picks the request: an unpraised entry gets post_SPOT and a
		// praised one gets post_CANCLESPOT.
		if (!mNewsList.get(position).getBpraise()) {
			getData();

		} else {
			getCancle();
		}

	}

	@Override
	public void clIck(int position) {
		Intent intent = new Intent(this, DiarydetailsActivity.class);
		// Opens DiarydetailsActivity with the tapped entry's id as its "id" extra.
		intent.putExtra("id", mNewsList.get(position).getId());
		startActivity(intent);

	}

	class LoadLogin implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.getCBASE(
					MaikangyishengApplication.preferences.getString("token"),
					id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					String status = new JSONObject(json).optString("code");
					// The server message is shown for every parsed reply; only code 201 closes the
					// screen.
					showToast(message);
					if (status.equals("201")) {
						finish();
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
	 * 确定弹窗
	 * 
	 * @param title
	 */
	@Override
	protected void showDialog(String title) {

		final Dialog dialog = new Dialog(ViewdiaryActivity.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with the next line, this ignores outside taps and the back key, so only the two
		// buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.diagnose_dialog);
		TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
		TextView btnNo = (TextView) dialog.findViewById(R.id.no);
		TextView tv = (TextView) dialog.findViewById(R.id.tv);
		tv.setText(title);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// bcase is read again at click time: "1" runs getCBASE through loadData, and
				// anything else runs getCBASECANCLE through cancel().
				if (bcase.equals("1")) {
					loadData();
				} else {
					cancel();
				}

				dialog.dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void cancel() {
		if (AbAppUtil.isNetworkAvailable(ViewdiaryActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(ViewdiaryActivity.this, new cancel(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}

	}

	class cancel implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.getCBASECANCLE(
					MaikangyishengApplication.preferences.getString("token"),
					id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					String code = new JSONObject(json).optString("code");
					showToast(message);
					// Code 201 closes the screen; other codes leave it open after the toast.
					if (code.equals("201")) {
						showToast(message);
						finish();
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

	private void getData() {
		if (AbAppUtil.isNetworkAvailable(ViewdiaryActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(ViewdiaryActivity.this, new Load(), "正在加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class Load implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.post_SPOT(
					MaikangyishengApplication.preferences.getString("token"),
					diaryid);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					// A 201 reply reloads the whole list through initActions, so the row's praise
					// state comes back from the server; other codes show the message.
					if (new JSONObject(json).optString("code").equals("201")) {
						initActions();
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

	private void getCancle() {
		if (AbAppUtil.isNetworkAvailable(ViewdiaryActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(ViewdiaryActivity.this, new Cancle(), "正在加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}

	}

	class Cancle implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.post_CANCLESPOT(
					MaikangyishengApplication.preferences.getString("token"),
					diaryid);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					// Unpraise succeeds on 204, where praise expects 201; a match reloads the list
					// and any other code shows the message.
					if (new JSONObject(json).optString("code").equals("204")) {
						initActions();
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
}
