/*
 * Edits course content in a rich text editor that mixes text boxes and uploaded images, then
 * returns it as HTML to the screen that started it. An incoming "learningcourse" string is
 * stripped of paragraph tags, cut at img tags off the main thread, and rebuilt in the editor piece
 * by piece. The album and camera buttons first request the needed runtime permission, then hand
 * off to TakePictureManager. Its result arrives through onActivityResult and triggers an upload,
 * and the returned URL is inserted as an image. Saving turns the editor back into HTML with
 * getEditData.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.jd.maikangyishengapp.uitl.StringUtils;
import com.jd.maikangyishengapp.uitl.TakePictureManager;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程内容：与个人简介相同的图文编辑，读入 "learningcourse"，保存后以简单 HTML（文字在 <p> 中，
 * 图片为 <img>）按结果码 2 返回给我要收徒界面
 */
public class LearningCourseActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout, rl_right;
    private TextView title_name, tv_right;
    private RichTextEditor et_new_content;
    private View button, button1;
    private TakePictureManager takePictureManager;
    /**
     * The last picked or captured file, set by pictureListener just before the upload task reads
     * it.
     */
    private File file;
    private String learningcourse;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("课程内容");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("保存");
        et_new_content = (RichTextEditor) findViewById(R.id.et_new_content);
        button1 = findViewById(R.id.button1);
        button = findViewById(R.id.button);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("图片解析中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        learningcourse = getIntent().getStringExtra("learningcourse");
        if (learningcourse != null) {
            // Paragraph tags are removed because getEditData wraps each text box in them; only the
            // img tags are needed to split the content again.
            learningcourse = learningcourse.replace("<p>", "").replace("</p>", "");
            // Deferred through the editor's message queue so it runs after onCreate. The editor is
            // cleared first, then the restored pieces are appended at its last index.
            et_new_content.post(new Runnable() {
                @Override
                public void run() {
                    et_new_content.clearAllLayout();
                    showDataSync(learningcourse);
                }
            });
        }
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        button1.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Nothing to load here: content comes only from the intent extra, and initEvents does not call
     * this.
     */
    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                String noteContent = getEditData();
                // A single empty text box turns into exactly "<p></p>", so that also counts as
                // empty.
                if (TextUtils.isEmpty(noteContent) || noteContent.equals("<p></p>")) {
                    showToast("请输入课程内容");
                    return;
                }
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("learningcourse", noteContent);
                intent.putExtras(data);
                setResult(2, intent);
                finish();
                break;
            case R.id.button1:
                applyWritePermission();
                break;
            case R.id.button:
                applyTakephoto();
                break;
            default:
                break;
        }
    }

    public void applyWritePermission() {
        // Below Android 6.0, permissions are granted at install, so the album opens directly.
        // Otherwise request code 1 comes back through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbum();
        }
    }

    public void applyTakephoto() {
        // Same flow for the camera, with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            openCamera();
        }
    }

    protected void openAlbum() {
        // A new manager is created for each pick. Its listener is attached after starting because
        // the result only arrives later, through onActivityResult.
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(pictureListener);
    }

    protected void openCamera() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(pictureListener);
    }

    private final TakePictureManager.takePictureCallBackListener pictureListener = new TakePictureManager.takePictureCallBackListener() {
        @Override
        public void successful(boolean isTailor, File outFile, Uri filePath) {
            // The upload starts as soon as a picture arrives; failed is empty, so a denied or
            // cancelled pick does nothing.
            file = outFile;
            postimg();
        }

        @Override
        public void failed(int errorCode, List<String> deniedPermissions) {
        }
    };

    private void postimg() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new postimg(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * 上传图片，成功后插入编辑器，并在其后加一个文字框
     */
    class postimg implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the picked file with the saved token; OnTaskDone parses the response.
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"), "community", file);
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
                    if (new JSONObject(json).optString("code").equals("201")) {
                        // On code 201, "data" is used as the image URL and drawn at the editor's
                        // measured width; the text box added after it holds a single space.
                        et_new_content.insertImage(new JSONObject(json).optString("data"), et_new_content.getMeasuredWidth());
                        et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), " ");
                    } else {
                        showToast(new JSONObject(json).optString("message"));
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

    /**
     * 获取编辑的内容
     */
    private String getEditData() {
        // Walks the editor's pieces in order. A piece with text becomes <p>text</p>; otherwise a
        // piece with an image path becomes <img src="path"/>; a piece with neither adds nothing.
        // Example: text "Intro", an image at u, then a text box " " gives <p>Intro</p><img
        // src="u"/><p> </p>.
        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append("<p>" + itemData.inputStr + "</p>");
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"" + itemData.imagePath + "\"/>");
            }
        }
        return content.toString();
    }

    /**
     * 异步显示已有的内容：按 img 标签切开，依次加入文字框和图片
     */
    private void showDataSync(final String html) {
        loadingDialog.show();
        // Parsing runs on the io scheduler. Pieces are delivered in order on the main thread and
        // buffered if the editor falls behind, and each is appended at the editor's last index.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    for (String text : StringUtils.cutStringByImgTag(html)) {
                        // A leading character tags each piece so one String stream carries both
                        // kinds: "0" plus the src for an image, "1" plus the text otherwise.
                        // onNext reads the tag and strips it with substring(1).
                        subscriber.onNext(text.contains("<img") ? "0" + StringUtils.getImgSrc(text) : "1" + text);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception while cutting the HTML or reading img sources ends the
                        // stream; pieces already delivered stay in the editor.
                        loadingDialog.dismiss();
                        showToast("解析错误：图片不存在或已损坏");
                    }

                    @Override
                    public void onNext(String text) {
                        if (text.startsWith("0")) {
                            et_new_content.addImageViewAtIndex(et_new_content.getLastIndex(), text.substring(1));
                        } else {
                            et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), text.substring(1));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a pick has started, so results arriving before that are ignored.
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because each request asks for one permission. The
        // request code picks which one to retry: camera (100) or album (1).
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            showToast("获取拍照和录像权限被禁止，请手动开启");
        } else if (requestCode == 100) {
            openCamera();
        } else if (requestCode == 1) {
            openAlbum();
        }
    }
}
