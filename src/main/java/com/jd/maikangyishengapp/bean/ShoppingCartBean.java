/*
 * Data holder for one cart line: getters and setters for six fields, with no checks or logic.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 购物车的一项：商品 id、名称、单价、数量、图片；choosed 只在本地记选中
 */
public class ShoppingCartBean {
	private String id;
	private String name;
	/**
	 * A double, so DoubletostringUtils.doubletostring can show it with exactly two decimals.
	 */
	private double price;
	/**
	 * setNum stores any int as given, including zero or negative counts.
	 */
	private int num;
	private String image;
	/**
	 * Defaults to false until setChoosed(true) is called.
	 */
	private boolean choosed;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
