/*
 * Holds one order with id, rid, order number, creation time, member name and image, state, and the
 * two values priceA and priceB, all Strings with plain accessors.
 */
package com.jd.maikangyishengapp.bean;

public class DoorexpertOrderBean {
	private String id;
	private String rid;
	private String orderNo;
	private String create_time;
	private String memberName;
	private String memberImg;
	/**
	 * state is free text, and nothing here restricts it to fixed values.
	 */
	private String state;
	/**
	 * priceA and priceB are separate Strings; no total or relation between them is computed here,
	 * and each needs parsing before any arithmetic.
	 */
	private String priceA;
	private String priceB;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberImg() {
		return memberImg;
	}

	public void setMemberImg(String memberImg) {
		this.memberImg = memberImg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPriceA() {
		return priceA;
	}

	public void setPriceA(String priceA) {
		this.priceA = priceA;
	}

	public String getPriceB() {
		return priceB;
	}

	public void setPriceB(String priceB) {
		this.priceB = priceB;
	}
}
