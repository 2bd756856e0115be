/*
 * Data holder for one academy video: eight string fields with plain getters and setters; the
 * fields are package-private, so classes in this package can also reach them directly.
 */
package com.jd.maikangyishengapp.bean;

//学院视频：status 0 免费 1 收费；type 1 已付款 0 未付款；isCollection 1 已收藏 0 未收藏
public class VideoBean {
    String id;
    String name;
    String img;
    String introduce;
    String url;
    /**
     * status, type and isCollection hold codes as text, so tests must compare strings such as "1"
     * with equals, not ints; each is null until its setter runs.
     */
    String status;
    String type;
    String isCollection;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
