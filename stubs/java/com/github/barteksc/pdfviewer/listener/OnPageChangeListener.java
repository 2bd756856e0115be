/*
 * Stand-in for the PDF viewer library (barteksc android-pdf-viewer), which is not served: the
 * listener that PDFView tells of each page change (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

	/** page counts from 0. */
	void onPageChanged(int page, int pageCount);
}
