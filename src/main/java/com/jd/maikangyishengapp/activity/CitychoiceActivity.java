/*
 * Shows a two-level region picker and hands the chosen region's id and name back to the calling
 * screen through setResult as "cityid" and "cityname". On creation it loads the region list
 * through ThreadWithProgressDialog. It then fills the left list with top-level regions and the
 * right list with the first region's children. Tapping a top-level region refills the shared child
 * list, and if that region has no children it is returned directly. Tapping a child returns the
 * child. Both adapters wrap citylist and plist, so those lists are changed in place and never
 * reassigned.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CityAdapter;
import com.jd.maikangyishengapp.adapter.CityziAdapter;
import com.jd.maikangyishengapp.bean.CityBean;
import com.jd.maikangyishengapp.bean.CityziBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

public class CitychoiceActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private RelativeLayout rl_right;
    private TextView title_name;

    private ListView lv_section;
    private CityAdapter cityAdapter;
    private List<CityBean> clist;
    /**
     * Top-level regions. CityAdapter is built over this same instance, so the list is only
     * appended to.
     */
    private ArrayList<CityBean> citylist = new ArrayList<>();
    /**
     * Children of the currently selected top-level region. CityziAdapter keeps this instance, so
     * each selection clears and refills it.
     */
    private ArrayList<CityziBean> plist = new ArrayList<>();
    private CityziAdapter zidapter;
    private ListView lv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citychoice);
        initViews();
    }

    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        lv_section = (ListView) findViewById(R.id.lv_section);
        lv_main = (ListView) findViewById(R.id.lv_main);

        // The caller must supply a "type" extra. "1" gives the city-choice title and any other
        // value gives the delivery-address title.
        if (getIntent().getStringExtra("type").equals("1")) {
            title_name.setText("城市选择");
        } else {
            title_name.setText("收货地址选择");
        }
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        lv_section.setOnItemClickListener(this);
        lv_main.setOnItemClickListener(this);
        // Loading starts only after both item listeners are attached, so rows are clickable as
        // soon as they appear.
        getData();
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_section:
                //一级城市选择
                cityAdapter.setDefSelect(position);
                // Refilling in place keeps zidapter pointing at the current children, and setting
                // the adapter again makes the right list redraw.
                plist.clear();
                plist.addAll(citylist.get(position).getChildRegions());

                if (zidapter != null) {
                    lv_main.setAdapter(zidapter);
                } else {
                    zidapter = new CityziAdapter(plist,this);
                    lv_main.setAdapter(zidapter);
                }
                // A region without children is itself a final choice. For example, if the region
                // at position 3 has an empty getChildRegions(), its own id and name are returned
                // and the screen closes.
                if (plist.size() == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cityid", citylist.get(position).getId());
                    bundle.putString("cityname", citylist.get(position).getName());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.lv_main:
                //二级城市选择
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Here position indexes plist, which holds the children of the last tapped
                // top-level region, or of region 0 right after loading.
                bundle.putString("cityid", plist.get(position).getId());
                bundle.putString("cityname", plist.get(position).getName());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }


    private void getData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new Load(), "正在加载...");
        } else {
            // Without a network nothing is loaded and neither list gets an adapter.
            showToast("亲，请检查您的网络设置");
        }
    }


    class Load implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            // The token is read from the app preferences. clist may come back null or empty, and
            // OnTaskDone checks for both.
            clist = MaikangyishengApplication.cRequest.get_CITY(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {

            if (clist != null && clist.size() > 0) {
                citylist.addAll(clist);
                // The first region's children are preloaded so the right list is not blank before
                // any tap.
                plist.addAll(citylist.get(0).getChildRegions());
            }

            // Each adapter is created once and reused on later loads.
            if (cityAdapter != null) {
                lv_section.setAdapter(cityAdapter);
            } else {
                cityAdapter = new CityAdapter(citylist, CitychoiceActivity.this);
                lv_section.setAdapter(cityAdapter);
            }

            if (zidapter != null) {
                lv_main.setAdapter(zidapter);
            } else {
                zidapter = new CityziAdapter(plist,CitychoiceActivity.this);
                lv_main.setAdapter(zidapter);
            }
            return true;
        }
    }
}
