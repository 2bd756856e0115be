/*
 * A named category holding DiseaseSecondBean children, the same type used for project categories.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

//学院分类及其下的视频分类
public class CollegelistBean {
    String name;
    /**
     * Null until set; each child can itself hold further DiseaseSecondBean children.
     */
    List<DiseaseSecondBean> childProBooks;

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
