/*
 * Activity that shows one commodity for order confirmation and then submits the order. It reads an
 * "id" extra and loads the commodity, the saved delivery address and the user's points balance
 * through the progress-dialog task runner. The quantity widget and the points toggle recompute the
 * totals from the shared fields price, number, maxmoney and integralmoney; isintegralnum "0" means
 * points are applied and "1" means they are not. Confirming asks for an address, reloads if price
 * is still missing, or submits the order. A successful submit opens the payment screen.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.dialog.AddressDialog;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AmountView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks so that onClick can dispatch on view id for every clickable row and
 * button.
 */
public class ConfirmshoporderActivity extends BaseActivity implements
        View.OnClickListener {


    private RelativeLayout back_layout;
    private RelativeLayout rl_address, rl_reciveaddress;
    private TextView title_name, tv_name, tv_phone, tv_address, tv_money, tv_qian, tv_shopname, tv_dikou;
    private LinearLayout ll_confirm;
    private AmountView mAmountView;
    /**
     * Points-usage flag kept as a string: "0" means the deduction is applied and "1", the start
     * value, means it is not.
     */
    private String isintegralnum = "1";
    /**
     * Ordered quantity, starting at 1 and overwritten by the amount widget's listener.
     */
    private int number = 1;
    /**
     * A boxed Double so that null can mean the commodity has not loaded yet; onClick and the
     * amount listener both check for it.
     */
    private Double price;
    /**
     * Delivery address text. Submitting is allowed only when it is non-empty; it is filled from
     * the load response or from the address screen's result.
     */
    private String address;
    private ImageView iv_jfseletct, iv_project;
    private String id;
    /**
     * integralnum is the raw points balance and maxmoney is the whole yuan it covers at 100 points
     * per yuan. integralmoney is the deduction actually used, the smaller of maxmoney and the
     * floored total; for example, 250 points gives maxmoney 2, and a 1.5 total gives integralmoney
     * 1.
     */
    private int integralnum = 0, maxmoney, integralmoney;
    /**
     * Shared by every instance; images are cached both in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmshoporder);
        initViews();

    }

    @Override
    protected void initViews() {
        this.back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        this.title_name = (TextView) findViewById(R.id.title_name);
        this.title_name.setText("确认订单");
        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_reciveaddress = (RelativeLayout) findViewById(R.id.rl_reciveaddress);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        iv_jfseletct = (ImageView) findViewById(R.id.iv_jfseletct);
        iv_project = (ImageView) findViewById(R.id.iv_project);
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(50);
        mAmountView
                .setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

                    @Override
                    public void onAmountChange(View view, int amount) {
                        number = amount;
                        // A change made before the load finishes only records the quantity; the
                        // totals are shown once price arrives.
                        if (price == null) {
                            return;
                        }
                        tv_money.setText("¥ " + DoubletostringUtils.doubletostring(price * number));
                        // Both branches recompute the deduction in the same way and differ only in
                        // the payable amount. For example, price 3.5, quantity 2 and maxmoney 5
                        // give total 7 and deduction 5, so the payable amount is 2 with points on
                        // and 7 with points off.
                        if (isintegralnum.equals("0")) {
                            if (price * number > maxmoney) {
                                integralmoney = maxmoney;
                                tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + maxmoney + "元，消耗" + maxmoney * 100 + "积分");
                            } else {
                                // Flooring keeps the deduction in whole yuan and never above the
                                // total; a total of 4.8 with maxmoney 10 gives a deduction of 4.
                                integralmoney = (int) Math.floor(price * number);
                                tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + integralmoney + "元，消耗" + integralmoney * 100 + "积分");
                            }
                            tv_qian.setText("¥" + DoubletostringUtils.doubletostring((price * number) - integralmoney));
                        }else{
                            if (price * number > maxmoney) {
                                integralmoney = maxmoney;
                                tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + maxmoney + "元，消耗" + maxmoney * 100 + "积分");
                            } else {
                                integralmoney = (int) Math.floor(price * number);
                                tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + integralmoney + "元，消耗" + integralmoney * 100 + "积分");
                            }
                            tv_qian.setText("¥"+DoubletostringUtils.doubletostring(price * number));
                            }
                    }
                });
        // Listeners are wired before the load, and id is read before post() because the load
        // request sends it.
        initEvents();

        id = getIntent().getStringExtra("id");
        post();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        iv_jfseletct.setOnClickListener(this);
        rl_reciveaddress.setOnClickListener(this);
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
            case R.id.ll_confirm:
                // The order of checks matters: an address is required first, and a missing price
                // triggers a reload rather than a submit, which would fail unboxing the null
                // price.
                if (TextUtils.isEmpty(address)) {
                    final AddressDialog dialog = new AddressDialog(this);
                    dialog.setListener(new AddressDialog.UpdateListener() {
                        @Override
                        public void stop() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (price == null) {
                    post();
                } else {
                    get();
                }
                break;
            case R.id.rl_address:
                // Both address rows open the same screen with request code 1; onActivityResult
                // checks only the result code.
                Intent intent1 = new Intent(this, ReceivieaddressActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_reciveaddress:
                Intent intent = new Intent(this, ReceivieaddressActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_jfseletct:
                // The toggle does nothing while the deduction is 0. integralmoney only becomes
                // positive after price is set, so price is non-null here. Each flip updates the
                // icon and the payable amount.
                if (integralmoney > 0) {
                    if (isintegralnum.equals("0")) {
                        iv_jfseletct.setImageResource(R.drawable.icon_closes);
                        isintegralnum = "1";
                        tv_qian.setText("¥"+DoubletostringUtils.doubletostring(price * number));
                    } else {
                        iv_jfseletct.setImageResource(R.drawable.icon_open);
                        isintegralnum = "0";
                        tv_qian.setText("¥"+DoubletostringUtils.doubletostring(price * number - integralmoney));

                    }
                }
                break;
        }
    }

    /**
     * Loads the order preview. TaskMain performs the request and OnTaskDone parses the reply into
     * the views and fields.
     */
    class collection implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the stored token together with the commodity id from the intent.
            json = MaikangyishengApplication.cRequest.post_Commodityorder(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {

                // The response nests as data → commodity (image, price, name), data → address, and
                // data → integer for the points balance.
                if (json != null && !json.equals("")) {
                    String data = new JSONObject(json).optString("data");
                    String commodity = new JSONObject(data).optString("commodity");
                    // Backslashes in the image path are turned into double slashes before the path
                    // is appended to the fixed image base URL.
                    String image = new JSONObject(commodity).optString("image");
                    ImageLoader.getInstance()
                            .displayImage(
                                    "http://203.0.113.10:4001/show/" + image.replace("\\", "//"), iv_project, mOptions);
                    // If price is absent, optString yields "" and parseDouble throws. The catch
                    // below then leaves price null and skips the name, address and points fields.
                    price = Double.parseDouble(new JSONObject(commodity).optString("price"));
                    tv_money.setText("¥"+DoubletostringUtils.doubletostring(price));
                    tv_qian.setText("¥"+DoubletostringUtils.doubletostring(price));
                    tv_shopname.setText(
                            new JSONObject(commodity).optString("name"));
                    String addressmodel = new JSONObject(data).optString("address");
                    // The address object can be missing or the literal string "null"; in that case
                    // the two address rows keep whatever visibility the layout gives them.
                    if (!TextUtils.isEmpty(addressmodel) && !addressmodel.equals("null")) {
                        address = new JSONObject(addressmodel).optString("address");
                        if (TextUtils.isEmpty(address)) {
                            rl_address.setVisibility(View.VISIBLE);
                            rl_reciveaddress.setVisibility(View.GONE);
                        } else {
                            rl_address.setVisibility(View.GONE);
                            rl_reciveaddress.setVisibility(View.VISIBLE);
                            tv_name.setText("收货人：" + new JSONObject(addressmodel).optString("username"));
                            tv_phone.setText(new JSONObject(addressmodel).optString("phone"));
                            tv_address.setText("收货地址：" + address);
                        }
                    }
                    // optInt yields 0 when "integer" is absent. The integer division drops
                    // leftover points, so 250 gives maxmoney 2.
                    integralnum = new JSONObject(data).optInt("integer");
                    maxmoney = integralnum / 100;
                    // This first deduction is computed from the single-unit price, not from price
                    // times number.
                    if (price > maxmoney) {
                        integralmoney = maxmoney;
                        tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + maxmoney + "元，消耗" + maxmoney * 100 + "积分");
                    } else {
                        integralmoney = (int) Math.floor(price);
                        tv_dikou.setText("积分为" + integralnum + "积分  可抵扣" + integralmoney + "元，消耗" + integralmoney * 100 + "积分");
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Returns true whether parsing succeeded or failed; errors are only printed.
            return true;
        }
    }

    /**
     * Runs the load only when a network is available; otherwise it shows a toast and leaves price
     * null.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new collection(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }


    /**
     * 提交商品订单
     */
    class get implements ThreadWithProgressDialogTask {
        /**
         * Raw reply from the pay request, read later in OnTaskDone.
         */
        String json;

        @Override
        public boolean TaskMain() {
            // With points applied, the request sends total minus deduction and integralmoney*100
            // as points consumed; otherwise it sends the full total and "0". For example, total 7
            // and deduction 5 send amount "2" and points "500".
            if (isintegralnum.equals("0")) {
                json = MaikangyishengApplication.cRequest.post_CommodityPay(MaikangyishengApplication.preferences.getString("token"), "" + DoubletostringUtils.doubletostring(price * number - integralmoney), id, number + "", integralmoney * 100 + "");
            } else {
                json = MaikangyishengApplication.cRequest.post_CommodityPay(MaikangyishengApplication.preferences.getString("token"), "" + DoubletostringUtils.doubletostring(price * number), id, number + "", "0");
            }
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
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    // Code 200 opens the payment screen with the order id, the order number and
                    // the same payable amount computed in TaskMain. Code 201 closes this screen
                    // and shows a purchase-success toast without going to payment. Any other code
                    // shows the server's message.
                    if (code.equals("200")) {
                        String data = new JSONObject(json).optString("data");
                        String orderid = new JSONObject(data).optString("id");
                        String orderno = new JSONObject(data).optString("orderNumber");

                        Intent intent = new Intent(ConfirmshoporderActivity.this, CommodityPayActivity.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("orderno", orderno);
                        if (isintegralnum.equals("0")) {
                            intent.putExtra("price", "" + DoubletostringUtils.doubletostring(price * number - integralmoney));
                        } else {
                            intent.putExtra("price", "" + DoubletostringUtils.doubletostring(price * number));
                        }
                        startActivity(intent);
                        // Finishing removes this screen, so going back from payment does not
                        // return to it.
                        finish();
                    } else if (code.equals("201")) {
                        finish();
                        showToast("购买成功");
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

    }


    /**
     * Same network check and runner as post(), but runs the submit task.
     */
    private void get() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new get(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only result code 2 from the address screen is handled; any other result leaves the
        // current address as it is. The extras are assumed to be present with that code.
        if (resultCode == 2) {
            Bundle bundle = intent.getExtras();
            rl_address.setVisibility(View.GONE);
            rl_reciveaddress.setVisibility(View.VISIBLE);
            // Storing the address here is what lets the next confirm click submit instead of
            // showing the address dialog.
            address = bundle.getString("address");
            tv_name.setText("收货人：" + bundle.getString("name"));
            tv_phone.setText(bundle.getString("phone"));
            tv_address.setText("收货地址：" + bundle.getString("address"));

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
