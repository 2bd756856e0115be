/*
 * One review as six String fields with plain accessors. Nothing is parsed, so the img value stays
 * one string that callers must split themselves.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 商品评价：评价人、日期、内容和图片（逗号分隔）
 */
public class CommodityReviewsBean {
	private String id;
	/**
	 * userName and userImg describe the reviewer and are independent of id.
	 */
	private String userName;
	private String userImg;
	/**
	 * evaluate_data is kept as text, neither formatted nor checked here.
	 */
	private String evaluate_data;
	private String content;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getEvaluate_data() {
		return evaluate_data;
	}

	public void setEvaluate_data(String evaluate_data) {
		this.evaluate_data = evaluate_data;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
