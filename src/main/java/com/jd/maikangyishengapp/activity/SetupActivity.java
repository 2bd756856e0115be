/*
 * Drives the settings screen, where one click handler serves every row: it opens other screens,
 * clears the cache, checks for an update, dials customer service or logs the user out. On creation
 * it shows the cache size and, when a network is available, queues a task that fetches the service
 * phone number into phone and its label. Cache clearing goes through a progress dialog and a
 * delayed message to the handler, which clears and re-measures. On Android 6.0 and later, update
 * checks and calls first request runtime permission, and the permission callback resumes the
 * action by request code.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.AppManager;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.dialog.ProgressAlertDialog;
import com.jd.maikangyishengapp.dialog.QuitDialog;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.DataCleanManager;
import com.jd.maikangyishengapp.uitl.SoftUpdate;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 *
 * */
public class SetupActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout,rl_personaldata,rl_changepassword;
    private TextView title_name;
    private RelativeLayout rl_address;
    private RelativeLayout rl_clean;
    private TextView tv_hc;
    private TextView tv_versionname;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_agreement;
    private RelativeLayout rl_update,rl_outpatientdepartment;
    private RelativeLayout rl_customerservice;
    private LinearLayout ll_signout;
    private RelativeLayout rl_worktime;
    /**
     * phone holds the customer service number once the fetch succeeds; json holds the raw response
     * text that the task's get step writes and its update step reads.
     */
    private String phone,json;
    private TextView tv_phone;


    /**
     * Progress dialog shown while the cache is cleared; it is created in clearApp and dismissed by
     * the handler, so the handler relies on clearApp having run first.
     */
    private ProgressAlertDialog dialog;
    private AbTaskQueue mAbTaskQueue = null;
    AbTaskItem item1;
    /**
     * Last cache size text from DataCleanManager; it is empty until the first read succeeds, and
     * it is compared with "0K" to decide whether there is anything to clear.
     */
    private String dataS = "";
    private Handler messageHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    DataCleanManager.clearAllCache(SetupActivity.this);
                    // dataS still holds the size measured before the clear, so the toast reports
                    // what was removed, e.g. "2.5M" gives "已清除缓存2.5M"; getDataSise then replaces
                    // it with the new size.
                    showToast("已清除缓存"+dataS);
                    getDataSise();
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_setup);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout)findViewById(R.id.back_layout);
        title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("设置");
        rl_personaldata=(RelativeLayout)findViewById(R.id.rl_personaldata);
        rl_changepassword=(RelativeLayout)findViewById(R.id.rl_changepassword);
        rl_address=(RelativeLayout)findViewById(R.id.rl_address);
        rl_clean = (RelativeLayout)findViewById(R.id.rl_clean);
        rl_feedback = (RelativeLayout)findViewById(R.id.rl_feedback);
        rl_agreement = (RelativeLayout)findViewById(R.id.rl_agreement);
        rl_update = (RelativeLayout)findViewById(R.id.rl_update);
        rl_customerservice = (RelativeLayout)findViewById(R.id.rl_customerservice);
        ll_signout = (LinearLayout)findViewById(R.id.ll_signout);
        rl_worktime=(RelativeLayout)findViewById(R.id.rl_worktime);
        tv_hc=(TextView)findViewById(R.id.tv_hc);
        tv_versionname=(TextView)findViewById(R.id.tv_versionname);
        tv_versionname.setText("当前版本："+"1.0.7");
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        rl_outpatientdepartment=(RelativeLayout)findViewById(R.id.rl_outpatientdepartment);
        // loadphone runs before initEvents, so the phone request is already queued when the click
        // listeners are attached.
        loadphone();
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_personaldata.setOnClickListener(this);
        rl_changepassword.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_clean.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_agreement.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_customerservice.setOnClickListener(this);
        ll_signout.setOnClickListener(this);
        rl_worktime.setOnClickListener(this);
        rl_outpatientdepartment.setOnClickListener(this);
        // Reading the cache size here fills tv_hc and dataS, which the clear row's check depends
        // on.
        getDataSise();
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_personaldata:
                Intent intent6=new Intent(SetupActivity.this,EditpersonaldataActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_changepassword:
                Intent intent4=new Intent(SetupActivity.this,ModifypasswordActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_address:
                Intent intent3=new Intent(SetupActivity.this,ReceivieaddressActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_outpatientdepartment:
                Intent intent5=new Intent(SetupActivity.this,OutpatientdepartmentActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_worktime:
                Intent intent7=new Intent(SetupActivity.this,SetworktimeActivity.class);
                startActivity(intent7);
                break;
            case R.id.rl_clean:
                // When the last measured size is exactly "0K", no clear is done and only a toast
                // is shown; any other text, including the empty initial value, starts a clear.
                if(!dataS.equals("0K")){
                    clearApp();
                }else{
                    showToast("缓存已清除，暂无缓存。");
                }
                break;
            case R.id.rl_feedback:
                Intent intent2=new Intent(SetupActivity.this,FeedbackActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_agreement:
                Intent intent1=new Intent(SetupActivity.this,AgreementActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_update:
               // The update check runs at once if storage permission is held; otherwise it runs
               // after the grant reaches onRequestPermissionsResult with code 1.
               applyReadWritePermission();
                break;
            case R.id.rl_customerservice:
                // A grant for the call permission comes back with request code 100.
                applyWritePermission();
                break;
            case R.id.ll_signout:
                // Within this case, this local dialog hides the progress dialog field of the same
                // name.
                final QuitDialog dialog = new QuitDialog(this);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setListener(new QuitDialog.QuitListener() {
                    @Override
                    public void onQuit() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLogoff() {
                        dialog.dismiss();
                        //清空融云连接
                        RongIM.getInstance().logout();
                        // The saved credentials are overwritten with empty strings after the chat
                        // connection is closed.
                        MaikangyishengApplication.preferences.saveString("token","");
                        MaikangyishengApplication.preferences.saveString("rytoken","");
                        MaikangyishengApplication.preferences.saveString("password","");
                        // The login screen is started before the tracked activities are finished,
                        // and this activity is finished last.
                        startActivity(new Intent(SetupActivity.this,LoginActivity.class));
                        AppManager.getAppManager().finishAllActivity();
                        finish();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 请求存储权限，检查更新
     */
    public void applyReadWritePermission(){
        // The request code 1 used below must match the branch in onRequestPermissionsResult that
        // restarts the update check.
        String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Android 6.0 的时候进行动态的检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 开始检查权限
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 检查权限结果
            if (check == PackageManager.PERMISSION_GRANTED) {
                SoftUpdate manager=new SoftUpdate(this);
                manager.checkUpdate();
            }else{
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            SoftUpdate manager=new SoftUpdate(this);
            manager.checkUpdate();
        }
    }

    private void clearApp() {
        // The loading image's background is cast to AnimationDrawable and started before the
        // dialog is shown, so that view needs an animation background.
        dialog=new ProgressAlertDialog(this);
        ImageView imageView=(ImageView)dialog.findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable=(AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog.show();
        Message msg=new Message();
        msg.what=1;
        // The clear is delayed by 1500 ms so the loading animation stays visible; message what 1
        // selects the clearing case in the handler.
        messageHandler.sendMessageDelayed(msg,1500);
    }
    private void getDataSise() {
        try {
            // If the size lookup throws, the exception is ignored and dataS keeps its previous
            // value, which is then shown again.
            dataS = DataCleanManager.getTotalCacheSize(SetupActivity.this);
        } catch (Exception e) {
        }
        tv_hc.setText(dataS);
    }

    /**
     * 拨打电话
     * 请求拨打电话权限
     */
    public void applyWritePermission(){
        String[] permissions={Manifest.permission.CALL_PHONE};
        // Android 6.0 的时候进行动态的检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 开始检查权限
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 检查权限结果
            if (check == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            }
            else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
            }
        } else {
            callPhone();
        }
    }
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The number is whatever the fetch stored in phone; it stays null until a successful
        // response has been handled.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * With no network only a toast is shown, so phone and tv_phone stay unset for this screen.
     */
    private void loadphone() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            getRefreshData();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Builds the task item: get fetches the response into json and update parses it, so update
     * only sees data once get has finished.
     */
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                json= MaikangyishengApplication.cRequest.get_PHONE();
            }
            @Override
            public void update() {
                try {
                    if(json!=null){
                        if(!json.equals("")){
                            // Only a response whose code field is "200" is used, and its data
                            // field becomes both the number and the label text; null or empty text
                            // leaves them unchanged, and malformed JSON is printed and ignored.
                            if (new JSONObject(json).optString("code").equals("200")) {
                                phone= new JSONObject(json).optString("data");
                                tv_phone.setText(phone);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100 and 1 come from applyWritePermission and applyReadWritePermission; any other
        // code does nothing here.
        if (requestCode == 100) {
            // An empty result array is treated as a refusal and only shows a toast.
            if (grantResults == null || grantResults.length <= 0) {
                showToast("获取拨打电话权限失败，请手动开启");
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    showToast("获取拨打电话权限失败，请手动开启");
                    return;
                }
            }
        } else if (requestCode == 1) {
            if (grantResults == null || grantResults.length <= 0) {
                showToast("获取读取手机存储权限失败，请手动开启");
            } else {
                // Only the first result is checked, since each request asks for a single
                // permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SoftUpdate manager=new SoftUpdate(this);
                    manager.checkUpdate();
                } else {
                    showToast("获取读取手机存储权限失败，请手动开启");
                    return;
                }
            }
        }
    }
}
