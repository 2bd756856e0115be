/*
 * Callback that receives clicks on WritesingleMessage items.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 * 点击填写问诊单消息监听
 */
public interface WritesingleClickListener {
    void onContactCardClick(View view, WritesingleMessage message);
}
