/*
 * Holds one uploaded video's id, name, image and review state as package-access Strings with plain
 * getters and setters.
 */
package com.jd.maikangyishengapp.bean;

//我上传的视频：isExamine 0 待审核 1 已通过 2 退审
public class MyVideoBean {
    String id;
    String name;
    String image;
    /**
     * isExamine is text, so compare it as a string; it is null until set.
     */
    String isExamine;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsExamine() {
        return isExamine;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }
}
