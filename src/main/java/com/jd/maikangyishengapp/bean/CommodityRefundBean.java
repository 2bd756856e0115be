/*
 * Refund record with order number, amount, status, remark and time; price is the only double, and
 * the rest are Strings.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 订单的退款详情
 */
public class CommodityRefundBean {
	private String orderNumber;
	/**
	 * As a primitive double, an unset price reads 0.0 and can never be null, unlike the String
	 * fields.
	 */
	private double price;
	private String status;
	private String refund_remark;
	private String refundd_time;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefund_remark() {
		return refund_remark;
	}

	public void setRefund_remark(String refund_remark) {
		this.refund_remark = refund_remark;
	}

	public String getRefundd_time() {
		return refundd_time;
	}

	public void setRefundd_time(String refundd_time) {
		this.refundd_time = refundd_time;
	}
}
