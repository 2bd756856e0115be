/*
 * Hosts three tab fragments under a RadioGroup. Each fragment is created on its first selection
 * and added to fl_content with its class name as the tag; after that it is only hidden and shown.
 * After recreation, restoreTabs finds the restored fragments by those same tags and hides them, so
 * the tag written in showTab and the one looked up in restoreTabs must stay identical. current
 * tracks the visible fragment so the next switch knows what to hide.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.fragement.MainFragment;
import com.jd.maikangyishengapp.fragement.MyFragment;
import com.jd.maikangyishengapp.fragement.ShoppingFragment;

/**
 * 首页：底部标签栏（首页、商城、我的），标签页放在 fl_content 中
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_tab;
    /**
     * Each tab field is null until its tab is first chosen or restored; current is the fragment
     * showTab last displayed.
     */
    private Fragment mainFragment, shoppingFragment, myFragment, current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // restoreTabs runs before initViews, so the fields already point at the restored instances
        // when the home tab is checked, and showTab shows them instead of adding duplicates.
        if (savedInstanceState != null) {
            restoreTabs();
        }
        initViews();
    }

    /** 重建时取回已恢复的标签页并先全部隐藏 */
    private void restoreTabs() {
        FragmentManager fm = getSupportFragmentManager();
        mainFragment = fm.findFragmentByTag(MainFragment.class.getName());
        shoppingFragment = fm.findFragmentByTag(ShoppingFragment.class.getName());
        myFragment = fm.findFragmentByTag(MyFragment.class.getName());
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : new Fragment[]{mainFragment, shoppingFragment, myFragment}) {
            if (f != null) {
                transaction.hide(f);
            }
        }
        // commitNow applies the hides at once, before initViews checks the home tab.
        transaction.commitNow();
    }

    @Override
    protected void initViews() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        // The listener is attached before check(rb_home), so the initial check reaches
        // onCheckedChanged and shows the home tab.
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
        switch (checkedId) {
            case R.id.rb_home:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                showTab(mainFragment);
                break;
            case R.id.rb_shop:
                if (shoppingFragment == null) {
                    shoppingFragment = new ShoppingFragment();
                }
                showTab(shoppingFragment);
                break;
            case R.id.rb_my:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                showTab(myFragment);
                break;
        }
    }

    /** 每个标签页只建一次，切换时隐藏当前的，显示选中的 */
    private void showTab(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Right after a restore current is null and nothing is hidden here, because restoreTabs
        // has already hidden every restored tab.
        if (current != null) {
            transaction.hide(current);
        }
        // An added fragment is only shown again, which keeps its state. A new one is added with
        // its class name as the tag so restoreTabs can find it later.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment, fragment.getClass().getName());
        }
        transaction.commitNow();
        current = fragment;
    }
}
