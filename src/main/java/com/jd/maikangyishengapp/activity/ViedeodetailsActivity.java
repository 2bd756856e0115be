/*
 * Edits a video's introduction text and hands it back to the calling screen. The starting text
 * comes from the "introduce" extra. Saving is refused while the trimmed text is empty; otherwise
 * the untrimmed text is returned under the same key with result code 1.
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

public class ViedeodetailsActivity extends BaseActivity implements View.OnClickListener {
    //回退
    private RelativeLayout back_layout, rl_right;
    //标题
    private TextView title_name, tv_right;
    //视频详情
    private EditText edit_xmxq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectdetails);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("视频详情");
        rl_right = (RelativeLayout) this.findViewById(R.id.rl_right);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_right.setText("保存");
        edit_xmxq = (EditText) this.findViewById(R.id.edit_xmxq);
        edit_xmxq.setHint("请输入视频详情...");
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        // Without the extra the field stays empty and only shows its hint.
        if (getIntent().getStringExtra("introduce") != null) {
            edit_xmxq.setText(getIntent().getStringExtra("introduce"));
        }
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout://回退
                finish();
                break;
            case R.id.rl_right:
                // The check uses the trimmed text, so a field holding only whitespace counts as
                // empty. The text that is returned still keeps its surrounding spaces.
                if (TextUtils.isEmpty(edit_xmxq.getText().toString().trim())) {
                    showToast("请输入视频详情");
                } else {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("introduce", edit_xmxq.getText().toString());
                    intent.putExtras(data);
                    // The caller reads result code 1 and the key "introduce". Leaving through
                    // back_layout calls finish without setResult, so no text is returned.
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }
}
