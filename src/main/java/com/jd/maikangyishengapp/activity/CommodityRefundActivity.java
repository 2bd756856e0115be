/*
 * Lets the user request a refund for one commodity order, identified by the "id" extra. Opening
 * the screen runs loaddata, which fetches the order through get_SHOPORDERTIAL and shows its price,
 * order number and items. Tapping register_layout checks that the reason box is not blank and runs
 * confirm, which sends put_SHOPREFUNDS with the id, token and reason. On code "200" it sets result
 * code 1 and finishes, so the calling screen can react in onActivityResult.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MyCommodityorderziAdapter;
import com.jd.maikangyishengapp.bean.MyCommodityOrderBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityRefundActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout back_layout,rl_right;
	private EditText edit_resion;
	private TextView tv_money,tv_name,title_name;
	private LinearLayout register_layout;
	private ListView lv_commodity;
	private String id;
	private MyCommodityOrderBean dBean;
	private MyCommodityorderziAdapter ziadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoditrefund);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout)findViewById(R.id.back_layout);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("申请退款");
		id = getIntent().getStringExtra("id");
		tv_name = (TextView)findViewById(R.id.tv_name);
		register_layout = (LinearLayout)findViewById(R.id.register_layout);
		edit_resion = (EditText)findViewById(R.id.edit_resion);
		tv_money = (TextView)findViewById(R.id.tv_money);
		lv_commodity = (ListView)findViewById(R.id.lv_commodity);
		rl_right = (RelativeLayout)findViewById(R.id.rl_right);
		// 8 is View.GONE, so the title bar's right-hand button is hidden on this screen.
		rl_right.setVisibility(8);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		register_layout.setOnClickListener(this);
		// The order load starts here, after the listeners are set, and runs once each time the
		// activity is created.
		loadingData();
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
		case R.id.register_layout:
			// The trimmed text is used only for the blank check; the request later reads the
			// untrimmed field text.
			String resion = edit_resion.getText().toString().trim();
			if(android.text.TextUtils.isEmpty(resion)){
				showToast("请您填写申请退款原因");
			}else{
				confirm();
			}
		
			break;

		default:
			break;
		}
	}
	

	
private void loadingData(){
		
		if(AbAppUtil.isNetworkAvailable(this)){
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new loaddata(), "亲，正在努力加载...");		
		}else{
			showToast("亲，请检查您的网络设置");
		}
		
		
		
	}
	
	class loaddata implements ThreadWithProgressDialogTask{
		
		@Override
		public boolean TaskMain() {
			// The order id from the intent is used with the stored token; if the extra is missing,
			// id is null.
			dBean = MaikangyishengApplication.cRequest.get_SHOPORDERTIAL(MaikangyishengApplication.preferences.getString("token"),id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
		

			return false;
		}

		@Override
		public boolean OnTaskDone() {

			
			// A non-null bean whose toString is non-empty counts as loaded; otherwise only a toast
			// appears.
			if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
			
					// The price string is parsed as a double and reformatted; for example, "30"
					// becomes 30.0 before DoubletostringUtils formats it.
					tv_money.setText("¥"+DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPrice())));
					tv_name.setText("订单编号："+dBean.getOrderNumber());
					// The adapter gets the order's commodity list and status, with an empty string
					// as its last argument.
					ziadapter = new MyCommodityorderziAdapter(dBean.getCommoditys(),CommodityRefundActivity.this,dBean.getStatus(),"");
					lv_commodity.setAdapter(ziadapter);
					
				
			}else{
				showToast("亲，没有数据哦");
			}
			return true;
		}
	}
	
private void confirm(){
		
		if(AbAppUtil.isNetworkAvailable(this)){
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new confirm(), "亲，正在努力加载...");		
		}else{
			showToast("亲，请检查您的网络设置");
		}
		
		
		
	}
	
	class confirm implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			// Reads the reason from edit_resion on the task side, as typed and untrimmed.
			json = MaikangyishengApplication.cRequest.put_SHOPREFUNDS(id, MaikangyishengApplication.preferences.getString("token"), edit_resion.getText().toString());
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
					String message =  new JSONObject(json).optString("message");
					String code =  new JSONObject(json).optString("code");
					// The server's message is shown for every code, so failures are explained and
					// successes are confirmed.
					showToast(message);
					if(code.equals("200")){
						Intent intent = new Intent();
						// Result code 1 with an empty intent tells the caller that the refund
						// request was accepted.
						setResult(1, intent);
						finish();
					}
					
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	
}
