/*
 * Holds one commodity order with its items, storing every scalar as a String and the items as a
 * List of CommodityBean.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

/**
 * 商品订单：编号、金额、状态（0 待付款 1 未发货 2 已发货 3 已完成 4 退款中 5 退款审核通过 6 已退款）和其中的商品
 */
public class MyCommodityOrderBean {
	private String id;
	private String orderNumber;
	private String price;
	/**
	 * status is the code as text, so compare it as a string such as "0", not as an int.
	 */
	private String status;
	private String creare_time;
	private List<CommodityBean> commoditys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreare_time() {
		return creare_time;
	}

	public void setCreare_time(String creare_time) {
		this.creare_time = creare_time;
	}

	/**
	 * Returns the very list that was set, not a copy, or null if none was set, so edits by a
	 * caller change this order.
	 */
	public List<CommodityBean> getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(List<CommodityBean> commoditys) {
		this.commoditys = commoditys;
	}
}
