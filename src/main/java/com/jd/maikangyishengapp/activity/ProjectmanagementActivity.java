/*
 * Shows the user's project, fetched with the stored token, and reloads it each time the screen
 * resumes. loadingData checks the network and runs the loaddata task; its TaskMain stores the
 * response in dBean, and its OnTaskDone fills the views and copies the project id. Tapping the
 * project opens ProjectmanagementsecondActivity with that id. When no project comes back, that
 * screen is opened without an id and this one finishes.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.jd.maikangyishengapp.bean.ProjectBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProjectmanagementActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout;
    private TextView title_name,tv_project,tv_hospital,tv_addrsss,tv_money,tv_oldmoney,tv_baoxian,tv_sdt,tv_number,tv_state;
    private ImageView iv_project;
    private LinearLayout ll_project,ll_fq;
    private ProjectBean dBean;
    /**
     * Project id from the last successful load; it is null until then, so a tap before loading
     * finishes passes a null extra.
     */
    private String id;
    /**
     * Shared by all instances; images are cached in memory and on disk, so the cover is not
     * fetched again on each resume.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectmanagement);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout=findViewById(R.id.back_layout);
        title_name=findViewById(R.id.title_name);
        title_name.setText("项目管理");
        tv_project=findViewById(R.id.tv_project);
        tv_hospital=findViewById(R.id.tv_hospital);
        tv_addrsss=findViewById(R.id.tv_addrsss);
        iv_project=findViewById(R.id.iv_project);
        tv_money=findViewById(R.id.tv_money);
        tv_oldmoney=findViewById(R.id.tv_oldmoney);
        ll_project=findViewById(R.id.ll_project);
        ll_fq=findViewById(R.id.ll_fq);
        tv_baoxian=findViewById(R.id.tv_baoxian);
        tv_sdt=findViewById(R.id.tv_sdt);
        tv_number=findViewById(R.id.tv_number);
        tv_state=findViewById(R.id.tv_state);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_project.setOnClickListener(this);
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
            case R.id.ll_project:
                Intent intent=new Intent(ProjectmanagementActivity.this, com.jd.maikangyishengapp.activity.ProjectmanagementsecondActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }
    /***
     * 加载数据
     */
    private  void loadingData() {
        if(AbAppUtil.isNetworkAvailable(this)){
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(),"亲，正在努力加载...");
        }else {
            showToast("亲，请检查您的网络设置");
        }
    }
    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            dBean= MaikangyishengApplication.cRequest.get_PROJECTSL(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A null bean, or one whose toString is empty, counts as no project.
            if (dBean!=null&&!TextUtils.isEmpty(dBean.toString())){
                ll_project.setVisibility(View.VISIBLE);
                id=dBean.getId();
                tv_project.setText(dBean.getName());
                tv_hospital.setText(dBean.getHospital_name());
                tv_addrsss.setText("地址："+dBean.getHospital_address());
                // Equal bounds show one price, otherwise a range, e.g. price "100" and pricemax
                // "300" give "¥ 100~300".
                if (dBean.getPrice().equals(dBean.getPricemax())){
                    tv_money.setText("¥ "+dBean.getPrice());
                }else {
                    tv_money.setText("¥ "+dBean.getPrice()+"~"+dBean.getPricemax());
                }
                tv_oldmoney.setText("¥ "+dBean.getOldPrice());
                tv_number.setText("预约数："+dBean.getSubscribe());
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // strike-through.
                tv_oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (dBean.getCoverimg()!=null){
                    // Backslashes in the stored path become "//" before the path is appended to
                    // the fixed image server prefix, e.g. "a\b.jpg" becomes "a//b.jpg".
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getCoverimg().replace("\\","//"), iv_project, mOptions);
                    // Service badges are only updated when a cover image exists. Each check is a
                    // substring match on pro_service: "2" shows tv_baoxian, "3" shows ll_fq and
                    // "4" shows tv_sdt, so "2,4" shows two of them.
                    if (dBean.getPro_service()!=null){
                        if (dBean.getPro_service().indexOf("2")!=-1){
                            tv_baoxian.setVisibility(View.VISIBLE);
                        }else {
                            tv_baoxian.setVisibility(View.INVISIBLE);
                        }
                        if (dBean.getPro_service().indexOf("3")!=-1){
                            ll_fq.setVisibility(View.VISIBLE);
                        }else {
                            ll_fq.setVisibility(View.GONE);
                        }
                        if (dBean.getPro_service().indexOf("4")!=-1){
                            tv_sdt.setVisibility(View.VISIBLE);
                        }else {
                            tv_sdt.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // "0", "1" and "2" map to under review, approved and not approved; any other value
                // leaves the text unchanged.
                if (dBean.getIsAllowable().equals("0")){
                    tv_state.setText("审核中");
                }else if (dBean.getIsAllowable().equals("1")){
                    tv_state.setText("已审核");
                }else if (dBean.getIsAllowable().equals("2")){
                    tv_state.setText("审核未通过");
                }
            }else {
                // With no project, the second screen is started without an id and this activity
                // finishes, so back does not return to an empty page.
                ll_project.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(ProjectmanagementActivity.this, ProjectmanagementsecondActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        // Loading on every resume refreshes the data after returning from the second screen.
        loadingData();
        super.onResume();
    }
}
