package com.jd.maikangyishengapp.bean;

public class BannerBean {
	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
