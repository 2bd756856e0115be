/*
 * Lets the user pick a video category from a two-level list and returns the choice to the calling
 * screen. A single load fetches the top-level categories. The left list shows these categories,
 * and the right list shows the children of the selected one, starting with the first. Tapping a
 * child returns its id and name with result code 100 and closes the screen.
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
import com.jd.maikangyishengapp.adapter.ProjectcollectionAdapter;
import com.jd.maikangyishengapp.adapter.VideoTypeAdapter;
import com.jd.maikangyishengapp.bean.DiseaseBean;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

public class VideotypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private ListView lv_section, lv_main;
    private ProjectcollectionAdapter hAdapter;
    private VideoTypeAdapter diseaseAdapter;
    private List<DiseaseBean> projectlist;
    /**
     * Backing list handed to the left adapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same object.
     */
    private ArrayList<DiseaseBean> mNewsList = new ArrayList<DiseaseBean>();
    /**
     * Children of the selected top-level category. The right adapter holds this same list object,
     * and taps on the right list index into it.
     */
    private ArrayList<DiseaseSecondBean> plist = new ArrayList<DiseaseSecondBean>();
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
        lv_section = (ListView) this.findViewById(R.id.lv_section);
        lv_main = (ListView) this.findViewById(R.id.lv_main);
        initEvents();
        loadingData();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        lv_section.setOnItemClickListener(this);
        lv_main.setOnItemClickListener(this);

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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_section:
                // Marks the tapped row as selected in the left adapter.
                hAdapter.setDefSelect(position);

                plist.clear();
                // The tapped category's children replace the content of plist. An empty child list
                // leaves the right list empty.
                plist.addAll(projectlist.get(position).getChildProBooks());

                // The adapter is created only once. Setting it again makes lv_main redraw with the
                // new content of plist.
                if (diseaseAdapter != null) {
                    lv_main.setAdapter(diseaseAdapter);
                } else {
                    diseaseAdapter = new VideoTypeAdapter(plist, this);
                    lv_main.setAdapter(diseaseAdapter);
                }
                break;
            // position matches an index in plist, because the right adapter shows exactly that
            // list.
            case R.id.lv_main:
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("diaeaseid", plist.get(position).getId());
                data.putString("diaeasename", plist.get(position).getName());
                intent.putExtras(data);
                // Result code 100, with the keys "diaeaseid" and "diaeasename". The caller must
                // read these exact keys.
                setResult(100, intent);
                finish();
                break;
        }
    }

    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new loaddata(),
                    "亲，正在努力加载...");
        } else {
            //采用Toast信息提示模式
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            // projectlist takes whatever get_VIDEOTYPE returns. A null result is handled in
            // OnTaskDone.
            projectlist = MaikangyishengApplication.cRequest
                    .get_VIDEOTYPE(MaikangyishengApplication.preferences.getString("token"));
            return true;

        }

        @Override
        public boolean OnTaskDone() {
            mNewsList.clear();
            // With no categories, both lists still get adapters but show nothing. With categories,
            // the right list starts with the first one's children; for example, with [A, B], A's
            // children show until B is tapped. Here plist is appended to, while a tap on the left
            // list clears it first.
            if (projectlist != null && projectlist.size() > 0) {
                mNewsList.addAll(projectlist);
                plist.addAll(projectlist.get(0).getChildProBooks());

            }
            if (hAdapter != null) {
                lv_section.setAdapter(hAdapter);
            } else {
                hAdapter = new ProjectcollectionAdapter(mNewsList, VideotypeActivity.this);
                lv_section.setAdapter(hAdapter);

            }

            if (diseaseAdapter != null) {
                lv_main.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter = new VideoTypeAdapter(plist, VideotypeActivity.this);
                lv_main.setAdapter(diseaseAdapter);
            }


            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

    }
}
