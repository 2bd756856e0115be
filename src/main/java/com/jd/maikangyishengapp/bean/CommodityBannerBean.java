/*
 * Holds only the picture String of one banner; it stays null until set.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 商城轮播图
 */
public class CommodityBannerBean {
	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
