/*
 * Lets the user fill in a video's title, details and category on three helper screens, pick a
 * video from the system picker, and submit it in two requests. copyVideo copies the picked video
 * into the app cache so the upload task can send it as a File. If that response has code "201",
 * the server's returned path and the title, details and category fields are combined into the JSON
 * text myVideo. The post task then sends that text, and on "201" the screen returns result 1 and
 * closes. The second request must come after the first, because myVideo and url are only set once
 * the upload succeeds.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传视频：标题、详情、分类和视频文件；先上传文件，再提交视频信息，成功后回传 1
 */
public class UploadvideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the system video picker; onActivityResult accepts a picked video only when
     * it sees this code together with RESULT_OK.
     */
    private static final int REQUEST_VIDEO = 2;

    private RelativeLayout back_layout, rl_right, rl_title, rl_details, rl_type, rl_video;
    private TextView title_name, tv_right, tv_title, tv_details, tv_type, tv_video;
    /**
     * Filled in by onActivityResult from the helper screens; diaeaseid is sent as "videotypeid",
     * while diaeasename is only shown in tv_type.
     */
    private String title, introduce, diaeaseid, diaeasename;
    //选择的视频文件
    private File video;
    //上传后的视频路径
    private String url;
    /**
     * JSON text built in upload.OnTaskDone and read by post.TaskMain; it stays null until an
     * upload has returned code "201".
     */
    private String myVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("上传视频");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("提交");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_details = (RelativeLayout) findViewById(R.id.rl_details);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_video = (TextView) findViewById(R.id.tv_video);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_title.setOnClickListener(this);
        rl_details.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        rl_video.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each helper screen is given the current title or details so it can show what was entered
        // before; the category screen is given no extra.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_title://视频标题
                intent = new Intent(this, ViedeotitleActivity.class);
                intent.putExtra("title", title);
                // onActivityResult recognises this screen's reply by its result code 3, not by
                // this request code.
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_details://视频详情
                intent = new Intent(this, ViedeodetailsActivity.class);
                intent.putExtra("introduce", introduce);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_type://视频分类
                intent = new Intent(this, VideotypeActivity.class);
                // The reply is matched by its result code 100 and carries both the category id and
                // its display name.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_video://选择视频
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.rl_right://提交
                // Checks run in the order video, title, details, category, and only the first
                // missing one is reported; for example, with nothing filled in the user sees only
                // "请选择视频".
                if (video == null) {
                    showToast("请选择视频");
                } else if (TextUtils.isEmpty(title)) {
                    showToast("请输入视频标题");
                } else if (TextUtils.isEmpty(introduce)) {
                    showToast("请输入视频详情");
                } else if (TextUtils.isEmpty(diaeaseid)) {
                    showToast("请选择视频分类");
                } else {
                    uploadvideo();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A picked video needs REQUEST_VIDEO, RESULT_OK and a non-null data Uri; if the copy
        // fails, video becomes null and submitting asks for a video again.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            video = copyVideo(intent.getData());
            if (video != null) {
                tv_video.setText(video.getName());
            } else {
                showToast("视频读取失败");
            }
        } else if (resultCode == 3) {
            title = intent.getExtras().getString("title");
            tv_title.setText(title);
        } else if (resultCode == 1) {
            introduce = intent.getExtras().getString("introduce");
            tv_details.setText(introduce);
        } else if (resultCode == 100) {
            Bundle bundle = intent.getExtras();
            diaeaseid = bundle.getString("diaeaseid");
            diaeasename = bundle.getString("diaeasename");
            tv_type.setText(diaeasename);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 把选择的视频复制到缓存目录，供上传
     */
    private File copyVideo(Uri uri) {
        // Uses the Uri's last path segment as the file name; a segment with no dot, such as a bare
        // numeric media id "1234", is replaced by "video.mp4".
        String name = uri.getLastPathSegment();
        if (name == null || !name.contains(".")) {
            name = "video.mp4";
        }
        // The current-millis prefix gives repeated picks of the same name different cache files,
        // e.g. "<millis>_clip.mp4".
        File out = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8192-byte chunks and writes only the n bytes actually read, so the last,
            // shorter chunk is not padded.
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            in.close();
            os.close();
        } catch (IOException e) {
            // Any read or write error makes the method return null, which the caller reports as
            // "视频读取失败".
            e.printStackTrace();
            return null;
        }
        return out;
    }

    private void uploadvideo() {
        // Without a network nothing is sent and only a toast is shown.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new upload(), "正在上传视频...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void post() {
        // Called only from upload.OnTaskDone after the file upload succeeds; it follows the same
        // network check as uploadvideo.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * 上传视频文件，成功时 data 为视频路径
     */
    class upload implements ThreadWithProgressDialogTask {
        /**
         * Raw response text, stored by TaskMain and parsed in OnTaskDone.
         */
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the token saved in preferences together with the cached video File.
            json = MaikangyishengApplication.cRequest.post_VIDEO(MaikangyishengApplication.preferences.getString("token"), video);
            // Returns true whatever the response; success or failure is decided in OnTaskDone from
            // the JSON code.
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response shows "亲，没有数据哦"; here only code "201" counts as
                // success, and any other code shows the server's message.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    if (code.equals("201")) {
                        // "data" holds the uploaded video's path, which is combined with the form
                        // fields into text such as
                        // {"name":…,"introduce":…,"videotypeid":…,"url":…}.
                        url = new JSONObject(json).optString("data");
                        JSONObject object = new JSONObject();
                        object.put("name", title);
                        object.put("introduce", introduce);
                        object.put("videotypeid", diaeaseid);
                        object.put("url", url);
                        myVideo = object.toString();
                        // The second request starts only here, so video information is never
                        // posted without a successfully uploaded file.
                        post();
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // A malformed response is only printed, and the user sees no toast.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 提交视频信息
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Same method name as the upload, but called with the JSON String instead of a File.
            json = MaikangyishengApplication.cRequest.post_VIDEO(MaikangyishengApplication.preferences.getString("token"), myVideo);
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
                    String code = new JSONObject(json).optString("code");
                    // The server message is shown on both success and failure; only code "201"
                    // closes the screen.
                    showToast(message);
                    if (code.equals("201")) {
                        //回传 1，我的视频列表重新加载
                        setResult(1);
                        finish();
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
}
