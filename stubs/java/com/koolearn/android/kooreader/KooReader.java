/*
 * Stand-in for the e-book reader (com.koolearn, an FBReader-based reader program), which is not
 * served: its reading screen. It renders nothing; it shows the book's file name and size, so the
 * opened book can be seen. Declared in the app's manifest.
 */
package com.koolearn.android.kooreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.koolearn.kooreader.book.Book;

import java.io.File;

public class KooReader extends Activity {

	public static final String BOOK_PATH = "kooreader.book.path";

	/** bookmark: the reader's bookmark type in the real program; unused here. */
	public static void openBookActivity(Context context, Book book, Object bookmark) {
		Intent intent = new Intent(context, KooReader.class);
		intent.putExtra(BOOK_PATH, book.getPath());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getStringExtra(BOOK_PATH));
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(file.getName() + "\n" + file.length() + " bytes");
		setContentView(text);
	}
}
