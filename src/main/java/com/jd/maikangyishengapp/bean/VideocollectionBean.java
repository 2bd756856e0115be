/*
 * Holds a collected video's id, name and image as text; the fields are package-private, so
 * same-package classes can read them without the getters.
 */
package com.jd.maikangyishengapp.bean;

//收藏的视频
public class VideocollectionBean {
    String id;
    String name;
    String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
