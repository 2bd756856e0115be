/*
 * Data holder for one enrolment: a getter and setter per field, with no validation.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 课程的一个报名：报名人（personnel_id、name）和报名状态
 */
public class StudentBean {
    private String personnel_id;
    private String name;
    /**
     * Kept as raw text; nothing here maps or checks its values.
     */
    private String state;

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
}
