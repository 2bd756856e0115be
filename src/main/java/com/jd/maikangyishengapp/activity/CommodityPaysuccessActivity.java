/*
 * Shows the amount just paid and a grid of recommended commodities after a purchase succeeds.
 * initViews reads the "money" extra and starts loadRecommend. Its Recommend task fills
 * commoditylist from get_SHOPRecommend and, when the list is non-empty, binds it to gv_shop.
 * Tapping a grid item opens CommoditydetailsActivity for that item's id. The order link opens
 * CommodityorderActivity and closes this screen.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CommodityGridviewAdapter;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.ExpandableGridView;

import java.util.List;

public class CommodityPaysuccessActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private RelativeLayout back_layout;
	private ExpandableGridView gv_shop;
	private TextView title_name,tv_money,tv_order;
	/**
	 * Shared by the Recommend task and onItemClick; it stays null until TaskMain assigns it, and
	 * items can only be tapped once the adapter built from it is set.
	 */
	private List<CommodityBean> commoditylist;
	private CommodityGridviewAdapter hAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoditypaysuccess);
		
		initViews();
		
		
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout)findViewById(R.id.back_layout);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("支付成功");
		tv_money = (TextView)findViewById(R.id.tv_money);
		gv_shop = (ExpandableGridView)findViewById(R.id.gv_shop);
		tv_order = (TextView)findViewById(R.id.tv_order);
		// The pay screen passes its original price string here, shown after the currency sign.
		String money = getIntent().getStringExtra("money");
		tv_money.setText("¥"+money);
		
		loadRecommend();		
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		gv_shop.setOnItemClickListener(this);
	}

	@Override
	protected void initActions() {
		

		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.tv_order:
			Intent intent = new Intent(this, CommodityorderActivity.class);		
			intent.putExtra("type", "1");
			startActivity(intent);
			// Closing this screen means Back from the order list does not return to the success
			// page.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, CommoditydetailsActivity.class);
		// The position indexes commoditylist directly because the grid's adapter was built from
		// that same list.
		intent.putExtra("id", commoditylist.get(position).getId());

		startActivity(intent);
		
	}

	private void loadRecommend(){
		if(AbAppUtil.isNetworkAvailable(this)){
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new Recommend(), "亲，正在努力加载...");		
		}else{
			showToast("亲，请检查您的网络设置");
		}
	}
	

	class Recommend implements ThreadWithProgressDialogTask{
		
		@Override
		public boolean TaskMain() {
			// Replaces the whole list each run; a null or empty result leaves the grid without an
			// adapter, so nothing is shown.
			commoditylist = MaikangyishengApplication.cRequest.get_SHOPRecommend(6,0);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
		

			return false;
		}

		@Override
		public boolean OnTaskDone() {
			if(commoditylist!=null&&commoditylist.size()>0){
				hAdapter = new CommodityGridviewAdapter(commoditylist, CommodityPaysuccessActivity.this);
				gv_shop.setAdapter(hAdapter);
			}
			return true;
		}
	}

	
}
