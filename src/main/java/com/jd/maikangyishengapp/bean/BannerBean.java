/*
 * Both fields stay null until set, and the picture string is stored as given, unchecked.
 */
package com.jd.maikangyishengapp.bean;

// 一张图片：id 和图片路径
public class BannerBean {
    private String id;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
