/*
 * Callback that receives clicks on EmptyMessage items in the chat list.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 * 空消息点击监听
 */
public interface EmptyClickListener {
    void onContactCardClick (View view, EmptyMessage message);
}
