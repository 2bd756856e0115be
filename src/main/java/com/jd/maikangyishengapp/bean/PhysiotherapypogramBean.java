/*
 * Holds one physiotherapy plan: patient details, two images, body status, schedule fields, effect
 * and several prices, all as private Strings with plain getters and setters. No method checks,
 * converts or computes a value, so every field reads null until set. Times and amounts are text,
 * so any sum or time comparison needs the caller to parse them first.
 */
package com.jd.maikangyishengapp.bean;

public class PhysiotherapypogramBean {
	private String name;
	private String gender;
	private String age;
	private String job;
	private String address;
	/**
	 * mphone and dphone are two separate fields, each set on its own.
	 */
	private String mphone;
	private String allergy;
	private String disease;
	private String habit;
	private String remark;
	private String img1;
	private String img2;
	/**
	 * dprice and dday are stored independently of the price fields below; nothing here links them.
	 */
	private String dprice;
	private String dday;
	private String bodystatus;
	/**
	 * cycle and day are separate Strings with no check that they agree.
	 */
	private String cycle;
	private String day;
	/**
	 * start_time and end_time are plain text; the class does not check that the start comes before
	 * the end.
	 */
	private String start_time;
	private String end_time;
	private String effect;
	private String cure_price;
	private String out_price;
	private String bespoke_price;
	/**
	 * total_price is stored as given, not computed; nothing here makes it equal cure_price plus
	 * out_price plus bespoke_price, so, for example, parts of 100, 20 and 30 could sit beside a
	 * total_price that is not 150.
	 */
	private String total_price;
	private String dphone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getHabit() {
		return habit;
	}

	public void setHabit(String habit) {
		this.habit = habit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getDprice() {
		return dprice;
	}

	public void setDprice(String dprice) {
		this.dprice = dprice;
	}

	public String getDday() {
		return dday;
	}

	public void setDday(String dday) {
		this.dday = dday;
	}

	public String getBodystatus() {
		return bodystatus;
	}

	public void setBodystatus(String bodystatus) {
		this.bodystatus = bodystatus;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getCure_price() {
		return cure_price;
	}

	public void setCure_price(String cure_price) {
		this.cure_price = cure_price;
	}

	public String getOut_price() {
		return out_price;
	}

	public void setOut_price(String out_price) {
		this.out_price = out_price;
	}

	public String getBespoke_price() {
		return bespoke_price;
	}

	public void setBespoke_price(String bespoke_price) {
		this.bespoke_price = bespoke_price;
	}

	/**
	 * Returns the stored text as set, even if the price parts have changed since.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getDphone() {
		return dphone;
	}

	public void setDphone(String dphone) {
		this.dphone = dphone;
	}
}
