/*
 * Opens the PDF whose path comes in the "bookpath" intent extra and shows it in PDFView, starting
 * at the page last saved for that path in the app preferences. The page-change listener keeps
 * currentPage up to date, and onDestroy writes it back under the same path key, so reopening the
 * same file resumes there. A missing file shows a toast and loads nothing, but the back button
 * still works.
 */
package com.jd.maikangyishengapp.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;

import java.io.File;

public class PdfreadActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used only by the page-error handler.
     */
    private static final String TAG = "MainActivity.class.getSimpleName()";
    private PDFView pdfView;
    private RelativeLayout back_layout;

    private String bookpath;
    /**
     * Last page reported by the change listener; it stays 0 when no page change is reported, and
     * that 0 is what gets saved.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfread);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        // The path is both the file to open and the preferences key for its saved page.
        bookpath = getIntent().getStringExtra("bookpath");

        // last read page is stored per file path
        int myPage=MaikangyishengApplication.preferences.getInt(bookpath);

        pdfView = (PDFView) findViewById(R.id.PDFView);
        final File file=new File(bookpath);
        // initEvents runs after either branch, so the back button is wired even when the file is
        // missing.
        if(file.exists()) {
                Uri uri = Uri.fromFile(file);
                // Pages scroll vertically with 10 spacing, annotations are not rendered, and the
                // viewer opens at myPage.
                pdfView.fromUri(uri)
                        .defaultPage(myPage)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                currentPage=page;
                            }
                        })
                        .enableAnnotationRendering(false)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .spacing(10)
                        .onPageError(new OnPageErrorListener() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onPageError(int page, Throwable t) {
                                // A failing page is only logged; nothing is shown to the user.
                                Log.e(TAG, "onPageError: Cannot load page" + page);
                            }
                        })
                        .load();
            } else {
            showToast("路径错误");
        }

        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves under the path key, so each file keeps its own last page, including when the file
        // was missing and currentPage is still 0.
        MaikangyishengApplication.preferences.saveInt(bookpath,currentPage);
    }
}
