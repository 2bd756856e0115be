/*
 * Edits a project's detail text as a mix of paragraphs and images and hands the result back to the
 * caller as an HTML-like string. An incoming "introduce" extra has its paragraph tags stripped.
 * showDataSync and showEditData then split it into text and image pieces on an IO thread and
 * rebuild them in the RichTextEditor on the main thread. The camera and album buttons pass a
 * runtime permission check and then open a TakePictureManager; a picked file is kept in the file
 * field and uploaded by the postimg task, whose response inserts the image. Saving serialises the
 * editor with getEditData and returns it with result code 1.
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
import android.util.Log;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectdetailsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout,rl_right;
    private TextView title_name,tv_right;
    private TakePictureManager takePictureManager;
    /**
     * Last image picked or shot, set by the picture callbacks and read by postimg.TaskMain, so
     * each upload sends the most recent pick.
     */
    private File file;
    private RichTextEditor et_new_content;
    private View button,button1;
    /**
     * HTML from the launching intent; when the extra is absent it stays null and the editor starts
     * empty.
     */
    private String introduce;
    private ProgressDialog loadingDialog;
    private Subscription subsLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout=findViewById(R.id.back_layout);
        title_name=findViewById(R.id.title_name);
        title_name.setText("项目详情");
        rl_right=findViewById(R.id.rl_right);
        tv_right=findViewById(R.id.tv_right);
        tv_right.setText("保存");
        introduce=getIntent().getStringExtra("introduce");
        et_new_content=findViewById(R.id.et_new_content);
        button1=findViewById(R.id.button1);
        button=findViewById(R.id.button);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("图片解析中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Only <p> and </p> are removed, matching the wrapper getEditData adds, so a saved value
        // "<p>abc</p><img src='x.jpg'/>" comes back as "abc<img src='x.jpg'/>" and the img tags
        // are left for the splitter.
        if (introduce!=null){
            introduce=introduce.replace("<p>","");
            introduce=introduce.replace("</p>","");
            // Posting defers the rebuild to the view's message queue so it runs after initViews
            // returns; clearAllLayout first removes whatever the editor already holds so the
            // parsed pieces are not appended to old content.
            et_new_content.post(new Runnable() {
                @Override
                public void run() {
                    et_new_content.clearAllLayout();
                    showDataSync(introduce);
                }
            });
        }
        // initViews also wires the listeners, so onCreate only needs the single initViews call.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        button1.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // An editor with no non-empty text and no images yields an empty string, which
                // blocks the save with a prompt instead of returning a result.
                String noteContent=getEditData();
                if (TextUtils.isEmpty(noteContent)){
                    showToast("请输入项目详情");
                }else {
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("introduce",noteContent);
                    intent.putExtras(bundle);
                    // The caller receives result code 1 with the "introduce" extra; the back
                    // button finishes without setting any result.
                    setResult(1,intent);
                    finish();
                }
                break;
            case R.id.button:
                applyTakephoto();
                break;
            case R.id.button1:
                applyWritePermission();
                break;
        }
    }
    /**
     * Request code 1 ties this storage request to the album branch of onRequestPermissionsResult;
     * below API 23 permissions are granted at install, so the album opens directly.
     */
    public void applyWritePermission() {
        String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (check == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1
                );
            }
        } else {
            openAlbum();
        }
    }
    /**
     * Same pattern for the camera, using request code 100, which onRequestPermissionsResult maps
     * back to openCamera.
     */
    public void applyTakephoto() {
        String[] permissions = new String[] { Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (check == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100
                );
            }
        } else {
            openCamera();
        }
    }
    /**
     * Each call replaces takePictureManager with a new instance, and onActivityResult forwards to
     * whichever instance is current, so the listener set here handles this pick.
     */
    protected void openAlbum() {
        //打开相册
        takePictureManager=new TakePictureManager(this);
        takePictureManager.setTailor(101,100,500, 500);
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                //成功回调
                file=outFile;
                postimg();
            }
            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
            }
        });
    }
    protected void openCamera() {
        takePictureManager=new TakePictureManager(this);
        takePictureManager.setTailor(101,100,500, 500);
        //打开相机
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                //成功回调
                file=outFile;
                postimg();
            }
            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                Log.e("==w",deniedPermissions.toString());
            }
        });
    }

    /**
     * With no network only a toast is shown and the picked file is not uploaded, so the user has
     * to pick the image again.
     */
    private  void postimg() {
        if(AbAppUtil.isNetworkAvailable(this)){
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new postimg(),"正在加载...");
        }else {
            showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * TaskMain posts the current file with the stored token under "community" and keeps the raw
     * response in json; OnTaskDone then reads json and updates the editor.
     */
    class postimg implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            json= MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"),"community",file);
            return true;
        }
        @Override
        public boolean OnTaskDismissed() {
            return false;
        }
        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response shows a "no data" toast; malformed JSON is only printed
                // and the task still reports done.
                if (json!=null&&!json.equals("")){
                    String message= new JSONObject(json).optString("message");
                    // "201" is the only success code checked; any other code shows the server's
                    // message. On success data holds the stored image name, e.g. "abc.jpg" is
                    // inserted as an image sized to the editor's measured width.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        String filename=new JSONObject(json).optString("data");
                        et_new_content.insertImage(filename,et_new_content.getMeasuredWidth());
                        // A one-space text field after the image gives the editor a place to keep
                        // typing at the end.
                        et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), " ");
                    }else {
                       showToast(message);
                    }
                }else{
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Walks the editor blocks in order. A block with non-empty text becomes "<p>text</p>";
     * otherwise a non-null imagePath becomes "<img src='path'/>", and blocks with neither are
     * skipped. Text "abc" followed by image "x.jpg" gives "<p>abc</p><img src='x.jpg'/>".
     */
    private String getEditData() {
        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if ((itemData.inputStr != null)&(!TextUtils.isEmpty(itemData.inputStr))) {
                content.append("<p>"+itemData.inputStr+"</p>");
            } else if (itemData.imagePath != null) {
                content.append("<img src='").append(itemData.imagePath).append("'/>");
            }
        }
        return content.toString();
    }
    /**
     * 异步方式显示数据
     */
    private void showDataSync(final String html) {
        // The dialog is shown before subscribing and is dismissed on both completion and error.
        loadingDialog.show();
        // Parsing runs on the IO scheduler and results are observed on the main thread, where the
        // editor's views may be changed; onBackpressureBuffer queues pieces if the UI falls
        // behind.
        subsLoading = Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        showEditData(subscriber, html);
                    }
                })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        showToast("解析错误：图片不存在或已损坏");
                    }

                    @Override
                    public void onNext(String text) {
                        // Each piece carries a one-character tag: "0x.jpg" adds an image view for
                        // "x.jpg" and "1abc" adds a text field holding "abc". Both are appended at
                        // the editor's last index, so document order is kept.
                        if (text.subSequence(0,1).equals("0")){
                            et_new_content.addImageViewAtIndex(et_new_content.getLastIndex(), text.substring(1));
                        }else {
                            et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), text.substring(1));
                        }
                    }
                });
    }

    /**
     * 显示数据
     */
    protected void showEditData(Subscriber<? super String> subscriber, final String html) {
        try {
            // Any piece containing "<img" is treated as an image and reduced to its src, and every
            // other piece as plain text. Any exception goes to onError, which shows the
            // parse-error toast.
            List<String> textList = StringUtils.cutStringByImgTag(html);
            for (int i = 0; i < textList.size(); i++) {
                String text = textList.get(i);
                if (text.contains("<img")) {
                    String contentImgPath = StringUtils.getImgSrc(text);
                    subscriber.onNext("0"+contentImgPath);
                } else {
                    subscriber.onNext("1"+text);
                }
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to takePictureManager; it is null until a pick has started, so
        // a result arriving before then is ignored.
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes match applyTakephoto (100) and applyWritePermission (1). A grant reopens
        // the chosen source, while a denial or an empty result array only shows a toast.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showToast("获取拍照和录像权限被禁止，请手动开启");
                }
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        }else if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    showToast("获取拍照和录像权限被禁止，请手动开启");
                }
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        }
    }
}
