/*
 * Stores one inquiry record's patient details as ten private String fields, each with a getter
 * returning the stored value and a setter replacing it. No method converts or checks a value, so
 * an unset field reads as null.
 */
package com.jd.maikangyishengapp.bean;

public class InquiryInfoBean {
	private String name;
	private String gender;
	/**
	 * age is a String, not a number, so callers must parse it themselves and handle null or
	 * non-numeric text.
	 */
	private String age;
	private String job;
	private String habit;
	private String allergyHistory;
	private String hospitalizationHistory;
	private String remark;
	/**
	 * img1 and img2 are two separate String slots, each set and read on its own.
	 */
	private String img1;
	private String img2;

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

	public String getHabit() {
		return habit;
	}

	public void setHabit(String habit) {
		this.habit = habit;
	}

	public String getAllergyHistory() {
		return allergyHistory;
	}

	public void setAllergyHistory(String allergyHistory) {
		this.allergyHistory = allergyHistory;
	}

	public String getHospitalizationHistory() {
		return hospitalizationHistory;
	}

	public void setHospitalizationHistory(String hospitalizationHistory) {
		this.hospitalizationHistory = hospitalizationHistory;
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
}
