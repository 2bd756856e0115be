/*
 * Data holder for one wallet record: a name, a double amount and a creation date kept as unparsed
 * text; DoubletostringUtils.doubletostring formats the amount to two decimals.
 */
package com.jd.maikangyishengapp.bean;

public class WalletBean {
	private String name;
	private double money;
	private String createdate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
