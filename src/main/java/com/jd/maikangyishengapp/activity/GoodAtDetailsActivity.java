/*
 * Lets the user edit a free-text description and hand it back to the caller. The incoming
 * goodatDetails extra, if present, prefills edit_xmxq. The right title-bar button returns the
 * edited text under that same key with result code 4, while the back button finishes without
 * setting a result.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.R;

public class GoodAtDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout rl_right;
    private EditText edit_xmxq;
    private String goodatDetails;
    private TextView tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodatdetails);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("擅长详情");
        rl_right = (RelativeLayout)findViewById(R.id.rl_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("保存");
        edit_xmxq = (EditText)findViewById(R.id.edit_xmxq);
        // Prefills the field only when the caller actually passed text.
        goodatDetails = getIntent().getStringExtra("goodatDetails");
        if (goodatDetails != null) {
            edit_xmxq.setText(goodatDetails);
        }
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);;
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
            case R.id.rl_right:
                // Whitespace-only input is refused with a toast, but the value returned is the
                // untrimmed text, so "  abc " goes back with its spaces.
                if (TextUtils.isEmpty(edit_xmxq.getText().toString().trim())) {
                    showToast("请输入擅长详情");
                    return;
                }
                // The caller recognises this result by code 4 and reads it from the goodatDetails
                // key.
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("goodatDetails", edit_xmxq.getText().toString());
                intent.putExtras(data);
                // 设置结果，并进行传送
                setResult(4, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
