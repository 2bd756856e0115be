/*
 * Collects the fields of a new course, checks them and posts them to the server as one JSON
 * string. Three date views each open a fresh TimePickerDialog. The dialog's confirm callback
 * writes a zero-padded year-month-day string into the matching field and view. The introduction
 * and course-content texts come back from two other screens through onActivityResult. On submit,
 * the fields are checked in a fixed order, packed into curriculum, and sent by the post task under
 * a progress dialog; a "201" reply closes the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.dialog.TimePickerDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AnapprenticeActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface{
	
	private RelativeLayout back_layout;// 返回按钮
	private TextView title_name;
	private LinearLayout lv_submit;
	private EditText et_name, et_money, et_address, et_phone, et_number;//课程名称，费用，学习地点，联系电话，人数
	private TextView tv_time,tv_studystarttime,tv_studyendtime;//  报名截止时间，学习开始时间，学习结束时间
	private TimePickerDialog mTimePickerDialog;
	/**
	 * day and month are scratch fields shared by all three pickers and overwritten on every
	 * confirm; read them only right after a pick.
	 */
	private String day;//日
	private String month;//月
	/**
	 * Stays null until the deadline picker is confirmed. TextUtils.isEmpty treats null as empty,
	 * so submit blocks until a date is chosen.
	 */
	private String endtime;//报名截止时间
	private String studystartime;//学习开始时间
	private String studyendtime;//学习结束时间
	/**
	 * Filled only from onActivityResult; null until the profile screen returns with result code 1.
	 */
	private String introduction; //个人简介
	private String learningcourse; //课程内容
	private RelativeLayout rl_introduction,rl_learningcourse;
	
	/**
	 * Built on submit just before post() runs, and read by the post task's TaskMain.
	 */
	private String curriculum;//json
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anapprentice);
		// initViews goes on to initEvents, but initActions is not called, so nothing is loaded
		// until the user submits.
		initViews();
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout)findViewById(R.id.back_layout);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("我要收徒");
		lv_submit=(LinearLayout)findViewById(R.id.lv_submit);
		et_name=(EditText)findViewById(R.id.et_name);
		et_money=(EditText)findViewById(R.id.et_money);
		tv_time=(TextView)findViewById(R.id.tv_time);
		et_address=(EditText)findViewById(R.id.et_address);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_number=(EditText)findViewById(R.id.et_number);
		tv_studystarttime=(TextView)findViewById(R.id.tv_studystarttime);
		tv_studyendtime=(TextView)findViewById(R.id.tv_studyendtime);
		rl_introduction=(RelativeLayout)findViewById(R.id.rl_introduction);
		rl_learningcourse=(RelativeLayout)findViewById(R.id.rl_learningcourse);
		initEvents();
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		lv_submit.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_studystarttime.setOnClickListener(this);
		tv_studyendtime.setOnClickListener(this);
		rl_introduction.setOnClickListener(this);
		rl_learningcourse.setOnClickListener(this);
		
	}

	/**
	 * 初始化动作
	 */
	@Override
	protected void initActions() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			// The callback reads the mTimePickerDialog field, not a local, so it takes its values
			// from the dialog most recently created by any of the three date views.
			mTimePickerDialog = new TimePickerDialog(AnapprenticeActivity.this);
			mTimePickerDialog.showDateAndTimePickerDialog();
			mTimePickerDialog.setListener(new TimePickerDialog.TimePickerDialogInterface() {
				
				@Override
				public void positiveListener() {
					int year = mTimePickerDialog.getYear();
					int m = mTimePickerDialog.getMonth();
					int d = mTimePickerDialog.getDay();
					// Pads to two digits so the string fits the yyyy-MM-dd pattern parsed on
					// submit: m = 3 becomes "03", while m = 11 stays "11".
					if (m < 10) {
						month = "0" + m;
					} else {
						month =  "" + m;
					}
					if (d < 10) {
						day = "0" + d;
					} else {
						day =  "" + d;
					}
					// Result has the form year-MM-dd, for example "Y-03-07" for m = 3, d = 7.
					endtime = year + "-" + month + "-" + day;
					tv_time.setText(endtime);
				}
				
				@Override
				public void negativeListener() {
					
				}
			});
			break;
		case R.id.tv_studystarttime:
			// Same picker flow as the deadline, but it stores the study start date.
			mTimePickerDialog = new TimePickerDialog(AnapprenticeActivity.this);
			mTimePickerDialog.showDateAndTimePickerDialog();
			mTimePickerDialog.setListener(new TimePickerDialog.TimePickerDialogInterface() {
				
				@Override
				public void positiveListener() {
					int year = mTimePickerDialog.getYear();
					int m = mTimePickerDialog.getMonth();
					int d = mTimePickerDialog.getDay();
					if (m < 10) {
						month = "0" + m;
					} else {
						month =  "" + m;
					}
					if (d < 10) {
						day = "0" + d;
					} else {
						day =  "" + d;
					}
					studystartime = year + "-" + month + "-" + day;
					tv_studystarttime.setText(studystartime);
				}
				
				@Override
				public void negativeListener() {
					
				}
			});
			break;
		case R.id.tv_studyendtime:
			// Same picker flow again, storing the study end date that is checked against the start
			// date on submit.
			mTimePickerDialog = new TimePickerDialog(AnapprenticeActivity.this);
			mTimePickerDialog.showDateAndTimePickerDialog();
			mTimePickerDialog.setListener(new TimePickerDialog.TimePickerDialogInterface() {
				
				@Override
				public void positiveListener() {
					int year = mTimePickerDialog.getYear();
					int m = mTimePickerDialog.getMonth();
					int d = mTimePickerDialog.getDay();
					if (m < 10) {
						month = "0" + m;
					} else {
						month =  "" + m;
					}
					if (d < 10) {
						day = "0" + d;
					} else {
						day =  "" + d;
					}
					studyendtime = year + "-" + month + "-" + day;
					tv_studyendtime.setText(studyendtime);
				}
				
				@Override
				public void negativeListener() {
					
				}
			});
			break;
		case R.id.rl_introduction:
			// Sends the current text so the editor can show it again. Both editors use request
			// code 1, so onActivityResult tells them apart by result code.
			Intent intent1=new Intent(this, PersonalprofileActivity.class);
			intent1.putExtra("introduction", introduction);
			startActivityForResult(intent1, 1);
			break;
		case R.id.rl_learningcourse:
			Intent intent=new Intent(this, LearningCourseActivity.class);
			intent.putExtra("learningcourse", learningcourse);
			startActivityForResult(intent, 1);
			break;
		case R.id.lv_submit:
			// The checks run in screen order. The first missing field shows its toast and returns,
			// so only one message appears per tap.
			if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
				showToast("请输入课程名称");
				return;
			}
			if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
				showToast("请输入课程学费");
				return;
			}
			if (TextUtils.isEmpty(endtime)) {
				showToast("请输入截止时间");
				return;
			}
			if (TextUtils.isEmpty(studystartime)) {
				showToast("请输入学习开始时间");
				return;
			}
			if (TextUtils.isEmpty(studyendtime)) {
				showToast("请输入学习结束时间");
				return;
			}
			// Uses the same yyyy-MM-dd pattern the pickers produce, so parsing lines up with the
			// stored strings.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date startime;
			try {
				startime = dateFormat.parse(studystartime);
				// This local endtime hides the deadline field only inside the try; the JSON below
				// still uses the field.
				Date endtime =dateFormat.parse(studyendtime); 
			    // Blocks only a start later than the end; equal dates pass. A start of "…-05" with
			    // an end of "…-04" is rejected. If either string fails to parse, the exception is
			    // printed and the checks go on.
			    if(startime.getTime() > endtime.getTime()) {
			    	showToast("开始时间不能晚于结束时间");
			    	return;
			    }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// These checks come after the date comparison, so a bad date order is reported before
			// a missing address.
			if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
				showToast("请输入学习地点");
				return;
			}
			if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
				showToast("请输入联系电话");
				return;
			}
			if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
				showToast("请输入课程上限人数");
				return;
			}
			if (TextUtils.isEmpty(introduction)) {
				showToast("请填写个人简介");
				return;
			}
			if (TextUtils.isEmpty(learningcourse)) {
				showToast("请填写课程内容");
				return;
			}
			
			// The emptiness checks used trimmed text, but the values put below are the raw field
			// text, surrounding spaces included.
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject = new JSONObject();
				jsonObject.put("curriculum", learningcourse);//课程内容
				jsonObject.put("endDate", endtime);//报名截止时间
				jsonObject.put("name", et_name.getText().toString());//课程名字
				jsonObject.put("place", et_address.getText().toString());//学习地点
				jsonObject.put("resume", introduction);//个人简介
				// Both study dates are joined into one string, so "A" and "B" are sent as "A到B".
				jsonObject.put("studyDate", studystartime + "到" + studyendtime);//学习日期
				jsonObject.put("tuition", et_money.getText().toString());//课程学费
				jsonObject.put("phone", et_phone.getText().toString());//联系电话
				jsonObject.put("maxNumber", et_number.getText().toString());//上限人数
			} catch (JSONException e) {
				e.printStackTrace();
			}
			curriculum = jsonObject.toString();
			// post() checks the network itself; without a connection nothing is sent and the
			// filled form is kept.
			post();
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	//发布课程
	private void post(){
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new post(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	/**
	 * The task's json field carries the server reply from TaskMain to OnTaskDone.
	 */
	class post implements ThreadWithProgressDialogTask {
		String json;
		@Override
		public boolean TaskMain() {
			// Sends the saved login token with the prepared curriculum JSON.
			json=MaikangyishengApplication.cRequest.post_Course(MaikangyishengApplication.preferences.getString("token"), curriculum);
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
					String message=new JSONObject(json).optString("message");
					// Success here is code "201". The screen shows a toast and closes; any other
					// code shows the server message and keeps the form open.
					if(new JSONObject(json).optString("code").equals("201")){
						showToast("课程创建成功");
						finish();
					}else{
						showToast(message);
					}
				}else{
					showToast("亲，没有数据哦");
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// OnTaskDone returns true on every path.
			return true;
		}
	}

	/**
	 * Left empty; each picker is given its own anonymous listener in onClick instead.
	 */
	@Override
	public void positiveListener() {
		
	}

	@Override
	public void negativeListener() {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The result code, not the request code, decides which text came back: 1 is the
		// introduction and 2 is the course content. Any other code, such as RESULT_CANCELED (0),
		// leaves both fields as they were without reading the intent.
		if (resultCode==1) {// 个人简介
			introduction=intent.getExtras().getString("introduction");
		}else if(resultCode==2){// 课程内容
			learningcourse=intent.getExtras().getString("learningcourse");
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	

}
