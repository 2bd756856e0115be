/*
 * Stand-in for the PDF viewer library (barteksc android-pdf-viewer), which is not served: the
 * listener that PDFView tells when a page can't be had (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

	void onPageError(int page, Throwable t);
}
