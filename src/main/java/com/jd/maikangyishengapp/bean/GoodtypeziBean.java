/*
 * Category node with a String id, a name and a childShoppingType list of the same type, so levels
 * can nest to any depth. GoodtypeBean extends it without adding fields, so its children are typed
 * as GoodtypeziBean.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

/**
 * 商品分类的下级（第二、三级），第二级还带着第三级
 */
public class GoodtypeziBean {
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
