/*
 * Holds one record with id, order number, pay date, the mname and mimg values and a price, all
 * Strings with plain accessors.
 */
package com.jd.maikangyishengapp.bean;

public class ConsultationBean {
	private String id;
	private String orderNumber;
	private String payDate;
	private String mname;
	private String mimg;
	/**
	 * price is a String, so any total must parse it and handle null or non-numeric text.
	 */
	private String price;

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

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMimg() {
		return mimg;
	}

	public void setMimg(String mimg) {
		this.mimg = mimg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
