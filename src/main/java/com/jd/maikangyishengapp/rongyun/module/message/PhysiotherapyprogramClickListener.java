/*
 * Callback that receives clicks on PhysiotherapyprogramMessage items.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.view.View;

/**
 *点击康复训练方案
 */
public interface PhysiotherapyprogramClickListener {
    void onContactCardClick(View view, PhysiotherapyprogramMessage message);
}
