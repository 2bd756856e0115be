/*
 * Three String fields with plain accessors; none is validated, and each stays null until set.
 */
package com.jd.maikangyishengapp.bean;

//书目（分类下的一本书；其他界面也借它存放 id 和名称）
public class BookBean {
    /**
     * Fields have package access, so code in the bean package can bypass the setters.
     */
    String id;
    String bookname;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
