/*
 * Stores one course as fifteen private String fields plus one int flag, each with a plain getter
 * and setter. The same class serves both the list item and the detail view, so fields that a given
 * use never sets stay null.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 一门收徒课程：我发布的课程列表的一项，或课程详情（isSingUp 为 1 表示我已报名）
 */
public class MyapprenticeBean {
    private String id;
    private String name;
    /**
     * state is stored as text with no fixed set of values in this class.
     */
    private String state;
    private String img;
    private String doctor_name;
    private String hospital;
    private String endDate;
    /**
     * tuition and price are two separate String amounts; neither is derived from the other here,
     * and both must be parsed before any arithmetic.
     */
    private String tuition;
    private String price;
    private String studyDate;
    private String place;
    private String phone;
    /**
     * maxNumber is a String, so comparing it with a count needs parsing, for example
     * Integer.parseInt("30") before checking 30 against sign-ups.
     */
    private String maxNumber;
    private String resume;
    private String curriculum;
    /**
     * isSingUp is a primitive int, so it reads 0 when never set and cannot be null, unlike the
     * String fields.
     */
    private int isSingUp;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTuition() {
        return tuition;
    }

    public void setTuition(String tuition) {
        this.tuition = tuition;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(String curriculum) {
        this.curriculum = curriculum;
    }

    /**
     * Returns 0 for a course whose flag was never set, the same value as an explicit 0.
     */
    public int getIsSingUp() {
        return isSingUp;
    }

    public void setIsSingUp(int isSingUp) {
        this.isSingUp = isSingUp;
    }
}
