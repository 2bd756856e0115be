/*
 * Stand-in for the e-book reader (com.koolearn, an FBReader-based reader program), which is not
 * served: a book of its library, known here only by its file.
 */
package com.koolearn.kooreader.book;

public class Book {

	private final String path;

	public Book(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
