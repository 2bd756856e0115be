/*
 * Checks a server for a newer app build, then downloads and installs it. checkUpdate first checks
 * the network and runs the getnotice task under a progress dialog. When the task is done, it
 * parses the JSON reply and compares the server number with a fixed installed version. If the
 * server build is newer, it offers an UpdateDialog. Accepting shows a progress dialog and starts a
 * background thread that streams the APK to external storage. That thread posts progress and
 * completion to mHandler, which updates the bar and launches the installer. The fields
 * str_downurl, str_appname, mSavePath, progress and cancelUpdate carry state between these steps
 * and threads.
 */
package com.jd.maikangyishengapp.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.dialog.UpdateDialog;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自行下载或实现软件自动升级
 */
public class SoftUpdate {
    /**
     * Must be an Activity, because getnotice casts it for ThreadWithProgressDialog.
     */
    private Context mContext;
    private String str_downurl;//新版本下载地址
    private String str_appname;//新版本的APK名称
    private Long str_version;// 新版本的版本号
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /**
     * Message codes that the download thread sends to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Set by the download thread and read again by installApk to find the saved file.
     */
    private String mSavePath;
    /**
     * Percentage written by the download thread and read on the handler's thread when a DOWNLOAD
     * message arrives.
     */
    private int progress;
    /**
     * Set by the Cancel button and checked after each chunk is written, which stops the loop
     * without sending DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;

    public SoftUpdate(Context context) {
        this.mContext = context;

    }

    public void checkUpdate() {
        // Entry point; the rest of the flow is driven by task and dialog callbacks.
        getnotice();// 检查版本
    }

    // 获取版本
    private void getnotice() {
        // Without a network no request is made; only a toast is shown.
        if (AbAppUtil.isNetworkAvailable(mContext)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The getnotice task below fetches in TaskMain and acts on the result in OnTaskDone.
            tDialog.Run((Activity) mContext, new getnotice(), "亲，正在努力加载...");
        } else {
            Toast.makeText(mContext, "亲，请检查您的网络设置",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * "update" closes the prompt and starts the download; "stop" only closes it.
     */
    private void showNoticeDialog() {
        final UpdateDialog dialog = new UpdateDialog(mContext);
        dialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void update() {
                dialog.dismiss();
                showDownloadDialog();
            }

            @Override
            public void stop() {
                dialog.dismiss();

            }

        });
        dialog.show();
    }

    private void showDownloadDialog() {
        // 构建软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");
        View v = LayoutInflater.from(mContext).inflate(R.layout.soft_update,
                null);
        // Must be assigned before downloadApk runs, because mHandler's DOWNLOAD case calls
        // setProgress on it.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Swallow the back key so the dialog can only be closed through Cancel, which also
                // sets cancelUpdate.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        downloadApk();
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // If external storage is not mounted, nothing is downloaded and no install
                // follows; only the dialog is dismissed.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "download";
                    // str_downurl was built in OnTaskDone before the update prompt appeared.
                    URL url = new URL(HttpGetUtil.url(str_downurl));
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, str_appname);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    // Reads 1 KiB chunks; for example, with a 2048-byte content length the first
                    // chunk gives count 1024 and a progress of 50.
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read returns -1 at end of stream; DOWNLOAD_FINISH is sent before
                        // leaving so that the handler starts installApk.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // A cancelled download leaves a partial file and never triggers the
                        // installer.
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /**
     * Handles the download thread's messages on the looper of the thread that built this object,
     * so the view and activity calls happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };


    // 安装新版本apk
    private void installApk() {
        // Returns quietly if the download produced no file.
        File apkfile = new File(mSavePath, str_appname);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    class getnotice implements ThreadWithProgressDialogTask {
        String json, data;

        @Override
        public boolean TaskMain() {
            // Only stores the raw reply; all parsing and UI work wait until OnTaskDone.
            json = MaikangyishengApplication.cRequest.get_VESRSION();
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply shows nothing to the user.
                if (json != null && !json.equals("")) {

                    data = new JSONObject(json).optString("message");
                    String resultcode = new JSONObject(json).optString("code");
                    // Any code other than "200" is reported as no newer version.
                    if (resultcode.equals("200")) {


                        // This local data shadows the field of the same name, which holds the
                        // message text.
                        String data = new JSONObject(json).optString("data");

                        String num = new JSONObject(data).optString("num");
                        // optString returns "" for a missing "num", and Integer.parseInt then
                        // throws NumberFormatException, which the JSONException catch does not
                        // handle.
                        int count = Integer.parseInt(num);
                        // 当前安装的版本号
                        int version = 7;

                        String vesion = new JSONObject(data).optString("vesion");
                        // Backslashes in the server path become "//" before it is appended; for
                        // example, "a\b.apk" becomes ".../show/a//b.apk".
                        str_downurl = "http://203.0.113.10:4001/show/" + vesion.replace("\\", "//");
                        str_appname = "maikangyishengapp.apk";
                        if (count > version) {
                            showNoticeDialog();
                        } else {
                            Toast.makeText(mContext, "当前已是最新版本",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "暂无最新版本",
                                Toast.LENGTH_LONG).show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }


}
