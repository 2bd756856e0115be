/*
 * Stand-in for the e-book reader (com.koolearn, an FBReader-based reader program), which is not
 * served: the app's handle on the reader's library service. Binding runs the action on the main
 * thread, as the service connection does; a book is found for any e-book file (.epub) present.
 */
package com.koolearn.android.kooreader.libraryService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.koolearn.kooreader.book.Book;

import java.io.File;

public class BookCollectionShadow {

	private boolean bound;

	public void bindToService(Context context, Runnable onBindAction) {
		bound = true;
		if (onBindAction != null) {
			new Handler(Looper.getMainLooper()).post(onBindAction);
		}
	}

	public Book getBookByFile(String path) {
		if (!bound || path == null || !path.endsWith(".epub") || !new File(path).isFile()) {
			return null;
		}
		return new Book(path);
	}

	public void unbind() {
		bound = false;
	}
}
