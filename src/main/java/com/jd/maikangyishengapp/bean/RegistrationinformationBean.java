/*
 * Holds one sign-up form as thirteen private String fields, each with a getter returning the
 * stored value and a setter replacing it. Nothing is checked or converted, so an unset field reads
 * as null and numbers stay text.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 报名人的资料（报名表）
 */
public class RegistrationinformationBean {
    private String name;
    /**
     * age is text, so a caller that needs a number must parse it, for example
     * Integer.parseInt("28"), and handle null or non-numeric input.
     */
    private String age;
    private String sex;
    /**
     * phone, wechat and email are independent contact fields; none is required or checked for
     * format here.
     */
    private String phone;
    private String wechat;
    private String email;
    private String school;
    private String education;
    private String hospital;
    /**
     * goodat and experience are free text with no length or format limit in this class.
     */
    private String goodat;
    private String experience;
    private String remarks;
    /**
     * img is a single String, null until set.
     */
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the stored value as set, which may be null or empty.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
