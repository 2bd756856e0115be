/*
 * Carries the details of one book as seven String fields with plain accessors; nothing is parsed
 * or checked, and any field left unset stays null.
 */
package com.jd.maikangyishengapp.bean;

//书的详情（书架上的书也用它）
public class CannondetailBean {
    /**
     * Fields have package access, so code in the bean package can read or write them without the
     * accessors.
     */
    String id;
    String bookname;
    String author;
    String bookdescribe;
    String summary;
    String picture;
    /**
     * path is stored as given, and nothing ties it to picture or to the id.
     */
    String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookdescribe() {
        return bookdescribe;
    }

    public void setBookdescribe(String bookdescribe) {
        this.bookdescribe = bookdescribe;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
