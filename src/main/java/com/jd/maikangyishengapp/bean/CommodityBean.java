/*
 * One goods item with fourteen String fields and plain accessors; any field that is not set stays
 * null.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 商品：列表、详情、订单和确认订单里的商品
 */
public class CommodityBean {
	private String id;
	private String name;
	/**
	 * price and postage are Strings, so arithmetic needs parsing first, and the caller must handle
	 * null or non-numeric text.
	 */
	private String price;
	private String postage;
	/**
	 * image and images are separate fields; nothing here derives one from the other.
	 */
	private String image;
	private String images;
	private String details;
	private String server;
	private String type;
	/**
	 * collect is a String rather than a boolean; what its values mean rests with the code that
	 * sets it.
	 */
	private String collect;
	private String evaluateNum;
	/**
	 * num, commodityNum and evaluateNum are Strings too, and nothing here checks that they are
	 * numbers.
	 */
	private String num;
	private String commodityNum;
	private String evaluate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getEvaluateNum() {
		return evaluateNum;
	}

	public void setEvaluateNum(String evaluateNum) {
		this.evaluateNum = evaluateNum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
}
