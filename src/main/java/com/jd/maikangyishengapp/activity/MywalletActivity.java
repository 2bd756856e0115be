/*
 * Shows a wallet screen with a balance figure and a filterable list of wallet records, each
 * fetched over the network with the "token" read from application preferences. onResume starts
 * both fetches through ThreadWithProgressDialog. Tapping one of three tabs stores a filter in the
 * shared type field, restyles the tabs and refetches only the list. Each task class stores its
 * response in TaskMain (walletlist, or the json string for the balance), and its OnTaskDone copies
 * that result into the views.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.WalletAdapter;
import com.jd.maikangyishengapp.bean.WalletBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MywalletActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout;
    private LinearLayout ll_tab1,ll_tab2,ll_tab3;
    private TextView tv_tab1_,tv_tab2_,tv_tab3_;
    private LinearLayout ll_operation;
    private TextView tv_money;//金额
    private ListView lv_main;
    /**
     * Raw result of the latest list request; it is cleared after its items are copied into
     * walletlNewsList, which is the list the adapter actually shows.
     */
    private List<WalletBean> walletlist;
    private WalletAdapter walletAdapter;
    private ArrayList<WalletBean> walletlNewsList = new ArrayList<WalletBean>();
    private ImageView img_no;
    /**
     * Filter passed with the list request: "" for the first tab, "0" for the second, "1" for the
     * third. loadlist.TaskMain reads it, so it must be set before loadingLIST runs.
     */
    private String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initViews();
    }

    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
        tv_tab3_ = (TextView) findViewById(R.id.tv_tab3_);
        ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_main = (ListView) findViewById(R.id.lv_main);
        img_no = (ImageView) findViewById(R.id.img_no);
        initEvents();
    }

    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_operation.setOnClickListener(this);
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
            case R.id.ll_tab1:
                // The empty string selects the first tab, both for styling in setTitleBg and as
                // the filter sent with the list request.
                type ="";
                setTitleBg(type);
                break;
            case R.id.ll_tab2:
                type ="0";
                setTitleBg(type);
                break;
            case R.id.ll_tab3:
                type ="1";
                setTitleBg(type);
                break;
            case R.id.ll_operation:
                // On return from this screen, onResume refetches both the balance and the list.
                Intent intent = new Intent(this,AccountbalanceActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Without a network connection only a toast appears, and tv_money keeps whatever text it had.
     */
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    private void loadingLIST() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loadlist(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }
    
    /**
     * Highlights the tab matching type and greys the other two. Any value other than "0" or "1",
     * including "", highlights the first tab.
     */
    private void setTitleBg(String type){
        if(type.equals("0")){
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
        }else if(type.equals("1")){
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab2layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brownBE8D38));
        }else{
            ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
            tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
        }
        // Every tab tap reloads the list with the new filter; the balance is not refetched here.
        loadingLIST();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate. The first list request
        // therefore uses type "", and the tabs keep their layout styling until one is tapped.
        loadingData();
        loadingLIST();
        super.onResume();
    }

    class loaddata implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_Mywallet(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {

            try {
                // A null or empty response shows a "no data" toast and leaves the balance
                // unchanged.
                if (json != null && !json.equals("")) {

                    String message = new JSONObject(json).optString("message");

                    // Only code "200" counts as success; any other code shows the response's
                    // message field.
                    if ((new JSONObject(json).optString("code").equals("200"))) {
                        //成功
                        String data = new JSONObject(json).optString("data");
                        // For example, data "12.5" parses to 12.5 and is shown as "¥ " plus the
                        // DoubletostringUtils output. A missing data field yields "", and that or
                        // any non-numeric text throws NumberFormatException, which is caught below
                        // and leaves tv_money unchanged.
                        Double money = Double.parseDouble(data);
                        tv_money.setText("¥ "+ DoubletostringUtils.doubletostring(money));
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
            return true;
        }

    }

    class loadlist implements ThreadWithProgressDialogTask {

        public boolean TaskMain() {
            walletlist = MaikangyishengApplication.cRequest.get_MywalletLIST(MaikangyishengApplication.preferences.getString("token"),type);
            return true;
        }

        public boolean OnTaskDismissed() {

            return false;
        }

        public boolean OnTaskDone() {
            // The shown list is cleared before the check, so an empty or failed result empties the
            // display rather than keeping old rows.
            walletlNewsList.clear();
            if (walletlist != null && walletlist.size() > 0) {
                img_no.setVisibility(View.GONE);
                walletlNewsList.addAll(walletlist);
                // A new adapter is built on each successful load instead of reusing the old one.
                walletAdapter = new WalletAdapter(walletlNewsList,MywalletActivity.this);
                lv_main.setAdapter(walletAdapter);
                // Clearing walletlist does not affect the rows on screen, because addAll already
                // copied the items into walletlNewsList.
                walletlist.clear();
            }else{
                img_no.setVisibility(View.VISIBLE);
                // The existing adapter is backed by the walletlNewsList that was just cleared, so
                // notifying it redraws the list as empty behind the placeholder image.
                if (walletAdapter != null) walletAdapter.notifyDataSetChanged();
            }
            return true;
        }
    }

}
