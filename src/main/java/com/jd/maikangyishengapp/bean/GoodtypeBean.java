package com.jd.maikangyishengapp.bean;

import java.util.List;

/**
 * 商品分类（第一级），子分类在 childShoppingType
 */
public class GoodtypeBean {
	private String id;
	private String name;
	private List<GoodtypeziBean> childShoppingType;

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

	public List<GoodtypeziBean> getChildShoppingType() {
		return childShoppingType;
	}

	public void setChildShoppingType(List<GoodtypeziBean> childShoppingType) {
		this.childShoppingType = childShoppingType;
	}
}
