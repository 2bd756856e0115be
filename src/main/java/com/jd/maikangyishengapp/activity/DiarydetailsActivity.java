/*
 * Loads one diary by the "id" extra and fills the detail views when the request returns. initViews
 * reads the id and, through initEvents and initActions, starts the loaddata task behind a progress
 * dialog. That task's OnTaskDone is the only place the views are filled.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.DiaryimgGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.DiaryBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记详情：打开时带日记 id（"id"），整篇显示：第几天、日期、全文、图片、浏览、评论和点赞数
 */
public class DiarydetailsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private TextView tv_day, tv_data, tv_content, tv_all, tv_payment, tv_guanzhunumber;
	private View ll_tu;
	private MkGridView gv_gnzj;
	/**
	 * Read from the launching intent before initActions runs, because loaddata sends it with the
	 * request.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diarydetails);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("日记详情");
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_guanzhunumber = (TextView) findViewById(R.id.tv_guanzhunumber);
		ll_tu = findViewById(R.id.ll_tu);
		gv_gnzj = (MkGridView) findViewById(R.id.gv_gnzj);
		id = getIntent().getStringExtra("id");
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		initActions();
	}

	@Override
	protected void initActions() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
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

	/**
	 * TaskMain fetches into dBean and OnTaskDone displays it; the network check in initActions
	 * decides whether the task runs at all.
	 */
	class loaddata implements ThreadWithProgressDialogTask {
		private DiaryBean dBean;

		@Override
		public boolean TaskMain() {
			dBean = MaikangyishengApplication.cRequest.get_DIARYDETAIAL(
					MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// A null result, or a diary without an id, counts as no data and leaves the views
			// empty.
			if (dBean == null || dBean.getId() == null) {
				showToast("亲，没有数据哦");
				return true;
			}
			tv_day.setText("治疗后的第" + dBean.getDays() + "天");
			tv_data.setText(dBean.getDate());
			tv_content.setText(dBean.getTexts());
			// String concatenation turns each count into text for setText.
			tv_all.setText("" + dBean.getBrowse_num());
			tv_payment.setText("" + dBean.getComment());
			tv_guanzhunumber.setText("" + dBean.getPraise());
			List<BannerBean> pictures = new ArrayList<BannerBean>();
			if (!TextUtils.isEmpty(dBean.getImg())) {
				// img holds comma-separated paths, and each one becomes a BannerBean with the path
				// as both id and picture. Example: "a.jpg,b.jpg" gives two entries. split drops
				// trailing empty pieces but keeps inner ones.
				for (String path : dBean.getImg().split(",")) {
					BannerBean picture = new BannerBean();
					picture.setId(path);
					picture.setPicture(path);
					pictures.add(picture);
				}
			}
			// The picture section shows only when at least one path was found; the grid gets an
			// adapter even when it is empty.
			ll_tu.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
			gv_gnzj.setAdapter(new DiaryimgGridviewAdapter(pictures, DiarydetailsActivity.this));
			return true;
		}
	}
}
