/*
 * Six String fields with plain accessors; nothing is validated, and unset fields stay null.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 我的报名中的一项：课程（content_id）、我的报名人（personnel_id）和报名状态
 */
public class CourseBean {
    private String content_id;
    private String personnel_id;
    private String name;
    /**
     * state is free text; whatever value the setter receives is kept, and nothing maps it to fixed
     * constants.
     */
    private String state;
    /**
     * endDate is stored as text and is never compared or parsed in this class.
     */
    private String endDate;
    private String coverImg;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getPersonnel_id() {
        return personnel_id;
    }

    public void setPersonnel_id(String personnel_id) {
        this.personnel_id = personnel_id;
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
