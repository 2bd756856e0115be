/*
 * A shopping home screen that shows a scrolling banner, a grid of products, a search box and
 * shortcuts to categories, the cart and a phone number. Setup in initEvents starts three
 * background loads (products, banners, phone number), each an inner task class run by
 * ThreadWithProgressDialog. Each task's TaskMain stores its result in a fragment field, and its
 * OnTaskDone reads that field to fill the views. The phone number is fetched only on the first tap
 * and then kept in phone, so later taps go straight to the call dialog. Calling requires
 * CALL_PHONE, which on Android M and later is requested at runtime with request code 100.
 */
package com.jd.maikangyishengapp.fragement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.CommodityclassificationActivity;
import com.jd.maikangyishengapp.activity.CommoditydetailsActivity;
import com.jd.maikangyishengapp.activity.CommoditysearchActivity;
import com.jd.maikangyishengapp.activity.ShoppingCartActivity;
import com.jd.maikangyishengapp.adapter.CommodityGridviewAdapter;
import com.jd.maikangyishengapp.adapter.ShopLBViewPageAdapter;
import com.jd.maikangyishengapp.bean.CommodityBannerBean;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.dialog.PhoneDialog;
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

public class ShoppingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText edit_search;
    private ExpandableGridView gv_shop;
    private RelativeLayout back_right, back_layout;
    private ImageView top_right;
    private TextView title_name;
    /**
     * Backing list for the grid adapter; its positions match grid positions, which onItemClick
     * relies on.
     */
    private ArrayList<CommodityBean> mNewsList = new ArrayList<>();
    private CommodityGridviewAdapter hAdapter;
    /**
     * Raw result of the product request, written by loaddata.TaskMain and copied into mNewsList by
     * OnTaskDone.
     */
    private List<CommodityBean> commoditylist;
    /**
     * Passed as the first argument of get_homepage, so one load asks for up to 10 products.
     */
    private int limit = 10;
    private ScrollViewPager mVPAD;
    private RelativeLayout ll_fl, ll_phone;
    private String phone;
    /**
     * Shared by every instance, and caches banner images in memory and on disk so repeated loads
     * skip the network.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Banner records written by LoadImg.TaskMain; also handed to the pager adapter next to the
     * built images.
     */
    private List<CommodityBannerBean> aList;
    private ViewGroup group;
    /**
     * One indicator dot per banner image, sized by initViewPager and recoloured in onPageSelected.
     */
    private ImageView[] imageViews = null;
    private ImageView img_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout is stored in v before initViews runs, because initViews looks up
        // every child view by id.
        v = inflater.inflate(R.layout.fragment_shopping, container, false);
        initViews();
        // what is created here; it is only written from the page listener, which initViewPager
        // attaches once banner data has arrived.
        what = new AtomicInteger(0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        // The back button is hidden but keeps its space in the title bar; this screen has no back
        // action.
        back_layout.setVisibility(View.INVISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("迈康商城");
        ll_fl = (RelativeLayout) findViewById(R.id.ll_fl);
        back_right = (RelativeLayout) findViewById(R.id.back_right);
        back_right.setVisibility(View.VISIBLE);
        top_right = (ImageView) findViewById(R.id.top_right);
        top_right.setImageResource(R.drawable.icon_car);
        ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);
        gv_shop = (ExpandableGridView) findViewById(R.id.gv_shop);
        gv_shop.setFocusable(false);
        img_no = (ImageView) findViewById(R.id.img_no);
        mVPAD = (ScrollViewPager) findViewById(R.id.vp_main);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        edit_search = (EditText) findViewById(R.id.edit_search);
        // Only the keyboard's search action is handled: it hides the keyboard and opens the search
        // screen with the typed text.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity()
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(getActivity(), CommoditysearchActivity.class);
                    // A null text is sent as an empty string, so the search screen always gets a
                    // non-null extra.
                    intent.putExtra("edSearch", edit_search.getText() == null ? "" : edit_search.getText().toString());
                    startActivity(intent);
                    flag = true;
                }
                // Returning true for search marks the action as consumed; other actions return
                // false and keep their default behaviour.
                return flag;
            }
        });
        // Listeners and the first data loads start only after every view field above has been
        // assigned.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_fl.setOnClickListener(this);
        back_right.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        gv_shop.setOnItemClickListener(this);
        // The three loads are started one after another; none depends on another, so their order
        // only affects which progress dialog shows first.
        initActions();
        loadingData();
        getImgData();
    }

    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // An empty phone means it was never loaded (or came back empty), so this tap
                // fetches it and loadphone shows the dialog itself when done.
                if (TextUtils.isEmpty(phone)) {
                    loadphone();
                } else {
                    final PhoneDialog dialog = new PhoneDialog(getActivity());
                    final TextView tv_phone = (TextView) dialog
                            .findViewById(R.id.tv_phone);
                    tv_phone.setText(phone);
                    dialog.setListener(new PhoneDialog.ConsultationListener() {
                        @Override
                        public void confirm() {
                            // Confirming runs the permission check, which either calls at once or
                            // waits for onRequestPermissionsResult.
                            applyWritePermission();
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }

                    });
                    dialog.show();
                }

                break;
            case R.id.ll_fl:
                Intent intent = new Intent(getActivity(), CommodityclassificationActivity.class);
                startActivity(intent);
                break;
            case R.id.back_right:
                Intent intent1 = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommoditydetailsActivity.class);
        // position indexes mNewsList directly, so item 2 in the grid opens the details of
        // mNewsList.get(2).
        intent.putExtra("id", mNewsList.get(position).getId());
        startActivity(intent);
    }

    private void loadingData() {
        // Each loader checks the network first; with no connection it only shows a toast and
        // starts no task.
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(getActivity(), new loaddata(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void loadphone() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(getActivity(), new loadphone(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }


    private void getImgData() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(getActivity(), new LoadImg(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //图片轮播
    private void initViewPager() {
        // Old indicator dots are removed first so a repeated banner load does not add a second
        // row.
        group.removeAllViews();
        final List<View> advPics = new ArrayList<>();
        try {
            for (int i = 0; i < aList.size(); i++) {
                final ImageView img = new ImageView(getActivity());
                // Backslashes in the stored picture path become "//" before being added to the
                // image base URL; for example a path "a\b.jpg" becomes "a//b.jpg".
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + aList.get(i).getPicture().replace("\\", "//"), img,mOptions);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                advPics.add(img);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dot count follows advPics, not aList, so dots always match the pages actually shown.
        imageViews = new ImageView[advPics.size()];
        for (int i = 0; i < advPics.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is 35 by 35 pixels, with 5 pixels on each side and 15 below to keep it off
            // the bottom edge.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
            imageView.setPadding(5, 0, 5, 15);
            imageViews[i] = imageView;
            // The first dot starts as btn_lunbo1 because the pager opens on page 0; the others use
            // btn_lunbo2.
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.btn_lunbo1);
            } else {
                imageViews[i].setImageResource(R.drawable.btn_lunbo2);
            }
            group.addView(imageViews[i]);
        }
        mVPAD.setAdapter(new ShopLBViewPageAdapter(getActivity(), advPics, aList,3));
        mVPAD.setOnPageChangeListener(new ShoppingFragment.GuidePageChangeListener());
        mVPAD.startAutoScroll();
    }

    public void applyWritePermission() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.CALL_PHONE};
        int permission;
        // Below Android M, CALL_PHONE is granted at install time, so the call is placed without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS_STORAGE[0]);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is the one matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }

    }

    /**
     * ACTION_CALL dials immediately using the number in phone, with no dialer confirmation step.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty result array, as when the request is cancelled, leads to neither a call
                // nor a toast.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callPhone();
                    } else {
                        showToast("获取拨打电话权被禁止，请手动开启");
                    }
                }
                break;
            // Any request code other than 100 also shows the permission-denied toast.
            default:
                showToast("获取拨打电话权被禁止，请手动开启");
                break;
        }
    }

    /**
     * Loads the banner list; OnTaskDone builds the pager only when at least one banner came back.
     */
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
            // With no banners, the pager and dot row are left as they were and no auto-scroll
            // starts.
            if (aList != null && aList.size() > 0) {
                initViewPager();
            }
            return true;
        }
    }

    /**
     * Loads the first page of products into the grid, or shows the empty-state image when none
     * arrive.
     */
    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            commoditylist = MaikangyishengApplication.cRequest.get_homepage(limit, 0);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // The list is cleared before checking the result, so a failed or empty reload leaves
            // an empty grid list and shows img_no.
            mNewsList.clear();
            if (commoditylist != null && commoditylist.size() > 0) {
                img_no.setVisibility(View.GONE);
                mNewsList.addAll(commoditylist);
                // A new adapter is made on every successful load instead of notifying the old one.
                hAdapter = new CommodityGridviewAdapter(mNewsList, getActivity());
                gv_shop.setAdapter(hAdapter);
            } else {
                img_no.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    /**
     * Fetches the consultation phone number as JSON and, on success, stores it in phone and opens
     * the call dialog.
     */
    class loadphone implements ThreadWithProgressDialogTask {

        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_PHONE();
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply shows a "no data" toast; a reply that is not valid JSON is
                // only logged.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    // Only a code of "200" counts as success; the number is read from "data", and
                    // any other code shows the reply's "message" text.
                    if (new JSONObject(json).optString("code").equals("200")) {
                        phone = new JSONObject(json).optString("data");
                        final PhoneDialog dialog = new PhoneDialog(getActivity());
                        final TextView tv_phone = (TextView) dialog
                                .findViewById(R.id.tv_phone);
                        tv_phone.setText(phone);
                        dialog.setListener(new PhoneDialog.ConsultationListener() {
                            @Override
                            public void confirm() {
                                applyWritePermission();
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }

                        });
                        dialog.show();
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
     * Holds the index of the last selected banner page.
     */
    private AtomicInteger what;

    /**
     * Keeps the indicator dots in step with the banner pager; only page selection is handled.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the selected page, for example 1 after the user swipes from the first banner
            // to the second.
            what.getAndSet(arg0);
            // The selected dot gets btn_lunbo1 and every other dot btn_lunbo2; with three dots and
            // page 1 selected, dot 1 is highlighted and dots 0 and 2 are plain.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setImageResource(R.drawable.btn_lunbo1);
                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.btn_lunbo2);
                }
            }
        }

    }


}
