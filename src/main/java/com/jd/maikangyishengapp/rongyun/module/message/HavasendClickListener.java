/*
 * Callback that receives clicks on HavasendMessage card items.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 * 发送卡片
 */
public interface HavasendClickListener {
    void onContactCardClick (View view, HavasendMessage message);
}
