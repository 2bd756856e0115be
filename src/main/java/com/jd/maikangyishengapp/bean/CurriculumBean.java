/*
 * One course with id, name, doctor and hospital names, an introduction, an end date and an image,
 * all Strings held with plain accessors and no checks.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 收徒课程列表（/api/curriculum/）中的一门课程
 */
public class CurriculumBean {
    private String id;
    private String name;
    /**
     * doctor_name and hospital_name hold names, not ids.
     */
    private String doctor_name;
    private String hospital_name;
    private String introduce;
    /**
     * endDate stays text, so any expiry check has to parse it first.
     */
    private String endDate;
    private String img;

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

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
