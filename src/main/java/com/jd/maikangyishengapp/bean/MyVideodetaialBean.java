/*
 * Holds the detail of one uploaded video, its name, introduce text, url and image, as four
 * package-access Strings behind plain accessors. No field is checked, so url may be null or empty.
 */
package com.jd.maikangyishengapp.bean;

//我上传的视频详情
public class MyVideodetaialBean {
    String name;
    String introduce;
    String url;
    String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
