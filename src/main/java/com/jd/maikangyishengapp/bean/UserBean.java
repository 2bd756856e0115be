/*
 * Data holder for the home page summary: doctor id, name and image, three counts and a video list,
 * each with a getter and setter.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

/**
 * 首页概况：医生信息、预约数、病例数、关注数和视频
 */
public class UserBean {
	private String doctorId;
	private String doctorName;
	private String doctorImg;
	/**
	 * The three counts are ints and stay 0 until their setters are called.
	 */
	private int doctorReserve;
	private int doctorCase;
	private int doctorFollow;
	/**
	 * Null until setVideoList; the setter stores the caller's list object and getVideoList returns
	 * that same object, so changes made through either side show in both.
	 */
	private List<VideoBean> videoList;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorImg() {
		return doctorImg;
	}

	public void setDoctorImg(String doctorImg) {
		this.doctorImg = doctorImg;
	}

	public int getDoctorReserve() {
		return doctorReserve;
	}

	public void setDoctorReserve(int doctorReserve) {
		this.doctorReserve = doctorReserve;
	}

	public int getDoctorCase() {
		return doctorCase;
	}

	public void setDoctorCase(int doctorCase) {
		this.doctorCase = doctorCase;
	}

	public int getDoctorFollow() {
		return doctorFollow;
	}

	public void setDoctorFollow(int doctorFollow) {
		this.doctorFollow = doctorFollow;
	}

	public List<VideoBean> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoBean> videoList) {
		this.videoList = videoList;
	}
}
