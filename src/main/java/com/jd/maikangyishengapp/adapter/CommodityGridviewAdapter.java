/*
 * Inherits all behaviour from CommodityAdapter; the constructor just forwards the product list and
 * activity.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;

import com.jd.maikangyishengapp.bean.CommodityBean;

import java.util.List;

/**
 * 商品宫格：图片、名称、价格（商城搜索、我的收藏、支付成功页的推荐），与 CommodityAdapter 相同
 */
public class CommodityGridviewAdapter extends CommodityAdapter {

	public CommodityGridviewAdapter(List<CommodityBean> dList, Activity activity) {
		super(dList, activity);
	}
}
