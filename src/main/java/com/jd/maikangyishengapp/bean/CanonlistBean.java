/*
 * One category made of a String id, a name and the BookBean entries it contains.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

//宝典分类及其下的书
public class CanonlistBean {
    String id;
    String name;
    /**
     * Stored by reference and null until setBooks runs, so check it before iterating.
     */
    List<BookBean> books;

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

    public List<BookBean> getBooks() {
        return books;
    }

    public void setBooks(List<BookBean> books) {
        this.books = books;
    }
}
