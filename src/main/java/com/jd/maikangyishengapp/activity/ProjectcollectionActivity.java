/*
 * A two-list picker for disease categories. The section list shows the top-level DiseaseBean
 * entries fetched by get_PROJECT with the stored token, and the main list shows the children of
 * the selected entry, starting with the first. Selecting a section refills the shared plist and
 * reattaches the child adapter. When an activity started from this screen returns result code 2,
 * its chosen id and name become this screen's own result 2 and the screen finishes.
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
import com.jd.maikangyishengapp.adapter.DiseaseAdapter;
import com.jd.maikangyishengapp.adapter.ProjectcollectionAdapter;
import com.jd.maikangyishengapp.bean.DiseaseBean;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 病种收藏
 */

public class ProjectcollectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private ListView lv_section;

    private TextView title_name;
    /**
     * Server list of categories. mNewsList is filled from it in the same order, so a row position
     * in lv_section also indexes projectlist.
     */
    private List<DiseaseBean> projectlist;
    private ProjectcollectionAdapter hAdapter;
    private DiseaseAdapter diseaseAdapter;
    private ArrayList<DiseaseBean> mNewsList = new ArrayList<>();
    /**
     * Backing list of diseaseAdapter; it is refilled in place rather than replaced, so the one
     * adapter always shows the current children.
     */
    private ArrayList<DiseaseSecondBean> plist = new ArrayList<>();
    private ListView lv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectcollection);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("选择分类");
        lv_section = (ListView) findViewById(R.id.lv_section);

        lv_main = (ListView) findViewById(R.id.lv_main);

        initEvents();
        loadingData();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);

        lv_section.setOnItemClickListener(this);

    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.lv_section:
                // Marks the row in the section adapter, then swaps plist's contents for that
                // category's children. Setting the adapter again makes lv_main redraw from the
                // refilled list.
                hAdapter.setDefSelect(position);
                plist.clear();
                plist.addAll(projectlist.get(position).getChildProBooks());
                if (diseaseAdapter!= null) {
                    lv_main.setAdapter(diseaseAdapter);
                } else {
                    diseaseAdapter = new DiseaseAdapter(plist, this);
                    lv_main.setAdapter(diseaseAdapter);
                }

                break;

            default:
                break;
        }

    }
    private void loadingData() {
        // Without a network nothing is loaded, and neither list gets an adapter or rows.
        if (!AbAppUtil.isNetworkAvailable(this)) {
            showToast("亲，请检查您的网络设置");
        } else {

            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata() , "亲，正在努力加载...");
        }
    }


    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // Runs as TaskMain of the progress-dialog task; OnTaskDone fills both lists from
            // projectlist afterwards.
            projectlist = MaikangyishengApplication.cRequest
                    .get_PROJECT(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {

            mNewsList.clear();
            // With a null or empty result, both lists get adapters over empty lists. Otherwise the
            // first category's children are shown by default.
            if (projectlist != null && projectlist.size() > 0) {

                mNewsList.addAll(projectlist);
                plist.addAll(projectlist.get(0).getChildProBooks());
            }

            if (hAdapter != null) {
                lv_section.setAdapter(hAdapter);
            } else {
                hAdapter = new ProjectcollectionAdapter(mNewsList, ProjectcollectionActivity.this);
                lv_section.setAdapter(hAdapter);
            }
            if (diseaseAdapter != null) {
                lv_main.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter = new DiseaseAdapter(plist, ProjectcollectionActivity.this);
                lv_main.setAdapter(diseaseAdapter);
            }

            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only result code 2 is handled, and it expects an intent whose extras carry "diaeaseid"
        // and "diaeasename". Those are copied into a fresh result, and this screen closes, passing
        // the choice up one level.
        if(resultCode==2){
            //子条目回调数据
            Bundle bundle = intent.getExtras();
            String diaeaseid=bundle.getString("diaeaseid");
            String diaeasename= bundle.getString("diaeasename");

            Intent intent1 = new Intent();
            Bundle data = new Bundle();
            data.putString("diaeaseid",diaeaseid);
            data.putString("diaeasename",diaeasename);
            intent1.putExtras(data);
            this.setResult(2, intent1);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
