/*
 * Shows an order confirmation screen for cart items passed in as a "map" string extra, then
 * submits the order for payment. Loading starts in initViews through post(), which runs the
 * collection task behind a progress dialog. Its OnTaskDone fills in the total price, the default
 * delivery address, the points deduction and the item list. The fields price, address,
 * integralmoney and isintegralnum carry that state into onClick and the get task. The get task
 * sends the payment request, then either opens the payment screen or finishes with result code
 * 666. An address chosen in the address screen comes back through onActivityResult with result
 * code 2.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.ConfirmshopcartorderAdapter;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.dialog.AddressDialog;
import com.jd.maikangyishengapp.global.AbAppData;
import com.jd.maikangyishengapp.global.AbAppException;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmshopcartorderActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_commodity;
    private ConfirmshopcartorderAdapter ziadapter;
    private ImageView iv_jfseletct;
    /**
     * "1" means points deduction is off and "0" means it is on; onClick flips it, and the get task
     * reads it to choose the amount and the points it sends.
     */
    private String isintegralnum="1";
    private LinearLayout ll_confirm;
    private TextView tv_qian;
    private RelativeLayout back_layout;
    private TextView title_name;
    private TextView tv_dikou;
    private RelativeLayout rl_address;
    private RelativeLayout rl_reciveaddress;
    /**
     * Raw string from the "map" intent extra, passed unchanged to both the order-load request and
     * the payment request.
     */
    private String map;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    /**
     * Empty until an address arrives from the load or from onActivityResult; confirming while it
     * is empty shows AddressDialog instead of paying.
     */
    private String address;
    /**
     * Boxed so that null can mean the summary has not loaded; confirming while it is null reloads
     * instead of paying.
     */
    private Double price;
    /**
     * Points balance read from the "integer" field; every 100 points count as one unit of money.
     */
    private int integralnum=0;
    /**
     * Whole money units the points will cover, never above the floor of price; while it is zero
     * the deduction toggle has no effect.
     */
    private int integralmoney;
    /**
     * integralnum divided by 100 with integer division, so 250 points give 2.
     */
    private int maxmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmshopcartorder);
        // initViews also reads the extra and starts the load, so the request begins as soon as the
        // screen is created.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("确认订单");
        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_reciveaddress = (RelativeLayout) findViewById(R.id.rl_reciveaddress);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        iv_jfseletct = (ImageView) findViewById(R.id.iv_jfseletct);
        lv_commodity = (ListView) findViewById(R.id.lv_commodity);
        map = getIntent().getStringExtra("map");
        post();
        initEvents();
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
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_confirm://确认地址去付款
                // The checks run in order: a missing address comes first, then a missing price
                // triggers another load, and only when both are present is the payment sent.
                if(TextUtils.isEmpty(address)){
                    final AddressDialog dialog = new AddressDialog(this);
                    dialog.setListener(new AddressDialog.UpdateListener() {
                        @Override
                        public void stop() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else if(price==null){
                    post();
                }else{
                    get();
                }
                break;
            // Both address rows open the same picker with request code 1; onActivityResult checks
            // only the result code.
            case R.id.rl_address:
                Intent intent=new Intent(this,ReceivieaddressActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_reciveaddress://地址
                Intent intent1=new Intent(this,ReceivieaddressActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.iv_jfseletct:
                // With nothing to deduct, the tap is ignored and the icon stays off.
                if(integralmoney <=0){

                }else{
                    // Each tap switches the state and redraws the total; price 58.5 with
                    // integralmoney 5 shows 53.5 when on and 58.5 when off.
                    if(isintegralnum.equals("0")){
                        iv_jfseletct.setImageResource(R.drawable.icon_closes);
                        isintegralnum="1";
                        tv_qian.setText("¥"+ DoubletostringUtils.doubletostring(price));
                    }else{
                        iv_jfseletct.setImageResource(R.drawable.icon_open);
                        isintegralnum="0";
                        tv_qian.setText("¥"+ DoubletostringUtils.doubletostring(price-integralmoney));
                    }
                }
                break;
        }
    }
    /**
     * Runs the load task; without a network it only shows a toast and leaves every field as it
     * was.
     */
    private void post() {
        //检查网络设置
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new collection(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * Same network check as post, but it runs the payment task instead.
     */
    private void get() {
        //检查网络设置
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new get(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * TaskMain stores the raw reply in json, and OnTaskDone parses it afterwards and updates the
     * screen.
     */
    class get implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // With deduction on, sends the reduced amount and the points spent as integralmoney
            // times 100, so 5 money units send "500"; otherwise it sends the full price and "0".
            if(isintegralnum.equals("0")){//积分抵扣打开
                json = MaikangyishengApplication.cRequest.post_CommoditycartPay(
                        MaikangyishengApplication.preferences.getString("token"), DoubletostringUtils.doubletostring(price-integralmoney)+"",map,integralmoney*100+"");
            }else{
                json = MaikangyishengApplication.cRequest.post_CommoditycartPay(
                        MaikangyishengApplication.preferences.getString("token"), DoubletostringUtils.doubletostring(price)+"",map,"0");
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
                // Code "200" means an order awaiting payment was created. Code "201" means the
                // purchase finished without a payment step, so result 666 goes back to the caller.
                // Any other code shows the server message.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code= new JSONObject(json).optString("code");
                    if(code.equals("200")){
                        String data=new JSONObject(json).optString("data");
                        String orderid=new JSONObject(data).optString("id");
                        String orderno=new JSONObject(data).optString("orderNumber");
                        Intent intent=new Intent(ConfirmshopcartorderActivity.this,CommodityPayActivity.class);
                        intent.putExtra("orderid",orderid);
                        intent.putExtra("orderno",orderno);
                        // The price passed on matches the amount sent in TaskMain, because both
                        // read isintegralnum.
                        if(isintegralnum.equals("0")){
                            intent.putExtra("price",DoubletostringUtils.doubletostring(price-integralmoney)+"");
                        }else{
                            intent.putExtra("price",DoubletostringUtils.doubletostring(price)+"");
                        }
                        startActivity(intent);
                        finish();
                    }else if(code.equals("201")){
                        Intent intent=new Intent();
                        setResult(666,intent);
                        finish();
                        showToast("购买成功");
                    }
                    else{
                        showToast(message);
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
    /**
     * Loads the order summary; the later toggle and payment steps use the price, address and
     * deduction values it sets.
     */
    class collection implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_Commoditycartorder(
                    MaikangyishengApplication.preferences.getString("token"), map);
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
                    String data=new JSONObject(json).optString("data");
                    // price stays null until this load finishes. The toggle and get() unbox it, so
                    // they depend on this having run. A missing or non-numeric "sum" throws
                    // NumberFormatException here, which is caught below and leaves price null.
                    price=Double.parseDouble(new JSONObject(data).optString("sum"));
                    tv_qian.setText("¥"+DoubletostringUtils.doubletostring(price));
                    String addressmodel=new JSONObject(data).optString("address");
                    // The server may send an empty value or the text "null" when there is no
                    // address; in that case both rows keep their layout visibility.
                    if(!TextUtils.isEmpty(addressmodel)&&!addressmodel.equals("null")){
                        address=new JSONObject(addressmodel).optString("address");
                        // An address object whose address text is empty shows the row for adding
                        // an address instead of the filled row.
                        if(TextUtils.isEmpty(address)){
                            rl_address.setVisibility(View.VISIBLE);
                            rl_reciveaddress.setVisibility(View.GONE);
                        }else{
                            rl_address.setVisibility(View.GONE);
                            rl_reciveaddress.setVisibility(View.VISIBLE);
                            tv_name.setText("收货人："+new JSONObject(addressmodel).optString("username"));
                            tv_phone.setText(new JSONObject(addressmodel).optString("phone"));
                            tv_address.setText("收货地址："+address);
                        }
                    }
                    // optInt returns 0 when "integer" is missing, and then no deduction is
                    // offered.
                    integralnum=new JSONObject(data).optInt("integer");
                    maxmoney=integralnum/100;
                    // The deduction is capped by both the points and the price. Price 58.5 with
                    // 720 points gives maxmoney 7 and integralmoney 7. Price 3.2 with the same
                    // points takes the else branch and gives floor(3.2), which is 3.
                    if(price>maxmoney){//商品价格大于积分可抵扣金额
                        integralmoney=maxmoney;
                        tv_dikou.setText("积分为"+integralnum+"积分  可抵扣"+maxmoney+"元，消耗"+(maxmoney*100)+"积分");
                    }else{
                        integralmoney= (int) Math.floor(price);
                        tv_dikou.setText("积分为"+integralnum +"积分  可抵扣"+integralmoney+"元，消耗"+(integralmoney*100)+"积分");
                    }
                    ArrayList<CommodityBean> list= new ArrayList<>();
                    Gson gson = new Gson();
                    // The item array sits under the "list" key of data and is read by getJson
                    // before Gson maps it to CommodityBean objects.
                    list=gson.fromJson(getJson(data), new TypeToken<List<CommodityBean>>() {
                    }.getType());
                    ziadapter = new ConfirmshopcartorderAdapter(list,ConfirmshopcartorderActivity.this);
                    lv_commodity.setAdapter(ziadapter);
                    setListViewHeightBasedOnChildren(lv_commodity,ziadapter);
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
    /**
     * Returns the "list" field of the given JSON object as text, or "" when the input cannot be
     * parsed; the exception is wrapped but not rethrown.
     */
    public String getJson(String json) {
        String data="";
        try {
            JSONObject jsonobject = new JSONObject(json);
            data=jsonobject.optString("list");
            AbAppData.printLog("get_Surface", "json:"+json+"data:"+data);
        } catch (Exception e) {
            AbAppException exception  = new AbAppException(e);
        }
        return data;
    }
    /**
     * ListView嵌套ListView时调用方法，适用于非BaseAdapter的listview
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView,
                                                 Adapter adapter) {
        if (adapter == null) {
            return;
        }

        // Measures each row at unspecified size and adds the heights plus the dividers, so the
        // list shows every row without scrolling; three 100 px rows with 2 px dividers give 304.
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 2 carries name, phone and address extras. Storing address here lets the next
        // confirm go on to payment. Any other result code leaves the screen unchanged.
        if(resultCode==2){
            Bundle b=data.getExtras();
            rl_address.setVisibility(View.GONE);
            rl_reciveaddress.setVisibility(View.VISIBLE);
            address=b.getString("address");
            tv_name.setText("收货人："+b.getString("name"));
            tv_phone.setText(b.getString("phone"));
            tv_address.setText("收货地址："+b.getString("address"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
