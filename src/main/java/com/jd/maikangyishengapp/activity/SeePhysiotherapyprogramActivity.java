/*
 * Shows a read-only physiotherapy plan for one order. onCreate binds the layout views, reads the
 * order id from the launching intent, wires the click listeners and starts a load, but only when
 * the network is available. The inner task fetches the plan into dBean using the stored token and
 * the order id. Its done callback then fills the patient, cycle, price and contact fields, splits
 * comma-separated image and habit strings into lists, and loads thumbnails into the two image
 * groups. dBean is the state shared by the task and the click handler: tapping a thumbnail opens
 * PicViewerActivity with that group's whole image string and the tapped index.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.HabitGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.PhysiotherapypogramBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SeePhysiotherapyprogramActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private RelativeLayout rl_right;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_age;
	private TextView tv_zy;
	private TextView tv_address;
	private TextView tv_gms;
	private TextView tv_jwbs;
	private TextView tv_condition;
	private TextView tv_llzq;
	private TextView tv_time;
	private TextView tv_xg;
	private TextView tv_llprice;
	private TextView tv_clprice;
	private TextView tv_yyprice;
	private TextView tv_allprice;
	private TextView tv_content;
	private TextView tv_llzq1;
	private GridView gv_main;
	private HabitGridviewAdapter habitGridviewAdapter;
	/**
	 * Rebuilt in OnTaskDone from the comma-separated habit string; each piece becomes a BookBean
	 * whose book name holds one habit, and the list backs the grid adapter.
	 */
	private ArrayList<BookBean> habitlist = new ArrayList<BookBean>();
	/**
	 * Holds the pieces of getImg1 split on commas; only the first two are displayed, in iv_1 and
	 * iv_2.
	 */
	private ArrayList<BannerBean> Bannerlist = new ArrayList<BannerBean>();
	/**
	 * Holds the pieces of getImg2; its size decides which of iv_3, iv_4 and iv_5 get an image or
	 * are hidden.
	 */
	private ArrayList<BannerBean> Bannerlist2 = new ArrayList<BannerBean>();
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;
	/**
	 * A single static options object used by every thumbnail load here, caching images in memory
	 * and on disk.
	 */
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private TextView tv_symptom;
	private LinearLayout ll_bg;
	/**
	 * Read from the "orderId" extra and sent with the token in the fetch.
	 */
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seephysiotherapyprogram);
		// initViews calls initEvents, which calls initActions, which starts the load, so all views
		// and orderId are set before the fetch begins.
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		// The right-hand header action is hidden because this screen only displays the plan.
		rl_right.setVisibility(View.GONE);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("查看康复理疗方案");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_zy = (TextView) findViewById(R.id.tv_zy);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_gms = (TextView) findViewById(R.id.tv_gms);
		tv_jwbs = (TextView) findViewById(R.id.tv_jwbs);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tv_llzq = (TextView) findViewById(R.id.tv_llzq);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_xg = (TextView) findViewById(R.id.tv_xg);
		tv_llprice = (TextView) findViewById(R.id.tv_llprice);
		tv_clprice = (TextView) findViewById(R.id.tv_clprice);
		tv_yyprice = (TextView) findViewById(R.id.tv_yyprice);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_llzq1 = (TextView) findViewById(R.id.tv_llzq1);
		gv_main = (GridView) findViewById(R.id.gv_main);
		tv_symptom = (TextView) findViewById(R.id.tv_symptom);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		iv_5 = (ImageView) findViewById(R.id.iv_5);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		Intent intent = getIntent();
		// Must be read before initEvents runs, because that chain ends in the fetch that sends
		// orderId.
		orderId = intent.getStringExtra("orderId");
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		initActions();
	}

	@Override
	protected void initActions() {
		loadingData();
	}

	/**
	 * The image listeners read dBean. Tapping before the load finishes, or after it returns null,
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.back_layout && dBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// iv_1 and iv_2 both pass the full getImg1 string, and the position extra (0 or 1) tells
		// the viewer which comma-separated piece was tapped; iv_3 to iv_5 do the same with getImg2
		// and positions 0 to 2.
		case R.id.iv_1:// 第一张图
			Intent intent = new Intent(SeePhysiotherapyprogramActivity.this,
					PicViewerActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("position", 0);
			intent.putExtra("img", dBean.getImg1());
			intent.putExtras(bundle2);
			startActivity(intent);
			break;
		case R.id.iv_2://第二张图
			Intent intent1 = new Intent(SeePhysiotherapyprogramActivity.this,
					PicViewerActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("position", 1);
			intent1.putExtra("img", dBean.getImg1());
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.iv_3:// 第一张
			Intent intent3 = new Intent(SeePhysiotherapyprogramActivity.this,
					PicViewerActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("position", 0);
			intent3.putExtra("img", dBean.getImg2());
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.iv_4:// 第二
			Intent intent4 = new Intent(SeePhysiotherapyprogramActivity.this,
					PicViewerActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("position", 1);
			intent4.putExtra("img", dBean.getImg2());
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.iv_5:// 第三张
			Intent intent5 = new Intent(SeePhysiotherapyprogramActivity.this,
					PicViewerActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("position", 2);
			intent5.putExtra("img", dBean.getImg2());
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	/**
	 * Written by TaskMain and read by OnTaskDone and onClick; it stays null until a fetch returns
	 * a plan.
	 */
	private PhysiotherapypogramBean dBean;

	// 加载数据
	private void loadingData() {
		if (AbAppUtil.isNetworkAvailable(SeePhysiotherapyprogramActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(SeePhysiotherapyprogramActivity.this, new loaddata(),
					"亲，正在努力加载...");
		} else {
			// No task runs in this branch, so dBean stays null and only the back button responds.
			showToast("亲，请检查您的网络设置");
		}
	}

	/**
	 * TaskMain only fetches, and OnTaskDone only applies the result to the views; they share dBean
	 * rather than a return value.
	 */
	class loaddata implements ThreadWithProgressDialogTask {
		public boolean TaskMain() {
			dBean = MaikangyishengApplication.cRequest
					.get_SeePhybyfworder(MaikangyishengApplication.preferences
							.getString("token"), orderId);
			// Returns true whatever the fetch gave; a null result is handled in OnTaskDone with
			// the no-data toast.
			return true;
		}

		public boolean OnTaskDone() {
			if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
				if (dBean.getImg1() != null) {
					Bannerlist = new ArrayList<BannerBean>();
					// Example: "a.jpg,b.jpg,c.jpg" yields three entries, but only a.jpg and b.jpg
					// reach the screen.
					String[] split =dBean.getImg1().split(",");
					for (String substr : split) {
						BannerBean bannerBeane = new BannerBean();
						bannerBeane.setPicture(substr);
						Bannerlist.add(bannerBeane);
					}
					// Each URL is the fixed base path plus the piece with every backslash turned
					// into two forward slashes, so a stored "x\y.jpg" is requested as "x//y.jpg"
					// under that base.
					ImageLoader.getInstance().displayImage(
							"http://203.0.113.10:4001/show/"
									+ Bannerlist.get(0).getPicture()
											.replace("\\", "//"), iv_1,
							mOptions);
					// Guards get(1); with a single first-group image, iv_2 keeps whatever the
					// layout gives it.
					if (Bannerlist.size() > 1) {
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist.get(1).getPicture()
												.replace("\\", "//"), iv_2,
								mOptions);
					}
				}
				// Unlike the null check on getImg1, an empty second-group string also hides the
				// whole ll_bg section.
				if (!TextUtils.isEmpty(dBean.getImg2())) {
					Bannerlist2 = new ArrayList<BannerBean>();
					String[] split = dBean.getImg2().split(",");
					for (String substr : split) {
						BannerBean bannerBeane = new BannerBean();
						bannerBeane.setPicture(substr);
						Bannerlist2.add(bannerBeane);
					}
					// The size checks are exclusive. Size 1 fills iv_3 and hides iv_4 and iv_5;
					// size 2 fills iv_3 and iv_4 and hides iv_5; size 3 fills all three. A string
					// of only commas, such as ",", splits to an empty array and hides the section
					// here.
					if (Bannerlist2.size() == 0) {
						ll_bg.setVisibility(View.GONE);
					} 
					if (Bannerlist2.size() == 1) {
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(0).getPicture()
												.replace("\\", "//"), iv_3,
								mOptions);
						iv_4.setVisibility(View.GONE);
						iv_5.setVisibility(View.GONE);
					} 
					if (Bannerlist2.size() == 2) {
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(0).getPicture()
												.replace("\\", "//"), iv_3,
								mOptions);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(1).getPicture()
												.replace("\\", "//"), iv_4,
								mOptions);
						iv_5.setVisibility(View.GONE);
					} 
					if (Bannerlist2.size() == 3) {
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(0).getPicture()
												.replace("\\", "//"), iv_3,
								mOptions);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(1).getPicture()
												.replace("\\", "//"), iv_4,
								mOptions);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:4001/show/"
										+ Bannerlist2.get(2).getPicture()
												.replace("\\", "//"), iv_5,
								mOptions);
					}
				} else {
					ll_bg.setVisibility(View.GONE);
				}
				tv_name.setText(dBean.getName());
				tv_symptom.setText(dBean.getRemark());
				// Any value other than "0" shows male, including a missing gender.
				if ("0".equals(dBean.getGender())) {
					tv_sex.setText("女");
				} else {
					tv_sex.setText("男");
				}
				tv_phone.setText(dBean.getMphone());
				tv_age.setText(dBean.getAge());
				tv_zy.setText(dBean.getJob());
				tv_address.setText(dBean.getAddress());
				tv_gms.setText(dBean.getAllergy());
				tv_jwbs.setText(dBean.getDisease());
				tv_condition.setText(dBean.getBodystatus());
				// tv_llzq and tv_llzq1 show the same cycle and day text, the second in
				// parentheses. Example: cycle 2 and day 14 give "2个疗程/14天" and "(2个疗程/14天)".
				tv_llzq.setText(dBean.getCycle() + "个疗程/" + dBean.getDay()
						+ "天");
				tv_llzq1.setText("(" + dBean.getCycle() + "个疗程/"
						+ dBean.getDay() + "天)");
				// Start and end times are joined by "至" into one range string.
				tv_time.setText(dBean.getStart_time() + "至" + dBean.getEnd_time());
				tv_xg.setText(dBean.getEffect());
				tv_llprice.setText(dBean.getCure_price());
				tv_clprice.setText(dBean.getOut_price());
				tv_yyprice.setText(dBean.getBespoke_price());
				tv_allprice.setText(dBean.getTotal_price());
				// tv_content receives the dphone value of the bean.
				tv_content.setText(dBean.getDphone());
				// The grid gets an adapter only when a habit string exists; otherwise it stays
				// empty.
				if (dBean.getHabit() != null) {
					habitlist = new ArrayList<BookBean>();
					String[] split = dBean.getHabit().split(",");
					for (String substr : split) {
						BookBean bean = new BookBean();
						bean.setBookname(substr);
						habitlist.add(bean);
					}
					habitGridviewAdapter = new HabitGridviewAdapter(habitlist,
							SeePhysiotherapyprogramActivity.this);
					gv_main.setAdapter(habitGridviewAdapter);
				}
			} else {
				// Reached when dBean is null or its toString is empty; the fields keep their
				// layout defaults, and with a null bean the image taps stay inert.
				showToast("亲，没有数据哦");
			}
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			// Returns false; how the dialog helper uses this value is decided inside that helper.
			return false;
		}
	}
}
