/*
 * Shows a two-pane picker of project categories and their child items. After the views are bound,
 * loadingData checks the network and runs loaddata behind a progress dialog. loaddata.TaskMain
 * fetches the category list with the stored token into projectlist. OnTaskDone then copies that
 * list into mNewsList for the left list, and the first category's children into plist for the
 * right list. Tapping a category refills plist in place; the right adapter was built on that same
 * plist instance, so setting it on lv_main again shows the new children. The screen sets no result
 * for its caller.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GoodAtAdapter;
import com.jd.maikangyishengapp.adapter.ProjectcollectionAdapter;
import com.jd.maikangyishengapp.bean.DiseaseBean;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodAtActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout rl_right;
    private ListView lv_section;
    private ListView lv_main;
    private ProjectcollectionAdapter hAdapter;
    private GoodAtAdapter diseaseAdapter;
    /**
     * Backing list for hAdapter; OnTaskDone clears and refills it, so the adapter keeps pointing
     * at the same instance.
     */
    private ArrayList<DiseaseBean> mNewsList = new ArrayList<DiseaseBean>();
    /**
     * Children of the selected category, shared with diseaseAdapter. It is never reassigned in
     * this class, only cleared and refilled, so the adapter always sees the current contents.
     */
    private ArrayList<DiseaseSecondBean> plist = new ArrayList<DiseaseSecondBean>();
    /**
     * Null until loaddata.TaskMain runs. onItemClick indexes it by the tapped row, and that lines
     * up because mNewsList holds the same entries in the same order.
     */
    private List<DiseaseBean> projectlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodat);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("擅长项目");
        rl_right = (RelativeLayout)findViewById(R.id.rl_right);
        // Hides the title bar's right button; this screen registers no click handler for it.
        rl_right.setVisibility(View.GONE);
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
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_section:
                // Marks the tapped row in the left adapter, then swaps plist's contents for that
                // category's children; for example, tapping row 2 shows
                // projectlist.get(2).getChildProBooks().
                hAdapter.setDefSelect(position);
                plist.clear();
                plist.addAll(projectlist.get(position).getChildProBooks());
                // Setting the existing adapter again makes lv_main re-read the mutated plist; a
                // new adapter is built here only if none exists yet.
                if (diseaseAdapter != null) {
                    lv_main.setAdapter(diseaseAdapter);
                } else {
                    diseaseAdapter = new GoodAtAdapter(plist, GoodAtActivity.this);
                    lv_main.setAdapter(diseaseAdapter);
                }
                break;
            default:
                break;
        }
    }
    private void loadingData() {
        // Without a network no task starts, so both lists stay without adapters and empty.
        if (AbAppUtil.isNetworkAvailable(GoodAtActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(GoodAtActivity.this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // Stores the server response in the shared field that OnTaskDone reads; a null or
            // empty result leaves both panes empty there.
            projectlist = MaikangyishengApplication.cRequest.get_PROJECT(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            mNewsList.clear();
            // Preloads the right pane with category 0's children; for example, a first category
            // with three children shows those three before any tap.
            if (projectlist != null && projectlist.size() > 0) {
                mNewsList.addAll(projectlist);
                plist.addAll(projectlist.get(0).getChildProBooks());
            }
            // Each adapter is created once and wraps mNewsList or plist, so a later run only
            // re-attaches it instead of building a new one.
            if (hAdapter != null) {
                lv_section.setAdapter(hAdapter);
            } else {
                hAdapter = new ProjectcollectionAdapter(mNewsList, GoodAtActivity.this);
                lv_section.setAdapter(hAdapter);
            }
            if (diseaseAdapter != null) {
                lv_main.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter = new GoodAtAdapter(plist, GoodAtActivity.this);
                lv_main.setAdapter(diseaseAdapter);
            }
            return true;
        }
    }
}
