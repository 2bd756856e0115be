/*
 * Shows the user's shopping cart and lets them change quantities, delete items or go on to order.
 * Each time the screen resumes, the loadlist task fetches the cart through cRequest.put_Cart,
 * parses the "data" array into ShoppingCartBean objects and binds them to a ShoppingCartAdapter.
 * The adapter calls back into checkGroup, doIncrease and doDecrease, which change shoppingList in
 * place, send quantity changes to the server and recompute the bottom total through statistics.
 * The fields id, type and commodityId carry arguments from the click handlers to the background
 * tasks, so each must be set before its task is started.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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
import com.jd.maikangyishengapp.adapter.ShoppingCartAdapter;
import com.jd.maikangyishengapp.bean.ShoppingCartBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's two callback interfaces; loadlist registers this activity as both
 * listeners each time it builds a new adapter.
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface {
    private RelativeLayout back_layout,rl_right;
    private TextView title_name;
    ListView list_shopping_cart;
    private LinearLayout ll_confirm;
    private ImageView img_no;
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Read by the click handlers, statistics and the adapter callbacks; loadlist clears it and
     * then replaces the reference on every load.
     */
    private List<ShoppingCartBean> shoppingList=new ArrayList<ShoppingCartBean>();
    CheckBox ckAll;
    private double totalPrice = 0.00;// 购买的商品总价
    /**
     * Also reused as a scratch counter by the confirm-order and delete branches of onClick, so its
     * value is only meaningful right after statistics runs.
     */
    private int totalCount = 0;// 购买的商品总数量
    private TextView tv_qian;
    private String id;   //修改数量的商品id
    /**
     * Read by the confirm task, which passes it to put_updateCart together with id.
     */
    private String type;  //0是增1是减
    /**
     * Comma-separated ids built by the delete branch and read by the collection task.
     */
    private String commodityId;  //删除id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        // initViews also calls initEvents; the cart itself is loaded in onResume, not here.
        initViews();
    }
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("购物车");
        ll_confirm= (LinearLayout)findViewById(R.id.ll_confirm);
        rl_right= (RelativeLayout)findViewById(R.id.rl_right);
        list_shopping_cart=(ListView)findViewById(R.id.list_shopping_cart);
        tv_qian=(TextView)findViewById(R.id.tv_qian);
        ckAll=(CheckBox)findViewById(R.id.ck_all);
        img_no=(ImageView)findViewById(R.id.img_no);
        initEvents();
    }

    @Override
    protected void initEvents(){
        back_layout.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        ckAll.setOnClickListener(this);
        rl_right.setOnClickListener(this);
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
            case R.id.ll_confirm:    //确认订单
                JSONObject jsonObject = new JSONObject();
                // Reset because the field may still hold the total from statistics; here it only
                // counts chosen rows to decide whether to go on.
                totalCount = 0;
                for (int i =0; i < shoppingList.size();i++) {
                    ShoppingCartBean shoppingCartBean = shoppingList.get(i);
                    if(shoppingCartBean.isChoosed()){
                        totalCount++;
                        try {
                            // Keys are item ids and values are quantities as strings, e.g. chosen
                            // items "5" (quantity 2) and "9" (quantity 1) give {"5":"2","9":"1"};
                            // a repeated id would overwrite the earlier entry.
                            jsonObject.put(shoppingCartBean.getId(),""+shoppingCartBean.getNum());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(totalCount>0) {
                    Intent intent = new Intent(ShoppingCartActivity.this, ConfirmshopcartorderActivity.class);
                    intent.putExtra("map",jsonObject.toString());
                    // onActivityResult only calls super, so the cart is refreshed by onResume when
                    // this screen returns.
                    startActivityForResult(intent, 1);
                }else{
                    showToast("请先选择商品");
                }
                break;
            case R.id.rl_right:    //删除
                totalCount = 0;
                commodityId="";
                for (int i =0; i < shoppingList.size();i++) {
                    ShoppingCartBean shoppingCartBean = shoppingList.get(i);
                    if(shoppingCartBean.isChoosed()){
                        totalCount++;
                        // Each chosen id is followed by a comma, e.g. ids "5" and "9" build
                        // "5,9,".
                        commodityId=commodityId+shoppingCartBean.getId()+",";
                    }
                }
                if(totalCount>0) {
                    // Strips the trailing comma, so "5,9," becomes "5,9"; the totalCount guard
                    // keeps this from running on an empty string, where length()-1 would be -1.
                    commodityId=commodityId.substring(0,commodityId.length()-1);
                    showDialog("确定要删除该商品？");
                }else {
                    showToast("请选择要删除的商品");
                }
                break;
            case R.id.ck_all:    //全选
                // The adapter is only created when a load returns items, so this guard avoids
                // touching it on an empty cart; statistics still runs and shows zero.
                if (shoppingList.size() != 0) {
                    if (ckAll.isChecked()) {
                        for (int i = 0; i < shoppingList.size(); i++) {
                            shoppingList.get(i).setChoosed(true);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < shoppingList.size(); i++) {
                            shoppingList.get(i).setChoosed(false);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    }
                }
                statistics();
                break;
        }
    }
    // 显示Dialog
    @Override
    protected void showDialog(String title) {
        // Not cancelable by the back key or an outside touch, so only the two buttons close it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);
        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        TextView tv = (TextView) dialog.findViewById(R.id.tv);
        tv.setText(title);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the deletion of the ids in commodityId, which the delete branch set
                // before opening this dialog.
                putintobookshelf();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    private void putintobookshelf(){
        // Without a network only a toast is shown and nothing is deleted.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new collection(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    private void loadingLIST(){
        // Used by onResume and after a successful delete; without a network the current list stays
        // as it is.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loadlist(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void checkGroup(int position, boolean isChecked) {
        shoppingList.get(position).setChoosed(isChecked);
        if (isAllCheck())
            ckAll.setChecked(true);
        else
            ckAll.setChecked(false);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }
    /**
     * Returns true for an empty list, since no row fails the check.
     */
    private boolean isAllCheck() {
        for (ShoppingCartBean group : shoppingList) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingList.get(position);
        int currentCount = shoppingCartBean.getNum();
        currentCount++;
        shoppingCartBean.setNum(currentCount);
        ((TextView) showCountView).setText(""+currentCount);
        shoppingCartAdapter.notifyDataSetChanged();
        // id and type must be set before confirm(), because the confirm task reads these fields
        // when it runs.
        id=shoppingCartBean.getId();
        type="0";
        confirm();
        statistics();
    }
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingList.get(position);
        int currentCount = shoppingCartBean.getNum();
        // A quantity of 1 is the floor: decreasing at 1 returns with no local change and no
        // request.
        if(currentCount==1)
            return;
        currentCount--;
        shoppingCartBean.setNum(currentCount);
        ((TextView) showCountView).setText(""+currentCount);
        shoppingCartAdapter.notifyDataSetChanged();
        id=shoppingCartBean.getId();
        // Type "1" marks a decrease for put_updateCart.
        type="1";
        confirm();
        statistics();
    }
    @Override
    public void childDelete(int position) {
    }
    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        // Only chosen rows count; e.g. chosen rows priced 12.5 × 2 and 3 × 1 give 28.0, which
        // DoubletostringUtils formats for the label.
        for (int i = 0; i < shoppingList.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingList.get(i);
            if (shoppingCartBean.isChoosed()) {
                totalCount++;
                totalPrice += shoppingCartBean.getPrice()* shoppingCartBean.getNum();
            }
        }
        tv_qian.setText("¥"+DoubletostringUtils.doubletostring(totalPrice));
    }
    /**
     * Shares its name with the inner task class; this method starts that task when a network is
     * available.
     */
    private void confirm(){
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new confirm(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onResume(){
        // Runs on first start and every return to the screen, so the cart is rebuilt from the
        // server each time.
        loadingLIST();
        super.onResume();
    }
    class confirm implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // Sends the id and direction last stored by doIncrease or doDecrease along with the
            // saved token.
            json= MaikangyishengApplication.cRequest.put_updateCart(id, MaikangyishengApplication.preferences.getString("token"),type);
            return true;
        }
        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
        @Override
        public boolean OnTaskDone() {
            try {
                // A non-empty reply is only parsed; only an empty reply produces a toast.
                if ((json!=null)&&(!json.equals(""))){
                    String message = new JSONObject(json).optString("message");
                }else {
                    showToast("亲，没有数据哦");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }
    class loadlist implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            json=MaikangyishengApplication.cRequest.put_Cart(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }
        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
        @Override
        public boolean OnTaskDone() {
            try {
                // The list is cleared and the adapter detached before parsing, so a non-200 code
                // or parse failure leaves an empty list.
                shoppingList.clear();
                list_shopping_cart.setAdapter(null);
                if ((json!=null)&&(!json.equals(""))){
                    String code = new JSONObject(json).optString("code");
                    if(code.equals("200")) {
                        String data = new JSONObject(json).optString("data");
                        // Replaces the list reference with the parsed one; Gson can return null
                        // here, which the next check handles.
                        shoppingList = new Gson().fromJson(data, new TypeToken<List<ShoppingCartBean>>() {}.getType());
                        if(shoppingList!=null&&shoppingList.size()>0) {
                            shoppingCartAdapter=new ShoppingCartAdapter(ShoppingCartActivity.this);
                            shoppingCartAdapter.setCheckInterface(ShoppingCartActivity.this);
                            shoppingCartAdapter.setModifyCountInterface(ShoppingCartActivity.this); // 变化的计数器
                            list_shopping_cart.setAdapter(shoppingCartAdapter);
                            // The adapter receives the freshly parsed list that the callbacks in
                            // this activity go on to modify.
                            shoppingCartAdapter.setShoppingCartBeanList(shoppingList);
                            img_no.setVisibility(View.GONE);
                        }else{   //购物车为空
                            // Swaps a null result for an empty list so later loops and statistics
                            // can iterate it.
                            shoppingList = new ArrayList<ShoppingCartBean>();
                            img_no.setVisibility(View.VISIBLE);
                        }
                    }else{ //code不是200
                        img_no.setVisibility(View.VISIBLE);
                    }
                    // Select-all is cleared after every load, and statistics recomputes the total
                    // from whatever isChoosed values the parsed beans carry.
                    ckAll.setChecked(false);
                    statistics();
                }else {
                    showToast("亲，没有数据哦");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }
    class collection implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // Sends the comma-joined ids built in the delete branch together with the token.
            json=MaikangyishengApplication.cRequest.get_DELETETCART(MaikangyishengApplication.preferences.getString("token"),commodityId);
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
                    String code = new JSONObject(json).optString("code");
                    // The server's message is shown whatever the code is.
                    showToast(message);
                    if(code.equals("200")){
                        // On success the cart is reloaded, and the total label is zeroed at once;
                        // statistics sets it again when the reload finishes.
                        loadingLIST();
                        tv_qian.setText("¥0");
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
