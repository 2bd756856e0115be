/*
 * Top-level category with a String id and name and a child list of DiseaseSecondBean.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

/**
 * 项目分类（病种）的第一级，childProBooks 是它的第二级
 */
public class DiseaseBean {
    private String id;
    private String name;
    /**
     * Null until set; the list is stored by reference, so later changes to the caller's list show
     * through.
     */
    private List<DiseaseSecondBean> childProBooks;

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

    public List<DiseaseSecondBean> getChildProBooks() {
        return childProBooks;
    }

    public void setChildProBooks(List<DiseaseSecondBean> childProBooks) {
        this.childProBooks = childProBooks;
    }
}
