/*
 * Shop banner pager that behaves exactly like ViewPageAdapter: its pages are the supplied prebuilt
 * views, and the banner list is passed on as null.
 */
package com.jd.maikangyishengapp.adapter;

import android.content.Context;
import android.view.View;

import com.jd.maikangyishengapp.bean.CommodityBannerBean;

import java.util.List;

/**
 * 商城的轮播图：每页一张已建好的图片，与 ViewPageAdapter 相同
 */
public class ShopLBViewPageAdapter extends ViewPageAdapter {

	public ShopLBViewPageAdapter(Context context, List<View> views, List<CommodityBannerBean> list, int type) {
		super(context, views, null, type);
	}
}
