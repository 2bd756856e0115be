/*
 * Stand-in for the PDF viewer library (barteksc android-pdf-viewer), which is not served. It
 * renders nothing: it counts the pages of the PDF file plainly (its page objects), shows which
 * page is open ("第 n / N 页"), and tells the screen's listeners as the real view does: the page
 * opened at load (defaultPage) and every page change after (jumpTo, the stand-in for a swipe).
 * A file with no pages, or one that can't be read, goes to the page-error listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private int pageCount;
	private OnPageChangeListener pageChange;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromUri(Uri uri) {
		return new Configurator(uri);
	}

	/** Opens a page (a swipe, here); the listener hears of it. */
	public void jumpTo(int page) {
		if (pageCount == 0) {
			return;
		}
		int currentPage = Math.max(0, Math.min(page, pageCount - 1));
		setText("第 " + (currentPage + 1) + " / " + pageCount + " 页");
		if (pageChange != null) {
			pageChange.onPageChanged(currentPage, pageCount);
		}
	}

	private static int countPages(InputStream in) throws IOException {
		byte[] pdf = in.readAllBytes();
		in.close();
		Matcher m = PAGE.matcher(new String(pdf, StandardCharsets.ISO_8859_1));
		int count = 0;
		while (m.find()) {
			count++;
		}
		return count;
	}

	public class Configurator {
		private final Uri uri;
		private int defaultPage;
		private OnPageChangeListener onPageChange;
		private OnPageErrorListener onPageError;

		Configurator(Uri uri) {
			this.uri = uri;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			onPageChange = listener;
			return this;
		}

		public Configurator onPageError(OnPageErrorListener listener) {
			onPageError = listener;
			return this;
		}

		/**
		 * These four options are ignored here, unlike the library, which applies them.
		 */
		public Configurator enableAnnotationRendering(boolean enable) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			return this;
		}

		public Configurator swipeHorizontal(boolean horizontal) {
			return this;
		}

		public Configurator spacing(int spacing) {
			return this;
		}

		/**
		 * Unlike the library, which loads in the background, this counts pages and calls the
		 * listeners before load returns.
		 */
		public void load() {
			pageChange = onPageChange;
			try {
				pageCount = countPages("file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
						: getContext().getContentResolver().openInputStream(uri));
				if (pageCount == 0) {
					throw new IOException("no pages in " + uri);
				}
			} catch (IOException e) {
				pageCount = 0;
				if (onPageError != null) {
					onPageError.onPageError(0, e);
				}
				return;
			}
			jumpTo(defaultPage);
		}
	}
}
