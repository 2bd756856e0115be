/*
 * Shows a book library screen with two tabs: a full catalogue list and the user's paged bookshelf.
 * The catalogue loads once at start through the loaddata task. The bookshelf loads through two
 * AbTaskQueue items that share mList, limit and offset: item1 reloads from offset 0 and item2
 * appends the next page. Adapter callbacks store the chosen book's id or path in fields. Removing
 * a book goes confirmation dialog → delete task → reload of the shelf. Reading a book goes
 * permission check → down(), which opens a local epub, pdf or text file, or downloads it first on
 * a worker thread. The epub path binds myCollection and unbinds it in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.CanonAdapter;
import com.jd.maikangyishengapp.adapter.MybookAdapter;
import com.jd.maikangyishengapp.bean.CannondetailBean;
import com.jd.maikangyishengapp.bean.CanonlistBean;
import com.jd.maikangyishengapp.dialog.ProgressAlertDialog;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.FileUtils;
import com.jd.maikangyishengapp.tools.HttpDownloader;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中医宝典
 */


public class CanonActivity extends BaseActivity implements View.OnClickListener, MybookAdapter.deletebook, MybookAdapter.resdbook {

    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout ll_tab1, ll_tab2, ll_all, ll_bookshelf;
    private TextView tv_tab1_, tv_tab2_;
    private ListView lv_main;
    /**
     * canonlistBeen holds the raw catalogue result from loaddata.TaskMain. OnTaskDone copies it
     * into mNewsList, which backs the catalogue adapter.
     */
    private List<CanonlistBean> canonlistBeen;
    private CanonAdapter hAdapter;
    private ArrayList<CanonlistBean> mNewsList = new ArrayList<>();
    /**
     * bookList is the single list behind MybookAdapter. Refresh replaces its contents, load-more
     * appends to it, and the delete and read callbacks index into it by adapter position.
     */
    private ArrayList<CannondetailBean> bookList = new ArrayList<>();
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * item1 and item2 are rebuilt each time initActions runs. The pull-list listener refers to
     * these fields, so it always uses the latest pair.
     */
    AbTaskItem item1;//刷新
    AbTaskItem item2;//加载更多
    private AbPullListView lv_mybook;
    /**
     * mList is the hand-off between each task item's get() and update(). It is cleared after its
     * rows are copied into bookList, so a later update never re-adds old rows.
     */
    private List<CannondetailBean> mList;
    private MybookAdapter bookAdapter;
    /**
     * bookid and bookpath keep the book picked by the last adapter callback until the delete task
     * or down() reads them. bookpath is a file name relative to the "mkys" folder on external
     * storage.
     */
    private String bookid, bookpath;
    private ProgressAlertDialog dialog;
    private ImageView img_no;
    /**
     * limit is the page size sent to the server and offset is the next start index. offset always
     * equals bookList.size() after a successful update. After a removal, limit is set to
     * bookList.size(), so one refresh reloads as many rows as were on screen (30 shown → refresh
     * with limit 30 from offset 0).
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * myCollection must be bound with bindToService before getBookByFile is used. It is unbound
     * when the activity is destroyed.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_canon);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("中医宝典");
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_bookshelf = (LinearLayout) findViewById(R.id.ll_bookshelf);
        lv_main = (ListView) findViewById(R.id.lv_main);
        img_no = (ImageView) findViewById(R.id.img_no);
        lv_mybook = (AbPullListView) findViewById(R.id.lv_mybook);
        initEvents();
        // Only the catalogue loads here. The bookshelf tasks are first built and run when the
        // second tab is tapped.
        loadingData();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
    }

    @Override
    protected void initActions() {
        // Each call re-registers the pull listener, recreates both task items, and then runs item1
        // to reload the shelf from offset 0. It is called when the shelf tab is tapped and after a
        // successful removal.
        if (AbAppUtil.isNetworkAvailable(this)) {
            refreshListView();
            getRefreshData();
            getMoreList();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                ll_tab1.setBackgroundResource(R.drawable.btn_tablayer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tab1layer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brown9C482B));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
                ll_all.setVisibility(View.VISIBLE);
                ll_bookshelf.setVisibility(View.GONE);
                break;
            case R.id.ll_tab2:
                ll_tab1.setBackgroundResource(R.drawable.btn_tab1layer);
                ll_tab2.setBackgroundResource(R.drawable.btn_tablayer);
                tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
                tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brown9C482B));
                ll_all.setVisibility(View.GONE);
                ll_bookshelf.setVisibility(View.VISIBLE);
                // Opening the shelf tab always starts again from a 10-row first page, undoing any
                // larger limit left by a removal.
                limit = 10;
                initActions();
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //刷新事件监听
    private void refreshListView() {
        lv_mybook.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh resets limit to 10, so a shelf grown by load-more or reloaded
                // after a removal shrinks back to the first 10 rows.
                limit = 10;
                mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                limit = 10;
                mAbTaskQueue.execute(item2);
            }
        });
    }

    //刷新
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // Refresh always asks for the first limit rows (offset 0). The token comes from
                // the stored preferences.
                mList = MaikangyishengApplication.cRequest.get_BOOKSHELF(MaikangyishengApplication.preferences.getString("token"), limit, 0);
            }

            @Override
            public void update() {
                // The list is cleared before checking the result, so an empty or null reply
                // empties the shelf and shows the empty image instead of keeping stale rows.
                bookList.clear();
                if (mList != null && mList.size() > 0) {
                    img_no.setVisibility(View.GONE);
                    //添加刷新的数据
                    bookList.addAll(mList);
                    // The next load-more starts right after the rows now shown, for example at
                    // offset 10 after a 10-row refresh.
                    offset = bookList.size();
                    if (bookAdapter != null) {
                        bookAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created once and reused. The activity is passed twice so
                        // that it receives both the delete and the read callbacks.
                        bookAdapter = new MybookAdapter(bookList, CanonActivity.this, CanonActivity.this, CanonActivity.this);
                        lv_mybook.setAdapter(bookAdapter);
                    }
                    mList.clear();
                } else {
                    img_no.setVisibility(View.VISIBLE);
                    if (bookAdapter != null) {
                        bookAdapter.notifyDataSetChanged();
                    }
                }
                //停止刷新
                lv_mybook.stopRefresh();
            }
        };
    }

    //加载更多
    private void getMoreList() {
        item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {

            @Override
            public void get() {
                // Fetches the next page from offset. With limit 10 and offset 10, this requests
                // rows 10 to 19.
                mList = MaikangyishengApplication.cRequest.get_BOOKSHELF(MaikangyishengApplication.preferences.getString("token"), limit, offset);
            }

            @Override
            public void update() {
                if (mList != null && mList.size() > 0) {
                    bookList.addAll(mList);

                    // A new adapter is set on each load-more, and setSelection(offset) then
                    // scrolls to the first new row, because offset still holds the old size at
                    // that point. Example: 10 rows shown, 10 more arrive, the list shows row 10
                    // first, and offset becomes 20.
                    bookAdapter = new MybookAdapter(bookList, CanonActivity.this, CanonActivity.this, CanonActivity.this);
                    lv_mybook.setAdapter(bookAdapter);
                    lv_mybook.setSelection(offset);

                    offset = bookList.size();
                    mList.clear();

                } else {
                    // An empty or null page leaves bookList and offset unchanged, so the next
                    // load-more asks for the same offset again.
                    showToast("没有更多了");
                }
                //停止加载更多
                lv_mybook.stopLoadMore();
            }
        };
    }

    /**
     * 删除书架的提示框
     *
     * @param title
     */
    @Override
    protected void showDialog(String title) {
        // The dialog can only be closed with its two buttons, because outside touches and the back
        // key are disabled. Only "yes" goes on to delete(), which uses the bookid stored by
        // deleteImgId.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv);
        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        tv_title.setText(title);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delete();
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
     * 删除书架
     */
    private void delete() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new delete(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void deleteImgId(int position) {
        // Stores the id before the dialog opens, because the delete task reads bookid later rather
        // than taking it as a parameter.
        bookid = bookList.get(position).getId();
        showDialog("您要从书架中移除此书？");
    }

    @Override
    public void resdbook(int position) {
        // The path is stored first because down() may run later, from onRequestPermissionsResult,
        // after the user answers the permission prompt.
        bookpath = bookList.get(position).getPath();
        applyWritePermission();
    }

    public void applyWritePermission() {
        // Android6.0 读写手机存储空间授权
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime storage permission is only needed from API 23. Older versions go straight to
        // down(). Request code 100 ties the prompt to the handler in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(this, permission[0]);
            // 检查是否有读写权限
            if (check == PackageManager.PERMISSION_GRANTED) {
                // 有读写权限，打开或下载
                down();
            } else {
                //没有读取手机存储权限，申请获取读取手机存储权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            down();
        }
    }

    /**
     * Resolves name against the canonical "mkys" folder and accepts it only if the result lies
     * strictly inside that folder. "a/b.pdf" passes. "../x.pdf" resolves outside the folder and
     * fails. The folder path itself fails too, because the check requires a trailing separator. A
     * null name or an IOException from resolving also gives false.
     */
    private boolean isInBookFolder(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "mkys").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void down() {
        // bookpath comes from server data and is joined into file paths and the download target
        // below, so a name that escapes "mkys" stops here with a toast.
        if (!isInBookFolder(bookpath)) {
            showToast("打开失败,请重试");
            return;
        }
        FileUtils fileUtils = new FileUtils();
        // 判断SD卡是否已存在该书文件
        if (fileUtils.isFileExist(bookpath, "mkys")) {
            // The type is chosen by the name's ending: the last four characters "epub" open in
            // KooReader, the last three "pdf" open in PdfreadActivity, and any other name is
            // treated as text. For "x.pdf", the last four characters are ".pdf", so it falls
            // through to the pdf check.
            if (bookpath.substring(bookpath.length() - 4).equals("epub")) {
                final String path = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                // The book lookup needs the library service, so it runs in the callback given to
                // bindToService. If no Book is found for a file that exists, the user is told to
                // wait.
                myCollection.bindToService(this, new Runnable() {
                    @Override
                    public void run() {
                        Book book = myCollection.getBookByFile(path);
                        if (book != null) {
                            openBook(book);
                        } else {
                            Toast.makeText(CanonActivity.this, "正在下载,请等待", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (bookpath.substring(bookpath.length() - 3).equals("pdf")) {
                Intent intent = new Intent(this, PdfreadActivity.class);
                intent.putExtra("bookpath", Environment.getExternalStorageDirectory() + "/mkys/" + bookpath);
                startActivity(intent);
            } else {
                String pathtxt = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                HwTxtPlayActivity.loadTxtFile(this, pathtxt);
            }
        } else {
            // The loading dialog is kept in the field so that the download thread can dismiss it
            // when the result comes back.
            dialog = new ProgressAlertDialog(this);
            ImageView imageView = (ImageView) dialog
                    .findViewById(R.id.loadingImageView);
            TextView tt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            tt.setText("下载中，请稍等");
            imageView.setImageResource(R.drawable.progress_round);

            AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                    .getDrawable();
            animationDrawable.start();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            //开启下载
            new downloadMP3Thread().start();
        }
    }

    /**
     * Runs the download off the calling thread. It then handles the result code, and only code 0
     * goes on to open the file by the same type rules as down().
     */
    class downloadMP3Thread extends Thread {
        @Override
        public void run() {
            // 创建文件下载对象
            HttpDownloader httpDownloader = new HttpDownloader();
            //下载文件
            int result = httpDownloader.downloadFiles("http://203.0.113.10:4001/show/" + bookpath, "mkys",
                    bookpath);
            //返回的结果为：1，0，-1
            System.out.println("下载结果：" + result);
            // Code 1 only closes the dialog, and nothing is opened. Code -1 closes it and only
            // logs. Any other value leaves the dialog showing.
            if (result == 1) {
                dialog.dismiss();
            } else if (result == 0) {
                dialog.dismiss();
                if (bookpath.substring(bookpath.length() - 4).equals("epub")) {
                    final String path = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                            myCollection.bindToService(CanonActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    Book book = myCollection.getBookByFile(path);
                                    if (book != null) {
                                        openBook(book);
                                    } else {
                                        showToast("打开失败,请重试");
                                    }
                                }
                            });
                } else if (bookpath.substring(bookpath.length() - 3).equals("pdf")) {
                    Intent intent = new Intent(CanonActivity.this, PdfreadActivity.class);
                    intent.putExtra("bookpath", Environment.getExternalStorageDirectory() + "/mkys/" + bookpath);
                    startActivity(intent);
                } else {
                    String pathtxt = Environment.getExternalStorageDirectory() + "/mkys/" + bookpath;
                    HwTxtPlayActivity.loadTxtFile(CanonActivity.this, pathtxt);
                }
            } else if (result == -1) {
                dialog.dismiss();
                System.out.println("下载失败");
            }
        }
    }


    private void openBook(Book data) {
        KooReader.openBookActivity(this, data, null);
        //设置动画
        overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
    }

    /**
     * 删除书架
     */
    class delete implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the token and the bookid stored by deleteImgId. The reply string is kept for
            // OnTaskDone.
            json = MaikangyishengApplication.cRequest.delete_MY_BOOKSHELF(MaikangyishengApplication.preferences.getString("token"), bookid);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    // Removal counts as successful only on code "204". Any other code shows the
                    // reply's message and leaves the shelf as it is.
                    if ((new JSONObject(json).optString("code")).equals("204")) {
                        showToast("移除成功");
                        // Sets limit to the current row count before initActions, so the reload
                        // brings back the same number of rows the user had scrolled through, not
                        // just the first 10.
                        limit = bookList.size();
                        initActions();
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCollection.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The back key closes the activity directly and reports the event as not handled
            // instead of using the default key handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 comes from applyWritePermission. The first grant result stands for
        // the single storage permission requested there.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                down();
            } else {
                showToast("获取读取手机存储权限失败，请手动开启");
            }
        }
    }

    /**
     * 加载数据
     */
    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            canonlistBeen = MaikangyishengApplication.cRequest.get_CANON(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // The catalogue is cleared first and a new adapter is set only when rows arrive. If
            // the result is empty or null on the first load, no adapter is attached at all.
            mNewsList.clear();
            //将得到的数据加到集合里
            if (canonlistBeen != null && canonlistBeen.size() > 0) {
                mNewsList.addAll(canonlistBeen);
                hAdapter = new CanonAdapter(mNewsList, CanonActivity.this);
                lv_main.setAdapter(hAdapter);
            }
            return true;
        }
    }
}
