/*
 * Shows one commodity, chosen by the "id" intent extra, and lets the user buy it, add it to the
 * cart, favourite or unfavourite it, read its reviews and open recommended items. onCreate runs
 * initViews, initEvents and initActions in turn, and the last of these starts the detail load.
 * Every network action goes through a small wrapper that checks connectivity and hands a
 * ThreadWithProgressDialogTask to ThreadWithProgressDialog. In each task, TaskMain stores the
 * response in a field and OnTaskDone updates the views from it. The detail result sets the shared
 * fields type and Collection, and the recommendation request that follows needs type. Three tabs
 * switch which section is visible, and the second tab fetches reviews again each time it is
 * picked.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CommodityGridview2Adapter;
import com.jd.maikangyishengapp.adapter.CommodityReviewsAdapter;
import com.jd.maikangyishengapp.adapter.ViewPageAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.bean.CommodityReviewsBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.ExpandableGridView;
import com.jd.maikangyishengapp.view.ScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

//商品详情
public class CommoditydetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout, back_right;
    private TextView title_name;
    private LinearLayout ll_collect, ll_confirm, ll_riji, ll_tab2, ll_tab3, ll_tab5, ll_tab1, ll_xiangmu, ll_yiyuan;
    private ImageView img_no, top_right, iv_shoucang;
    private TextView tv_tab1_, tv_tab2_, tv_tab3_, tv_commentnum;
    private RelativeLayout rl_recommend, rl_mymessage;
    private TextView tv_money, tv_oldmoney, tv_name, tv_qian;
    private ExpandableGridView gv_shop;
    private ListView lv_comment;
    private WebView wb_detail, wb_service;
    /**
     * id comes from the launching intent in initViews and is sent with every request. type is set
     * only after a successful detail load and is then passed to the recommendation request.
     */
    private String id, type;
    /**
     * The review adapter is always built over this same list; each review load clears it and
     * refills it from commentList.
     */
    private ArrayList<CommodityReviewsBean> commentNewsList = new ArrayList<>();
    private CommodityReviewsAdapter commentAdapter;
    /**
     * Written by the comment task's TaskMain and copied into commentNewsList in its OnTaskDone.
     */
    private List<CommodityReviewsBean> commentList;
    /**
     * Recommended items from the Recommend task. onItemClick indexes this list by grid position,
     * so it must be the same list the grid adapter shows.
     */
    private List<CommodityBean> commoditylist;
    private CommodityGridview2Adapter hAdapter;
    /**
     * Detail result; null, or an empty toString, is treated as no data.
     */
    private CommodityBean dBean;
    /**
     * Whether the current commodity is favourited. It comes from the detail's collect field and
     * from successful collect or cancel responses, and it decides which of the two requests a tap
     * on ll_collect sends.
     */
    private Boolean Collection = false;

    /**
     * Static, so every instance shares it; banner images are cached both in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private com.jd.maikangyishengapp.view.ScrollViewPager mVPAD;
    private ViewGroup group;
    /**
     * Filled from the comma-separated images string, one entry per banner page in the order the
     * string lists them.
     */
    private ArrayList<BannerBean> Bannerlist = new ArrayList<>();
    /**
     * Indicator dots. Index i is the dot for pager page i, so the array length equals the number
     * of pages.
     */
    private ImageView[] imageViews = null;
    /**
     * Starts at 0 in onCreate and is overwritten with each selected page index.
     */
    private AtomicInteger what;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById lookup depends on
        // it.
        setContentView(R.layout.activity_commoditydetails);
        what = new AtomicInteger(0);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("商品详情");
        back_right = (RelativeLayout) findViewById(R.id.back_right);
        back_right.setVisibility(View.VISIBLE);
        top_right = (ImageView) findViewById(R.id.top_right);
        top_right.setImageResource(R.drawable.icon_car);
        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
        tv_tab3_ = (TextView) findViewById(R.id.tv_tab3_);
        ll_xiangmu = (LinearLayout) findViewById(R.id.ll_xiangmu);
        ll_yiyuan = (LinearLayout) findViewById(R.id.ll_yiyuan);
        ll_riji = (LinearLayout) findViewById(R.id.ll_riji);
        rl_mymessage = (RelativeLayout) findViewById(R.id.rl_mymessage);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_oldmoney = (TextView) findViewById(R.id.tv_oldmoney);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        gv_shop = (ExpandableGridView) findViewById(R.id.gv_shop);
        ll_tab5 = (LinearLayout) findViewById(R.id.ll_tab5);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        img_no = (ImageView) findViewById(R.id.img_no);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
        tv_commentnum = (TextView) findViewById(R.id.tv_commentnum);
        mVPAD = (ScrollViewPager) findViewById(R.id.vp_main);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        wb_detail = (WebView) findViewById(R.id.wb_detail);
        // Both web views render text one step smaller than the default size.
        WebSettings settings = wb_detail.getSettings();
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        wb_service = (WebView) findViewById(R.id.wb_service);
        WebSettings settings1 = wb_service.getSettings();
        settings1.setTextSize(WebSettings.TextSize.SMALLER);
        // The commodity id is read here, before initEvents, so it is already set when initActions
        // triggers the first request.
        id = getIntent().getStringExtra("id");
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        back_right.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        rl_mymessage.setOnClickListener(this);
        gv_shop.setOnItemClickListener(this);
        ll_tab5.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        // Called last, so data loading starts only after every listener is attached.
        initActions();
    }

    @Override
    protected void initActions() {
        loadingData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.back_right:
                // The top-right cart icon opens the shopping cart without passing any data.
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
//            立即购买
            case R.id.ll_confirm:
                // Only the commodity id is passed to the order confirmation screen.
                Intent intent1 = new Intent(this, ConfirmshoporderActivity.class);
                intent1.putExtra("id",id);
                startActivity(intent1);
                break;
            // Tab 1 gets the selected background and brown text while the other two are reset;
            // only the ll_xiangmu section stays visible. Tabs 2 and 3 repeat this pattern for
            // ll_yiyuan and ll_riji.
            case R.id.ll_tab1:
                ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
                ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
                tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
                ll_xiangmu.setVisibility(View.VISIBLE);
                ll_yiyuan.setVisibility(View.GONE);
                ll_riji.setVisibility(View.GONE);
                break;
            case R.id.ll_tab2:
                ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
                ll_tab3.setBackgroundResource(R.drawable.btn_tab3layer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
                tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.black333333));
                ll_xiangmu.setVisibility(View.GONE);
                ll_yiyuan.setVisibility(View.VISIBLE);
                ll_riji.setVisibility(View.GONE);
                // Reviews are requested on every selection of tab 2, not cached, so repeated taps
                // refetch them.
                loadingcomment();
                break;
            case R.id.ll_tab3:
                ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
                ll_tab3.setBackgroundResource(R.drawable.btn_tab2layer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
                tv_tab3_.setTextColor(tv_tab3_.getResources().getColor(R.color.brownBE8D38));
                ll_xiangmu.setVisibility(View.GONE);
                ll_yiyuan.setVisibility(View.GONE);
                ll_riji.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_mymessage:
                Intent intent2 = new Intent(this, CommodityEvaluateActivity.class);
                intent2.putExtra("id",id);
                startActivity(intent2);
                break;
            case R.id.ll_collect:
                // For example, when Collection is true a tap sends the cancel request, and only a
                // code "200" reply flips the flag and the star.
                if (Collection) {
                //去掉星
                canclecollect();
                } else {
                //带上星
                collect();
                }
                break;
            case R.id.ll_tab5:
                //加入购物车
                confirm();
                break;
        }
    }

    //商品
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a new instance of this activity for the tapped recommendation. The id parameter
        // here shadows the field, so the extra comes from commoditylist.
        Intent intent = new Intent(this, CommoditydetailsActivity.class);
        intent.putExtra("id", commoditylist.get(position).getId());
        startActivity(intent);
    }

    private void loadingData() {
        // When offline only a toast is shown and no fields change. Each wrapper below follows this
        // pattern with a different task.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The progress dialog shows the given message while the task runs.
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void collect() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new collect(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void canclecollect() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new canclecollect(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void loadingcomment() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new comment(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void loadRecommend() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new Recommend(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //加入购物车
    private void confirm() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new confirm(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            // Sends the stored login token and the commodity id; TaskMain reports true whatever
            // the result, and OnTaskDone checks dBean instead.
            dBean = MaikangyishengApplication.cRequest.get_SHOPTDETAIAL(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                // type must be set before loadRecommend, because the Recommend task reads it.
                type=dBean.getType();
                loadRecommend();
                // The price string is parsed as a double for display, so a non-empty price that is
                // not numeric throws here; for example "128.5" is shown after formatting with a
                // leading yen sign.
                tv_money.setText("¥" + formatAmount(dBean.getPrice()));
                tv_qian.setText("¥" + formatAmount(dBean.getPrice()));
                // The postage line reads "运费：" + amount + "元"; an empty postage leaves the amount
                // blank.
                tv_oldmoney.setText("运费：" + formatAmount(dBean.getPostage()) + "元");
                tv_name.setText(dBean.getName());
                tv_commentnum.setText("评价(" + dBean.getEvaluateNum() + ")");
                // The HTML description is wrapped in a fixed page template whose CSS hides
                // horizontal overflow and caps images at the wrapper width. The base URL lets
                // relative image paths in the description resolve.
                wb_detail.loadDataWithBaseURL("http://203.0.113.10:4001/show/", "<html><head><style type='text/css'>body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}img{margin:0;padding:0;border:0;vertical-align:top}.wrapper{box-sizing:border-box;padding:10px;width:100%}p{color:#666;line-height:1.6em}.wrapper img{width:auto!important;height:auto!important;max-width:100%}p,span,p span{font-size:18px!important}</style></head><body><div class='wrapper'>" + dBean.getDetails() + "</div></body></html>", "text/html; charset=UTF-8", null, null);
                // The service text uses the same template and base URL as the description.
                wb_service.loadDataWithBaseURL("http://203.0.113.10:4001/show/", "<html><head><style type='text/css'>body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}img{margin:0;padding:0;border:0;vertical-align:top}.wrapper{box-sizing:border-box;padding:10px;width:100%}p{color:#666;line-height:1.6em}.wrapper img{width:auto!important;height:auto!important;max-width:100%}p,span,p span{font-size:18px!important}</style></head><body><div class='wrapper'>" + dBean.getServer() + "</div></body></html>", "text/html; charset=UTF-8", null, null);
                // When collect is null, Collection and the star keep their earlier state. The
                // value "1" means favourited, and any other value means not favourited.
                if (dBean.getCollect() != null)
                    if (dBean.getCollect().equals("1")) {
                        Collection = true;
                        iv_shoucang.setImageResource(R.drawable.icon_star_collect_befor);
                    } else {
                        Collection = false;
                        iv_shoucang.setImageResource(R.drawable.icon_star_collect_af);
                    }
                // For example, "a.jpg,b.jpg" yields two BannerBean entries and two pager pages.
                if (!TextUtils.isEmpty(dBean.getImages())){
                    String[] strs=dBean.getImages().split(",");
                    for (String substr:strs) {
                        BannerBean bannerBeane=new BannerBean();
                        bannerBeane.setPicture(substr);
                        Bannerlist.add(bannerBeane);
                    }
                    // The pager and dots are built only when there is at least one image.
                    initViewPager();
                }

            } else {
                showToast("亲，没有数据哦");
            }
            return true;
        }

    }

    class collect implements ThreadWithProgressDialogTask {
        /**
         * Raw response body, written in TaskMain and parsed in OnTaskDone.
         */
        String json;

        @Override
        public boolean TaskMain() {
            // Adds the commodity to favourites using the stored token and the id.
            json = MaikangyishengApplication.cRequest.get_COLLECTION_SHOP(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty body gives the "no data" toast. Code "200" marks the item
                // favourited; any other code shows the server's message; malformed JSON only
                // prints a stack trace.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    if (new JSONObject(json).optString("code").equals("200")) {
                        iv_shoucang.setImageResource(R.drawable.icon_star_collect_befor);
                        Collection = true;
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

    class canclecollect implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Removes the favourite. The reply is handled as in collect, but success switches back
            // to the unfavourited star and sets Collection to false.
            json = MaikangyishengApplication.cRequest.get_COLLECTIONSHOP(MaikangyishengApplication.preferences.getString("token"), id);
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
                    if (new JSONObject(json).optString("code").equals("200")) {
                        iv_shoucang.setImageResource(R.drawable.icon_star_collect_af);
                        Collection = false;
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

    class comment implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            // Fetches reviews for the current commodity id, with fixed arguments 5 and 0.
            commentList = MaikangyishengApplication.cRequest.get_CommodityReviews(id, 5, 0);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // Clearing first means an empty or failed fetch leaves no reviews from an earlier load
            // in the list.
            commentNewsList.clear();
            if (commentList != null && commentList.size() > 0) {
                commentNewsList.addAll(commentList);
                img_no.setVisibility(View.GONE);
                commentAdapter = new CommodityReviewsAdapter(commentNewsList, CommoditydetailsActivity.this);
                lv_comment.setAdapter(commentAdapter);
                // Gives the list a fixed height equal to all its rows, so every review row is laid
                // out.
                setListViewHeightBasedOnChildren(lv_comment,commentAdapter);
            } else {
                // When there are no reviews the placeholder image is shown and the list gets an
                // adapter over the empty list.
                img_no.setVisibility(View.VISIBLE);
                commentAdapter = new CommodityReviewsAdapter(commentNewsList, CommoditydetailsActivity.this);
                lv_comment.setAdapter(commentAdapter);
            }

            return true;
        }

    }

    class Recommend implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // Depends on type from the detail load; the other arguments are fixed at 6 and 0.
            commoditylist = MaikangyishengApplication.cRequest.get_Recommendbytype(id, type, 6, 0);

            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            //商品列表
            if (commoditylist != null && commoditylist.size() > 0) {
                hAdapter = new CommodityGridview2Adapter(commoditylist, CommoditydetailsActivity.this);
                gv_shop.setAdapter(hAdapter);
            }
            return true;
        }
    }

    class confirm implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // Sends the commodity id, the stored token and the fixed string "0" to the cart
            // endpoint.
            json = MaikangyishengApplication.cRequest.put_updateCart(id,MaikangyishengApplication.preferences.getString("token"),"0");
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
                    String code = new JSONObject(json).optString("code");
                    // Only code "200" gives feedback; other codes close the dialog without a
                    // toast.
                    if (code.equals("200")) {
                        showToast("添加成功");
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
     * Null or empty input returns an empty string. Anything else must parse as a double, or
     * Double.parseDouble throws NumberFormatException to the caller.
     */
    private String formatAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return DoubletostringUtils.doubletostring(Double.parseDouble(value));
    }

    /**
     * Asks the adapter for each row view, measures it with unspecified constraints and adds up the
     * heights, then adds one divider between each pair of rows. For example, 3 rows of 100 px with
     * a 2 px divider give 300 + 2*2 = 304 px. In this code it is called only when at least one
     * review exists.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, Adapter grid) {
        // With no adapter the list's current layout height is left as it is.
        if (grid == null) {
            return;
        }
        int totalHeight = 0;
        int len = grid.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = grid.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+listView.getDividerHeight()*(grid.getCount()-1);
        listView.setLayoutParams(params);
    }


    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // Old indicator dots are removed first so the dots match the pages being built now.
        group.removeAllViews();
        List<View> advPics = new ArrayList<>();
        ImageView img;
        try {
            for (int i = 0; i < Bannerlist.size(); i++) {
                img = new ImageView(this);
                // The picture path is appended to a fixed base URL after each backslash is
                // replaced with "//". For example, "img\a.jpg" becomes "img//a.jpg".
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + Bannerlist.get(i).getPicture().replace("\\", "//"), img, mOptions);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                advPics.add(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One dot per page actually built, so a dot index always matches a page index.
        imageViews = new ImageView[advPics.size()];

        for (int i = 0; i < advPics.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 35 by 35 px with padding. Dot 0 starts in the selected drawable because
            // the pager opens on page 0.
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(35, 35));
            imageView.setPadding(5, 0, 5, 15);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.btn_lunbo1);
            } else {
                imageViews[i].setImageResource(R.drawable.btn_lunbo2);
            }
            group.addView(imageViews[i]);
        }

        // The adapter gets the page views, the banner data and a fixed 3.
        mVPAD.setAdapter(new ViewPageAdapter(this, advPics, Bannerlist, 3));
        // The listener keeps the dots in step with the visible page.
        mVPAD.setOnPageChangeListener(new CommoditydetailsActivity.GuidePageChangeListener());

        //开始轮播效果
        mVPAD.startAutoScroll();
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the page, then gives dot arg0 the selected drawable and every other dot the
            // unselected one. For example, with 3 pages and arg0 = 1, dot 1 becomes btn_lunbo1 and
            // dots 0 and 2 become btn_lunbo2.
            what.getAndSet(arg0);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setImageResource(R.drawable.btn_lunbo1);
                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.btn_lunbo2);
                }
            }
        }
    }

}
