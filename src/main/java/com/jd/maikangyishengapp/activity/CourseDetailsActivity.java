/*
 * Shows one course's details. On creation it binds the views and reads the course id from the
 * launching intent. If the network is up, it then fetches the course with the stored token behind
 * a progress dialog. A response with code "200" becomes a MyapprenticeBean: its fields fill the
 * text views, and its resume and curriculum HTML render in two WebViews. Two tab headers switch
 * which WebView is visible, and type records the last tab tapped.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener{

	//声明控件
	private RelativeLayout back_layout;
	private TextView title_name;
	
	/**详情**/
	private LinearLayout ll_doctor;
	private LinearLayout ll_detaial;
	private TextView tv_tab1_;
	private TextView tv_tab2_;
	private RoundImageView iv_headportrait;
	private TextView tv_doctorname;
	private TextView tv_hospital;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_money;
	private TextView tv_studytime;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_number;
	private WebView we_doctor;
	private WebView we_study;
	
	/**
	 * Course id sent with the detail request; it stays null if the intent carried no "id" extra.
	 */
	private String id;
	/**
	 * Set in OnTaskDone from the response and read by showContent.
	 */
	private MyapprenticeBean dBean;
	/**
	 * Tab selection, "1" for the resume tab and "2" for the curriculum tab; only the tab clicks
	 * change it.
	 */
	private String type = "1";
	//使用universalimageloader读取网络图片
	//设置图片显示相关参数
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursedetails);
		initViews();
	}
	
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout)findViewById(R.id.back_layout);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("课程详情");
		
		ll_doctor=(LinearLayout)findViewById(R.id.ll_doctor);
		ll_detaial=(LinearLayout)findViewById(R.id.ll_detaial);
		tv_tab1_=(TextView)findViewById(R.id.tv_tab1_);
		tv_tab2_=(TextView)findViewById(R.id.tv_tab2_);
		iv_headportrait=(RoundImageView)findViewById(R.id.iv_headportrait);
		tv_doctorname=(TextView)findViewById(R.id.tv_doctorname);
		tv_hospital=(TextView)findViewById(R.id.tv_hospital);
		
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_money=(TextView)findViewById(R.id.tv_money);
		tv_studytime=(TextView)findViewById(R.id.tv_studytime);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_number=(TextView)findViewById(R.id.tv_number);
		
		we_doctor=(WebView)findViewById(R.id.we_doctor);
		// Both WebViews use the smaller text-size setting, but the CSS built in showContent still
		// forces 18px fonts on paragraphs and spans with !important.
		final WebSettings localWebSettings1 = we_doctor.getSettings();
 		localWebSettings1.setTextSize(WebSettings.TextSize.SMALLER);
		we_study=(WebView)findViewById(R.id.we_study);
		final WebSettings localWebSettings2 = we_study.getSettings();
 		localWebSettings2.setTextSize(WebSettings.TextSize.SMALLER);
 		
 		id = getIntent().getStringExtra("id");
 		
		// initEvents runs only after every view above is found, because it attaches listeners and
		// starts loading, which later writes into these views.
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_doctor.setOnClickListener(this);
		ll_detaial.setOnClickListener(this);
		//加载网络数据
		loadData();
	}

	@Override
	protected void initActions() {
	}
	
	@Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ll_doctor:
			type = "1";
			setTitleBg(type);
			break;
		case R.id.ll_detaial:
			type= "2";
			setTitleBg(type);
			break;
		default:
			break;	
        }
	}
	
	private void loadData() {
		// When offline, a toast is shown and nothing is requested; there is no retry.
		if (AbAppUtil.isNetworkAvailable(CourseDetailsActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(CourseDetailsActivity.this, new LoadLogin(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	/**
	 * TaskMain stores the raw response in json and OnTaskDone parses it, so OnTaskDone relies on
	 * TaskMain having run first.
	 */
	class LoadLogin implements ThreadWithProgressDialogTask {
		String json;
		@Override
		public boolean TaskMain() {
			// The request uses the token saved in preferences and the course id from the intent.
			json = MaikangyishengApplication.cRequest.get_Coursedetaial(MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				// A null or empty response shows the no-data toast instead of being parsed.
				if (null != json && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					String code = new JSONObject(json).optString("code");
					String data = new JSONObject(json).optString("data");
					// Only code "200" counts as success. optString returns "" for a missing key,
					// so a response without "code" reaches the else branch and toasts its message,
					// which may be empty.
					if (code.equals("200")) {
						// The "data" field must be a JSON object matching MyapprenticeBean; a
						// missing one is reported as no data.
						dBean = new Gson().fromJson(data, MyapprenticeBean.class);
						if (dBean == null) {
							showToast("亲，没有数据哦");
							// Returning here keeps showContent from running with a null bean.
							return true;
						}
						//处理显示
						showContent();
					} else {
						showToast(message);
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				// Invalid JSON is only printed to the log; the user sees no toast.
				e.printStackTrace();
			}
			return true;
		}
	}
	/**
	 * Fills every view from dBean, so it must only run after a successful parse.
	 */
	public void showContent()
	{

		if (dBean.getImg() != null) {
			// Backslashes in the image path become "//", for example "upload\a.png" turns into
			// "upload//a.png", before it is appended to the image server prefix and loaded with
			// the shared cached options.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImg().replace("\\", "//"), iv_headportrait, mOptions);
		}
		tv_doctorname.setText(dBean.getDoctor_name());
		tv_hospital.setText(dBean.getHospital());
		tv_name.setText(dBean.getName());
		// The end date is shown with the "截止" prefix.
		tv_time.setText("截止"+dBean.getEndDate());
		tv_money.setText(dBean.getTuition());
		tv_studytime.setText(dBean.getStudyDate());
		tv_address.setText(dBean.getPlace());
		tv_phone.setText(dBean.getPhone());
		tv_number.setText(dBean.getMaxNumber());
		
		// 专家简介
 		String Resume = dBean.getResume().replace("\n", "<br>").replace(" ", "&nbsp").replace("<p>", "").replace("</p>", "").replace("img&nbspsrc", "img src");
 		// The resume has newlines turned into br tags and spaces into &nbsp. Paragraph tags are
 		// stripped. Then "img&nbspsrc" is turned back into "img src", because the space
 		// replacement breaks that tag. For example, "<img src=a.png>" becomes
 		// "<img&nbspsrc=a.png>" and is then restored. Other tag attributes are left as &nbsp. The
 		// base URL lets relative image paths resolve against the show server.
 		we_doctor.loadDataWithBaseURL("http://203.0.113.10:4001/show/",
 		 		"<html><head><style type='text/css'>"
			 				+ "body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}"
			 				+ "img{margin:0;padding:0;border:0;vertical-align:top}"
			 				+ ".wrapper{box-sizing:border-box;padding:10px;width:100%}"
			 				+ "p{color:#666;line-height:1.6em}.wrapper img{height:auto!important;width:100%}"
			 				+ "p,span,p span{font-size:18px!important}</style></head>"
		 		                                          + "<body><div class='wrapper'>" + Resume + "</div></body></html>", "text/html; charset=UTF-8", null, null);
 		//学习专题
 		String Curriculum = dBean.getCurriculum().replace("\n", "<br>").replace(" ", "&nbsp").replace("<p>", "").replace("</p>", "").replace("img&nbspsrc", "img src");
 		// Uses the same wrapper, CSS and base URL as the resume view, applied to the curriculum
 		// text.
 		we_study.loadDataWithBaseURL("http://203.0.113.10:4001/show/",
 		 		"<html><head><style type='text/css'>"
			 				+ "body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}"
			 				+ "img{margin:0;padding:0;border:0;vertical-align:top}"
			 				+ ".wrapper{box-sizing:border-box;padding:10px;width:100%}"
			 				+ "p{color:#666;line-height:1.6em}.wrapper img{height:auto!important;width:100%}"
			 				+ "p,span,p span{font-size:18px!important}</style></head>"
		 		                                         + "<body><div class='wrapper'>" + Curriculum + "</div></body></html>", "text/html; charset=UTF-8", null, null);
	}
	/**
	 * Value "1" highlights the resume tab and shows only we_doctor; value "2" does the reverse.
	 * Any other value changes nothing.
	 */
	private  void setTitleBg(String type)
	{
		if(type.equals("1"))
		{
			// The selected header gets btn_tab2layer and brown text; the other gets btn_tab3layer
			// and dark grey text.
			ll_doctor.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_detaial.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
			we_doctor.setVisibility(View.VISIBLE);
			we_study.setVisibility(View.GONE);
		}
		else if(type.equals("2"))
		{
			ll_doctor.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_detaial.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
			we_doctor.setVisibility(View.GONE);
			we_study.setVisibility(View.VISIBLE);
		}
	}
}
