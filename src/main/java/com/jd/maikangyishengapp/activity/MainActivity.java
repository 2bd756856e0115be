package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.R;

/**
 * 首页：底部标签栏（首页、商城、我的），标签页放在 fl_content 中
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    @Override
    protected void initViews() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        initEvents();
        rg_tab.check(R.id.rb_home);
    }

    @Override
    protected void initEvents() {
        rg_tab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initActions() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
