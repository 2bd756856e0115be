/*
 * Shows one book from a collection, lists the other books of that collection in a grid, and lets
 * the user add the shown book to the bookshelf or read it. initViews and initEvents read the "id",
 * "fid" and "path" extras, then loadall fetches the list for fid. Its completion fills the grid
 * and chains loaddata, which fetches the detail for id and rewrites id and bookpath from the
 * result. Grid taps change id and bookpath and reload the detail. Reading runs
 * applyWritePermission, then down, which opens the local file by its extension or first downloads
 * it on downloadMP3Thread.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CanonGridviewAdapter;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.CannondetailBean;
import com.jd.maikangyishengapp.dialog.ProgressAlertDialog;
import com.jd.maikangyishengapp.tools.FileUtils;
import com.jd.maikangyishengapp.tools.HttpDownloader;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkGridView;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CanonsecondActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name, tv_yc, tv_yd;
    private MkGridView gv_main;
    private TextView tv_title, tv_author, tv_type, tv_content, tv_typename;
    /**
     * id selects the book whose detail is fetched and fid selects the list. Both start from intent
     * extras, and id is later replaced by grid taps and by each detail result.
     */
    private String id, fid;
    private CanonGridviewAdapter hAdapter;

    /**
     * Backing list of the grid adapter, cleared and refilled on each list load.
     */
    private ArrayList<BookBean> mNewsList = new ArrayList<>();
    private ImageView iv_img;
    private List<BookBean> kooklist;
    private CannondetailBean dBean;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .build();
    /**
     * Path relative to the "mkys" folder on external storage. Its suffix decides which reader
     * opens the book.
     */
    private String bookpath;
    /**
     * Bound on demand in down and in the download thread, and unbound in onDestroy.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();
    /**
     * Created in down and dismissed by downloadMP3Thread once the download returns.
     */
    private ProgressAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canonsecond);
        initViews();

    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("中医宝典");
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        tv_yc = (TextView) findViewById(R.id.tv_yc);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_type = (TextView) findViewById(R.id.tv_type);
        gv_main = (MkGridView) findViewById(R.id.gv_main);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_typename.setText(getIntent().getStringExtra("name"));
        tv_yd = (TextView) findViewById(R.id.tv_yd);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        tv_yc.setOnClickListener(this);
        gv_main.setOnItemClickListener(this);
        id = getIntent().getStringExtra("id");
        fid = getIntent().getStringExtra("fid");
        bookpath = getIntent().getStringExtra("path");
        loadall();
        // Reading goes through the storage permission check first, so down only runs once write
        // access is held or was granted at install.
        tv_yd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyWritePermission();
			}
		});

    }

    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                CanonsecondActivity.this.finish();
                break;
            case R.id.tv_yc:
             // The confirmation's "yes" button posts the current id to the bookshelf.
             showDialog("您是否需要先加入书架");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (parent.getId()) {
            case R.id.gv_main:
                // Switches to the tapped book and marks it selected. The detail that comes back
                // then sets id and bookpath again from server values.
                id = mNewsList.get(position).getId();
                bookpath = mNewsList.get(position).getPath();
                hAdapter.setDefSelect(position);
                loadingData();
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above the runtime grant is checked. If granted, down runs at once; otherwise a
     * request with code 100 is made and onRequestPermissionsResult resumes. Below API 23 the
     * permission is granted at install time, so down runs directly.
     */
    public void applyWritePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) { //有权限，去读取手机内容
                down();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                         }
        } else {
            down();
        }
    }

    /**
     * Resolves name against the canonical external-storage "mkys" folder and accepts it only if
     * the result lies strictly inside that folder. For example "a/b.pdf" passes and "../x.pdf"
     * fails. A null name or an IOException while resolving gives false.
     */
    private boolean isInBookFolder(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "mkys").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The trailing separator stops a sibling such as "mkys2/…" from matching the prefix,
            // and stops the base folder itself from matching.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void down() {
        // Every read attempt is checked here before any file access or download starts.
        if (!isInBookFolder(bookpath)) {
            showToast("打开失败,请重试");
            return;
        }
        FileUtils fu = new FileUtils();
        if (fu.isFileExist(bookpath, "mkys")) {
            // The suffix picks the reader: the last four chars "epub" go to the epub reader, the
            // last three "pdf" go to PdfreadActivity, and anything else opens as text. For example
            // "x/y.epub" takes the first branch.
            if (bookpath.substring(bookpath.length() - 4).equals("epub")) {
                final String path = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                // The book lookup needs the collection service bound, and the Runnable runs once
                // binding completes. A null Book means the library has no entry for the file yet,
                // so a wait toast is shown.
                myCollection.bindToService(CanonsecondActivity.this, new Runnable() {
                    public void run() {
                        final Book book = myCollection.getBookByFile(path);
                        if (book != null) {
                            openBook(book);
                        } else {
                            showToast("正在下载,请等待");
                        }
                    }
                });
            } else if (bookpath.substring(bookpath.length() - 3).equals("pdf")) {
                Intent intent = new Intent(CanonsecondActivity.this, PdfreadActivity.class);
                intent.putExtra("bookpath", Environment.getExternalStorageDirectory() + "/mkys/" + bookpath);
                startActivity(intent);
            } else {
                String pathtxt = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                HwTxtPlayActivity.loadTxtFile(CanonsecondActivity.this, pathtxt);
            }

        } else {
            // When the file is missing, a non-cancelable animated progress dialog is shown while
            // downloadMP3Thread fetches the file.
            dialog = new ProgressAlertDialog(CanonsecondActivity.this);
            ImageView loadingImageView = (ImageView) dialog
                    .findViewById(R.id.loadingImageView);
            loadingImageView.setImageResource(R.drawable.progress_round);
            TextView tv_loadmsg = (TextView) dialog
                    .findViewById(R.id.id_tv_loadingmsg);
            tv_loadmsg.setText("下载中，请稍等");
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
                    .getDrawable();
            animationDrawable.start();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new downloadMP3Thread().start();
        }

    }

    /**
     * Without a network a toast is shown and nothing loads. Otherwise loadallbook runs under a
     * progress dialog.
     */
    private void loadall() {
        if (AbAppUtil.isNetworkAvailable(CanonsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loadallbook(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(CanonsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    class loadallbook implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            kooklist = MaikangyishengApplication.cRequest.get_CANON_MORE(MaikangyishengApplication.preferences.getString("token"), fid);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            mNewsList.clear();
            // The detail load is chained only when the list is non-empty. An empty or null result
            // leaves an empty grid and no detail request.
            if (kooklist != null && kooklist.size() > 0) {
                mNewsList.addAll(kooklist);
                loadingData();
            }

            // A new adapter is built on each list load, so later selections must go through this
            // hAdapter.
            hAdapter = new CanonGridviewAdapter(mNewsList, CanonsecondActivity.this);
            gv_main.setAdapter(hAdapter);
            // The "position" extra is parsed as an int. A missing or non-numeric extra leaves the
            // adapter's default selection.
            try {
                hAdapter.setDefSelect(Integer.parseInt(getIntent().getStringExtra("position")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {

            // With no id, the first listed book is fetched. loaddata is started by loadallbook
            // only after a non-empty list was added, so index 0 exists on that path.
            if (TextUtils.isEmpty(id)) {
                dBean = MaikangyishengApplication.cRequest.get_CANONDETAIAL(MaikangyishengApplication.preferences.getString("token"), mNewsList.get(0).getId());
            } else {
                dBean = MaikangyishengApplication.cRequest.get_CANONDETAIAL(MaikangyishengApplication.preferences.getString("token"), id);
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A null result leaves the views, id and bookpath as they were.
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                // The book shown is the one "add to shelf" and "read" use (the "more" link sends
                // no id or path).
                id = dBean.getId();
                bookpath = dBean.getPath();
                tv_title.setText(dBean.getBookname());
                tv_author.setText(dBean.getAuthor());
                tv_type.setText(dBean.getBookdescribe());
                tv_content.setText(dBean.getSummary());
                if (dBean.getPicture() != null) {
                    // Backslashes in the picture path become "//" before the path is appended to
                    // the image server base. mOptions caches the image in memory and on disk.
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getPicture().replace("\\", "//"), iv_img, mOptions);
                }
            }
            return true;
        }
    }


    @Override
    protected void showDialog(String title) {
        // The dialog cannot be cancelled or closed by an outside touch, so only the yes and no
        // buttons close it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);
        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putintobookshelf();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Posts the current id to the bookshelf under a progress dialog, or shows a toast when
     * offline.
     */
    private void putintobookshelf() {
        if (AbAppUtil.isNetworkAvailable(CanonsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new collection(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }

    }

    class collection implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_MY_BOOKSHELF(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // The server's "message" field is shown as a toast. A null or empty response shows
                // a no-data toast, and unparsable JSON is only logged.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    showToast(message);
                }else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Downloads bookpath into the "mkys" folder. Only result 0 goes on to open the book, using the
     * same suffix rules as down; results 1 and -1 only close the dialog.
     */
    class downloadMP3Thread extends Thread {
        @Override
        public void run() {
            HttpDownloader hd = new HttpDownloader();
            // The server URL is built with the same backslash replacement as the cover image, and
            // the file is saved under the relative bookpath.
            int result = hd.downloadFiles("http://203.0.113.10:4001/show/" + bookpath.replace("\\", "//"), "mkys", bookpath);
            if (result == 1) {
                dialog.dismiss();
            } else if (result == 0) {
                dialog.dismiss();
                if (bookpath.substring(bookpath.length() - 4).equals("epub")) {
                    final String path = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                    myCollection.bindToService(CanonsecondActivity.this, new Runnable() {
                        public void run() {
                            final Book book = myCollection.getBookByFile(path);
                            if (book != null) {
                                openBook(book);
                            } else {
                                // Unlike down, a null Book after a fresh download is reported as
                                // an open failure rather than a wait message.
                                Toast.makeText(CanonsecondActivity.this, "打开失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (bookpath.substring(bookpath.length() - 3).equals("pdf")) {
                    Intent intent = new Intent(CanonsecondActivity.this, PdfreadActivity.class);
                    intent.putExtra("bookpath", Environment.getExternalStorageDirectory() + "/mkys/" + bookpath);
                    startActivity(intent);
                } else {
                    String pathtxt = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                    HwTxtPlayActivity.loadTxtFile(CanonsecondActivity.this, pathtxt);
                }
            } else if (result == -1) {
                dialog.dismiss();
            }
        }
    }

    private void openBook(Book data) {
        // Opens the book in the KooReader reader with a fade transition.
        KooReader.openBookActivity(CanonsecondActivity.this, data, null);
        overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the collection service that down or the download thread may have bound.
        myCollection.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 from applyWritePermission is handled. A grant continues into the
        // same down path, and a denial shows a toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //获得权限
                down();
            } else { //没有获得权限
                showToast("获取读取手机存储权限失败，请手动开启");
            }
        }
    }
}
