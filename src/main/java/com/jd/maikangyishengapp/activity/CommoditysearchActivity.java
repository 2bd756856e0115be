/*
 * Shows a product search screen: a banner pager on top, three sort tabs and a paged product grid
 * filled from MaikangyishengApplication.cRequest.get_TYPESHOP. onCreate leads through initViews
 * and initEvents to initActions, which rebuilds two task items and runs the first-page one on the
 * shared AbTaskQueue. The search box, the sort tabs and the grid's load-more callback change the
 * fields Keyword, time, sales, price and offset. The task items read those fields only when they
 * run. Banner images load separately through a progress-dialog task that fills the pager and its
 * indicator dots.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CommodityGridviewAdapter;
import com.jd.maikangyishengapp.adapter.ShopLBViewPageAdapter;
import com.jd.maikangyishengapp.bean.CommodityBannerBean;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullGridListView;
import com.jd.maikangyishengapp.view.ScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *    商城
 */
public class CommoditysearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //===============UI对象===================
    private RelativeLayout  back_layout, ll_xp, ll_xl, ll_price;
    private RelativeLayout back_right;
    private TextView tv_xp, tv_xl, tv_price;
    private ImageView img_s, img_x,top_right,img_no;

    private AbPullGridListView gv_shop;

    private TextView title_name;
    private EditText edit_search;
    private ViewGroup group;
    private ScrollViewPager mVPAD;

    //===============业务对象==================

    private CommodityGridviewAdapter hAdapter;
    /**
     * Index of the banner page selected last, written by GuidePageChangeListener.
     */
    private AtomicInteger what;
    private List<CommodityBannerBean> aList;
    /**
     * Holds the page fetched by the last get() so the matching update() can read it; update()
     * clears it after copying.
     */
    private List<CommodityBean> commoditylist;
    private AbTaskQueue mAbTaskQueue = null;
    AbTaskItem item1;
    AbTaskItem item2;
    /**
     * Sort flags passed to get_TYPESHOP: at most one of time, sales and price is non-empty after
     * any tab tap, but time and sales both start as "1" before the first tap.
     */
    private String time = "1";
    private String price = "";
    private String sales = "1";
    private String type;
    /**
     * Backing list for the grid adapter; onItemClick indexes into it by grid position.
     */
    private ArrayList<CommodityBean> mNewsList = new ArrayList<>();
    private int limit = 10;
    /**
     * Number of products already in mNewsList, sent as the start of the next load-more request.
     */
    private int offset = 0;
    /**
     * Shared by every instance; caches banner images in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    private ImageView[] imageViews = null;
    /**
     * typeid comes from the "id" intent extra and is sent with every query and forwarded to the
     * details screen.
     */
    private String Keyword,typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must be set before initViews, because initViews ends up calling initActions,
        // which executes a task on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_commoditysearch);
        // Created before any banner can be shown, since GuidePageChangeListener writes to it.
        what = new AtomicInteger(0);
        initViews();

    }


    /**
     * 关联并初始化视图.
     */
    @Override
    protected void initViews() {
        back_layout = findViewById(R.id.back_layout);
        title_name = findViewById(R.id.title_name);
        title_name.setText("迈康商城");
        back_right = findViewById(R.id.back_right);
        back_right.setVisibility(View.VISIBLE);
        top_right = findViewById(R.id.top_right);
        top_right.setImageResource(R.drawable.icon_car);
        ll_xp = findViewById(R.id.ll_xp);
        ll_xl = findViewById(R.id.ll_xl);
        ll_price =findViewById(R.id.ll_price);
        tv_xp = findViewById(R.id.tv_xp);
        tv_xl = findViewById(R.id.tv_xl);
        tv_price = findViewById(R.id.tv_price);
        gv_shop = findViewById(R.id.gv_shop);
        img_no = findViewById(R.id.img_no);
        img_s = findViewById(R.id.img_s);
        img_x = findViewById(R.id.img_x);
        mVPAD = findViewById(R.id.vp_main);
        group = findViewById(R.id.viewGroup);
        typeid = getIntent().getStringExtra("id");
        edit_search = findViewById(R.id.edit_search);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener()

        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CommoditysearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A null text becomes an empty keyword, so a search can still run with no
                    // text.
                    Keyword = edit_search.getText() == null ? "" : edit_search.getText().toString();
                    //开始搜索
                    limit = 10;
                    initActions();
                    return true;
                }
                return false;
            }
        });
        // Set before initEvents so the first automatic query already uses the keyword passed in by
        // the caller.
        if (getIntent().getStringExtra("edSearch") != null) {
            edit_search.setText(getIntent().getStringExtra("edSearch"));
            Keyword = getIntent().getStringExtra("edSearch");
        }
        initEvents();
    }

    /**
     * 初始化事件.
     */
    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        back_right.setOnClickListener(this);
        ll_xp.setOnClickListener(this);
        ll_xl.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        gv_shop.setOnItemClickListener(this);
        // Pull-to-refresh is turned off, so item1 runs only from initActions; load-more still
        // calls item2.
        gv_shop.setPullRefreshEnable(false);
        initActions();
        getImgData();
    }

    /**
     * 初始化Actions.
     */
    @Override
    protected void initActions() {
        // Each call rebuilds item1 and item2 and reruns the first page, so every new search or
        // sort starts again at offset 0.
        boolean is = AbAppUtil.isNetworkAvailable(this);
        if (is) {
            refreshListView();
            getRefreshData();
            getMoreList();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.ll_xp:
                // Newest sort: time is the only flag left set.
                type = "0";
                time = "1";
                price = sales = "";
                img_s.setImageResource(R.drawable.icon_sb);
                img_x.setImageResource(R.drawable.icon_xb);
                setTitleBg();
                break;
            case R.id.ll_xl:
                type = "1";
                time = "";
                sales = "1";
                price = "";
                img_s.setImageResource(R.drawable.icon_sb);
                img_x.setImageResource(R.drawable.icon_xb);
                setTitleBg();
                break;
            case R.id.ll_price:
                type = "2";
                // The price tab switches the flag between "1" and "0", starting at "1" when empty.
                // Example: taps give "1", then "0", then "1". Leaving the tab clears price, so the
                // next visit starts at "1" again.
                if(TextUtils.isEmpty(price)){
                    price = "1";
                    img_s.setImageResource(R.drawable.icon_sb);
                    img_x.setImageResource(R.drawable.icon_xy);
                }else{
                    if(price.equals("0")){
                        price = "1";
                        img_s.setImageResource(R.drawable.icon_sb);
                        img_x.setImageResource(R.drawable.icon_xy);
                    } else if(price.equals("1")){
                        price = "0";
                        img_s.setImageResource(R.drawable.icon_sy);
                        img_x.setImageResource(R.drawable.icon_xb);
                    }
                }
                // Clears the other flags so that only the price order is sent.
                time = sales = "";
                setTitleBg();
                break;
            case R.id.back_right:
                Intent intent = new Intent(this,ShoppingCartActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,CommoditydetailsActivity.class);
        // position is used directly as an index into mNewsList, the list behind the adapter.
        intent.putExtra("id", mNewsList.get(position).getId());
        intent.putExtra("typeid", typeid);
        startActivity(intent);
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Marks the dot for the selected page and sets every other dot to the unselected image.
         */
        @Override
        public void onPageSelected(int arg0) {
            what.getAndSet(arg0);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setImageResource(R.drawable.btn_lunbo1);
                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.btn_lunbo2);
                }
            }
        }
    }

    private void getImgData() {
        boolean is = AbAppUtil.isNetworkAvailable(this);
        if (is) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // LoadImg fetches the banner list in TaskMain and builds the pager in OnTaskDone.
            ThreadWithProgressDialogTask task = new LoadImg();
            tDialog.Run(CommoditysearchActivity.this, task, "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //获取ADimg
    class LoadImg implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            aList = MaikangyishengApplication.cRequest.get_CommodityBANNER();
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // The pager is built only when at least one banner came back; otherwise the banner
            // area keeps its old content.
            if (aList != null && aList.size() > 0) {
                initViewPager();
            }
            return true;
        }
    }

    private void initViewPager() {
        // Removes old dots so that building the pager again does not add a second set.
        group.removeAllViews();
        List<View> advPics = new ArrayList<View>();
        try {
            for (int i = 0; i < aList.size(); i++) {
                ImageView img = new ImageView(this);
                // Each backslash in the picture path becomes two slashes before it is added to the
                // image URL, e.g. "a\b.jpg" becomes "a//b.jpg".
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + aList.get(i).getPicture().replace("\\", "//"), img, mOptions);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                advPics.add(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dots are sized from advPics, not aList, so there is one dot per page the pager can show.
        imageViews = new ImageView[advPics.size()];
        for (int i = 0; i < advPics.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is a 35 by 35 pixel image; the first starts as selected, to match the
            // pager's first page.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
            imageView.setPadding(5, 0, 5, 15);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.btn_lunbo1);
            } else {
                imageViews[i].setImageResource(R.drawable.btn_lunbo2);
            }
            group.addView(imageViews[i]);
        }
        mVPAD.setAdapter(new ShopLBViewPageAdapter(this,advPics, aList, 3));
        mVPAD.setOnPageChangeListener(new GuidePageChangeListener());
        mVPAD.startAutoScroll();
    }

    private void refreshListView() {
        // The callbacks read item1 and item2 when they fire, so they always use the items from the
        // latest initActions call.
        gv_shop.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                mAbTaskQueue.execute(item1);

            }

            @Override
            public void onLoadMore() {
                mAbTaskQueue.execute(item2);
            }
        });

    }

    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                // The first-page query always uses offset 0, whatever offset holds.
                commoditylist = MaikangyishengApplication.cRequest.get_TYPESHOP(Keyword,typeid, time, sales, price, limit, 0);
            }

            @Override
            public void update() {
                // Clears the old results first, so an empty reply leaves an empty grid and shows
                // the no-results image.
                mNewsList.clear();
                if(commoditylist != null && commoditylist.size() > 0){
                    img_no.setVisibility(View.GONE);
                    mNewsList.addAll(commoditylist);
                    // Next load-more starts after this page, e.g. 10 returned items set offset to
                    // 10.
                    offset = commoditylist.size();
                    hAdapter = new CommodityGridviewAdapter(mNewsList, CommoditysearchActivity.this);
                    gv_shop.setAdapter(hAdapter);
                    commoditylist.clear();
                }else{
                    gv_shop.setAdapter(null);
                    img_no.setVisibility(View.VISIBLE);
                }
                // Called in both branches so the list's refresh state always ends.
                gv_shop.stopRefresh();
            }
        };
    }

    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {

            @Override
            public void get() {
                // Asks for the next limit items starting at offset, using the current keyword and
                // sort flags.
                commoditylist = MaikangyishengApplication.cRequest.get_TYPESHOP(Keyword,typeid, time, sales, price, limit, offset);
            }

            @Override
            public void update() {
                if (commoditylist != null && commoditylist.size() > 0) {
                    // A new adapter is set over the grown list. setSelection(offset) uses the old
                    // count, so the grid jumps to the first new item. Example: 10 items, then 10
                    // more, selects index 10 and sets offset to 20.
                    mNewsList.addAll(commoditylist);
                    hAdapter = new CommodityGridviewAdapter(mNewsList, CommoditysearchActivity.this);
                    gv_shop.setAdapter(hAdapter);
                    gv_shop.setSelection(offset);
                    offset = mNewsList.size();
                    commoditylist.clear();
                } else {
                    // An empty or failed page leaves the list and offset unchanged.
                    showToast("没有更多了");
                }
                gv_shop.stopLoadMore();
            }

        };

    }

    /**
     * type is set by the onClick cases before each call; otherwise type is null and equals would
     * throw. The selected tab's label gets the highlight color and the other two are reset.
     */
    private void setTitleBg() {
        if (type.equals("0")) {
            tv_xp.setTextColor(tv_xp.getResources().getColor(R.color.brownBE8D38));
            tv_xl.setTextColor(tv_xl.getResources().getColor(R.color.black4D4D4D));
            tv_price.setTextColor(tv_price.getResources().getColor(R.color.black4D4D4D));
        } else if (type.equals("1")) {
            tv_xp.setTextColor(tv_xp.getResources().getColor(R.color.black4D4D4D));
            tv_xl.setTextColor(tv_xl.getResources().getColor(R.color.brownBE8D38));
            tv_price.setTextColor(tv_price.getResources().getColor(R.color.black4D4D4D));
        } else if (type.equals("2")) {
            tv_xp.setTextColor(tv_xp.getResources().getColor(R.color.black4D4D4D));
            tv_xl.setTextColor(tv_xl.getResources().getColor(R.color.black4D4D4D));
            tv_price.setTextColor(tv_price.getResources().getColor(R.color.brownBE8D38));
        }
        // Every tab tap reloads from the first page with the new flags.
        initActions();
    }
}
