/*
 * Registration form: when it opens, it fetches the user's saved registration info and fills the
 * fields, lets the user pick a sex with two image toggles, and on submit posts the fields as JSON.
 * Loading runs through initViews, initEvents, loadData, the LoadLogin task and then showContent.
 * Submitting builds the JSON into personnel and starts the post task, which sends it with the
 * token and the id taken from the starting Intent. The fields sex, personnel and id carry values
 * from the UI code to the post task.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.RegistrationinformationBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout,rl_right;
    private TextView title_name;
    private EditText et_name,et_age,et_phone,et_wx,et_yx,et_school,et_education,
            et_hospital,et_project,et_experience,et_remarks;
    private RegistrationinformationBean dBean;
    private ImageView iv_man,iv_woman;
    /**
     * "1" shows as male and "0" as female; the value is sent as is under the "sex" key.
     */
    private String sex="1";
    /**
     * id comes from the Intent extra "id"; personnel holds the JSON text built on submit and is
     * read by the post task.
     */
    private String id,personnel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initViews();
    }
    @Override
    protected void initViews() {
        back_layout=(RelativeLayout) findViewById(R.id.back_layout);
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText("我要报名");
        rl_right=(RelativeLayout) findViewById(R.id.rl_right);
        et_name=(EditText)findViewById(R.id.et_name);
        et_age=(EditText)findViewById(R.id.et_age);
        iv_man=(ImageView)findViewById(R.id.iv_man);
        iv_woman=(ImageView)findViewById(R.id.iv_woman);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_wx=(EditText)findViewById(R.id.et_wx);
        et_yx=(EditText)findViewById(R.id.et_yx);
        et_school=(EditText)findViewById(R.id.et_school);
        et_education=(EditText)findViewById(R.id.et_education);
        et_hospital=(EditText)findViewById(R.id.et_hospital);
        et_project=(EditText)findViewById(R.id.et_project);
        et_experience=(EditText)findViewById(R.id.et_experience);
        et_remarks=(EditText)findViewById(R.id.et_remarks);
        // Read once here and passed unchanged to post_signup2 on every submit.
        id=getIntent().getStringExtra("id");
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        iv_man.setOnClickListener(this);
        iv_woman.setOnClickListener(this);
        // Loading starts only after every view is found, so showContent can fill them when the
        // task finishes.
        loadData();
    }
    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // Only the name is required; every other field is sent even when empty.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast("请输入姓名");
                    return ;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject();
                    // Values are the raw, untrimmed text, so age and phone go out as strings, e.g.
                    // age typed as "30" is sent as "30".
                    jsonObject.put("age",et_age.getText().toString());
                    jsonObject.put("education",et_education.getText().toString());
                    jsonObject.put("email",et_yx.getText().toString());
                    jsonObject.put("experience",et_experience.getText().toString());
                    jsonObject.put("goodat",et_project.getText().toString());
                    jsonObject.put("hospital",et_hospital.getText().toString());
                    jsonObject.put("name",et_name.getText().toString());
                    jsonObject.put("phone",et_phone.getText().toString());
                    jsonObject.put("remarks",et_remarks.getText().toString());
                    jsonObject.put("school",et_school.getText().toString());
                    jsonObject.put("sex",sex);
                    jsonObject.put("wechat",et_wx.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Must be set before post(), because the post task reads this field when it runs.
                personnel=jsonObject.toString();
                post();
                break;
            case R.id.iv_man:
                sex="1";
                // btn_choose2 marks the chosen option and btn_choose1 the other, here and in
                // showContent.
                iv_man.setImageResource(R.drawable.btn_choose2);
                iv_woman.setImageResource(R.drawable.btn_choose1);
                break;
            case R.id.iv_woman:
                sex="0";
                iv_man.setImageResource(R.drawable.btn_choose1);
                iv_woman.setImageResource(R.drawable.btn_choose2);
                break;
        }
    }
    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    public void showContent(){
        // Called only after LoadLogin parses a non-null bean with code "200"; it overwrites
        // anything already typed.
        et_name.setText(dBean.getName());
        et_age.setText(dBean.getAge());
        et_phone.setText(dBean.getPhone());
        et_wx.setText(dBean.getWechat());
        et_yx.setText(dBean.getEmail());
        et_school.setText(dBean.getSchool());
        et_education.setText(dBean.getEducation());
        et_hospital.setText(dBean.getHospital());
        et_project.setText(dBean.getGoodat());
        et_experience.setText(dBean.getExperience());
        et_remarks.setText(dBean.getRemarks());
        // A missing sex keeps the current value; any value other than "0" shows as male.
        if(dBean.getSex()!=null){
            sex=dBean.getSex();
        }
        if(sex.equals("0")){
            iv_man.setImageResource(R.drawable.btn_choose1);
            iv_woman.setImageResource(R.drawable.btn_choose2);
        }else{
            iv_man.setImageResource(R.drawable.btn_choose2);
            iv_woman.setImageResource(R.drawable.btn_choose1);
        }
    }
    private void post(){
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    class post implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // Sends the token, the JSON form and the id from the Intent.
            json= MaikangyishengApplication.cRequest.post_signup2(MaikangyishengApplication.preferences.getString("token"),personnel,id);
            return true;
        }
        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
        @Override
        public boolean OnTaskDone() {
            try {
                if ((json!=null)&&(!json.equals(""))){
                    String message = new JSONObject(json).optString("message");
                    String  code = new JSONObject(json).optString("code");
                    // Success here is code "201", unlike the "200" the load checks; any other code
                    // shows the server message and keeps the form open.
                    if(code.equals("201")){
                        showToast("报名成功");
                        finish();
                    }else{
                        showToast(message);
                    }
                }else {
                    showToast("亲，没有数据哦");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }
    class LoadLogin implements ThreadWithProgressDialogTask{
        String json;
        @Override
        public boolean TaskMain() {
            // Fetches the saved registration info for the token, used only to prefill the form.
            json= MaikangyishengApplication.cRequest.get_Registrationinformation(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }
        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
        @Override
        public boolean OnTaskDone() {
            try {
                if ((json!=null)&&(!json.equals(""))){
                    String code=new JSONObject(json).optString("code");
                    String data=new JSONObject(json).optString("data");
                    // A code other than "200" leaves the form as it is with no message.
                    if(code.equals("200")){
                        // Gson can yield null, e.g. for empty data, so showContent runs only on a
                        // non-null bean.
                        dBean=new Gson().fromJson(data,RegistrationinformationBean.class);
                        if(dBean!=null){
                            showContent();
                        }
                    }
                }else {
                    showToast("亲，没有数据哦");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }
}
