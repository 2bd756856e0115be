package com.jd.maikangyishengapp.bean;

/**
 * 商品分类（第一级），子分类在 childShoppingType；字段与下级分类相同
 */
public class GoodtypeBean extends GoodtypeziBean {
}
