/*
 * Inherits every list and cell behaviour from CommodityAdapter; the constructor only passes on the
 * list and activity.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;

import com.jd.maikangyishengapp.bean.CommodityBean;

import java.util.List;

/**
 * 商品详情页下方的推荐商品宫格：图片、名称、价格，与 CommodityAdapter 相同
 */
public class CommodityGridview2Adapter extends CommodityAdapter {

	public CommodityGridview2Adapter(List<CommodityBean> dList, Activity activity) {
		super(dList, activity);
	}
}
