/*
 * Holds one points entry, name, integral and createdate, as private Strings with plain accessors;
 * integral stays text, so any arithmetic needs parsing first.
 */
package com.jd.maikangyishengapp.bean;

public class IntegralBean {
	private String name;
	private String integral;
	private String createdate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
