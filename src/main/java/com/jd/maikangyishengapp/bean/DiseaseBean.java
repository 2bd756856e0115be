package com.jd.maikangyishengapp.bean;

import java.util.List;

public class DiseaseBean {
    private String name;
    private List<DiseaseSecondBean> childProBooks;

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
