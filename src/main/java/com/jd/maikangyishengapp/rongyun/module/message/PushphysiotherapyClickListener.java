/*
 * Callback that receives clicks on PushphysiotherapyMessage items.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 * 推送康复训练方案给会员监听
 */
public interface PushphysiotherapyClickListener {
    void onContactCardClick (View view, PushphysiotherapyMessage message);
}
