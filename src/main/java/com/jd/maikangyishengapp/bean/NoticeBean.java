/*
 * Holds one system notice as six package-access String fields with plain getters and setters that
 * neither copy nor check values.
 */
package com.jd.maikangyishengapp.bean;

//系统通知实体
public class NoticeBean {
    String id;
    String title;
    String content;
    String createdate;
    /**
     * images is a single String; the class does not split or count it, so any list of images must
     * be parsed by the caller.
     */
    String images;
    /**
     * status is kept as text, null until set.
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
