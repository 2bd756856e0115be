package com.jd.maikangyishengapp.bean;

public class BookBean {
	private String bookname;

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}
}
