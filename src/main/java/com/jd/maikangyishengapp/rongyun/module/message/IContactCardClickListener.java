/*
 * Callback for clicks on ContactMessage card items.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 * 监听点击信息监听
 */
public interface IContactCardClickListener {
    void onContactCardClick(View view, ContactMessage message);
}
