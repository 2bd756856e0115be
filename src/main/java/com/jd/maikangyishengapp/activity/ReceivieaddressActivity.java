/*
 * Lets the user edit and save one delivery address. On start a background fetch loads the stored
 * address into the form, a region is picked through CitychoiceActivity and comes back through
 * onActivityResult, and the save button validates the fields, builds a JSON body and posts it.
 * Network work runs through ThreadWithProgressDialog tasks: TaskMain makes the request and
 * OnTaskDone updates the views. The fields id and region_id are shared state: loaddata fills both,
 * the region picker replaces region_id, and the save step reads both. A 201 reply returns the
 * entered name, phone and address to the caller.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.AddressBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.AbStrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class ReceivieaddressActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_layout;
    private TextView title_name;
    private EditText tv_name;
    private EditText tv_phone;
    private EditText tv_detailedaddress;
    private TextView tv_address;
    private RelativeLayout rl_address;
    private RelativeLayout rl_right;
    /**
     * JSON text built by the save click and read by post's TaskMain, so it must be set before
     * post() runs.
     */
    private String cargoAddress;
    /**
     * Address id from loaddata; when no address came back it stays unset and the save body carries
     * no id key.
     */
    private String id;
    /**
     * Region from either loaddata or the picker result; saving is refused while it is empty.
     */
    private String region_id;
    /**
     * Written by loaddata.TaskMain and read in its OnTaskDone.
     */
    private AddressBean dBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiveaddress);
        // initViews calls initEvents, which calls loadingData, so the address fetch starts as soon
        // as the layout is set.
        initViews();

    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("收货地址");
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_detailedaddress = (EditText) findViewById(R.id.tv_detailedaddress);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_address.setOnClickListener(this);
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
            case R.id.rl_right:
                // Checks run in order and stop at the first failure, so only one toast shows; the
                // phone must be non-empty before isMobileNo is tried on the untrimmed text.
                if (TextUtils.isEmpty(tv_name.getText().toString().trim())) {
                    showToast("请填写收货人");
                } else if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
                    showToast("请填写联系电话");
                } else if (!AbStrUtil.isMobileNo(tv_phone.getText().toString())) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(tv_detailedaddress.getText().toString().trim())) {
                    showToast("请填写详细地址");
                } else if (TextUtils.isEmpty(region_id)) {
                    showToast("请选择收货地址");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("address", tv_detailedaddress.getText().toString());
                        jsonObject.put("username", tv_name.getText().toString());
                        // A first save, with no loaded address, omits the id key entirely.
                        if (!TextUtils.isEmpty(id))
                            jsonObject.put("id", id);
                        jsonObject.put("phone", tv_phone.getText().toString());
                        jsonObject.put("region_id", region_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cargoAddress = jsonObject.toString();

                    // Runs only after cargoAddress has been assigned above.
                    post();
                }
                break;
            case R.id.rl_address:
                Intent intent = new Intent(ReceivieaddressActivity.this, CitychoiceActivity.class);
                intent.putExtra("type", "0");
                // Request code 1; the picker's reply arrives in onActivityResult, which checks
                // only resultCode.
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }


    private void loadingData() {
        // Without network the form stays blank and nothing retries the fetch here.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void post() {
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
            // The raw reply is kept in json so OnTaskDone can parse it.
            json = MaikangyishengApplication.cRequest
                    .post_ADDRESS(MaikangyishengApplication.preferences.getString("token"), cargoAddress);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply counts as no data; otherwise the server message is always
                // shown, and only code 201 returns to the caller.
                if (json == null || json.equals("")) {
                    showToast("亲，没有数据哦");
                } else {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    showToast(message);
                    if (code.equals("201")) {
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putString("name", tv_name.getText().toString());
                        data.putString("phone", tv_phone.getText().toString());
                        data.putString("address", tv_detailedaddress.getText().toString());
                        intent.putExtras(data);
                        // Result code 2 rather than RESULT_OK, so the caller must check for 2 to
                        // read the name, phone and address extras.
                        setResult(2, intent);
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        }
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            dBean = MaikangyishengApplication.cRequest.get_ADDRESS(MaikangyishengApplication
                    .preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // Fills the form only when a bean came back with a non-empty toString; otherwise the
            // fields stay blank and id and region_id stay unset.
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                id = dBean.getId();
                tv_name.setText(dBean.getUsername());
                tv_phone.setText(dBean.getPhone());
                tv_detailedaddress.setText(dBean.getAddress());
                tv_address.setText(dBean.getRegion_name());
                region_id = dBean.getRegion_id();
            }

            return true;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only RESULT_OK is handled and requestCode is not checked; the cityid and cityname extras
        // replace region_id and the shown region name.
        if (resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            region_id = bundle.getString("cityid");
            tv_address.setText(bundle.getString("cityname"));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
