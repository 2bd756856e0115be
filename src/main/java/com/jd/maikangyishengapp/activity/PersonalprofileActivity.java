/*
 * Lets the user edit a personal introduction as rich text that mixes paragraphs and images, then
 * hands the result back as HTML. Text passed in under the "introduction" extra loses its paragraph
 * tags and is split into text and image pieces on an IO thread. Those pieces are rebuilt in the
 * editor on the main thread. Picking from the album or the camera, once the matching runtime
 * permission is held, yields a cropped file that is uploaded, and the returned image address is
 * inserted into the editor. Saving turns the editor back into <p> and <img> markup and returns it
 * with result code 1.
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

public class PersonalprofileActivity extends BaseActivity implements View.OnClickListener {
        private TextView title_name;
        private RelativeLayout back_layout;

        private TakePictureManager takePictureManager;
        private RichTextEditor et_new_content;
        private View button1;
        private View button;
        /**
         * Holds the cropped image from the latest album or camera success callback; the upload
         * task reads this field, so it must be set before postimg runs.
         */
        private File file;
        /**
         * Incoming introduction HTML; once initViews has run, it no longer contains any <p> or
         * </p> tags.
         */
        private String introduction;

        private TextView tv_right;
        private RelativeLayout rl_right;
        /**
         * Shown for the whole reload in showDataSync and dismissed only from onCompleted or
         * onError.
         */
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
                back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
                title_name = (TextView) this.findViewById(R.id.title_name);
                title_name.setText("个人简介");
                rl_right = (RelativeLayout) this.findViewById(R.id.rl_right);
                tv_right = (TextView) this.findViewById(R.id.tv_right);
                tv_right.setText("保存");

                // Null when the caller sends no introduction; the editor then keeps its layout
                // defaults and no reload is queued.
                introduction=getIntent().getStringExtra("introduction");

                et_new_content = (RichTextEditor) findViewById(R.id.et_new_content);

                button1 = this.findViewById(R.id.button1);
                button = this.findViewById(R.id.button);

                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("图片解析中...");
                loadingDialog.setCanceledOnTouchOutside(false);


                if(introduction!=null){
                        // Removing every <p> and </p> joins the paragraphs that getEditData wrote.
                        // For example, "<p>Hi</p><p>there</p>" becomes "Hithere", so only image
                        // tags still split the text when it is reloaded.
                        introduction = introduction.replace("<p>", "").replace("</p>", "");
                        // The reload is queued on the editor's UI-thread message queue, so it runs
                        // after initViews returns. clearAllLayout empties the editor first, so the
                        // parsed pieces become its only content.
                        et_new_content.post(new Runnable() {
                                @Override
                                public void run() {
                                        et_new_content.clearAllLayout();
                                        showDataSync(introduction);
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
                                // An empty editor yields "" and a single empty text field yields
                                // "<p></p>". Both are refused with a prompt instead of being
                                // returned.
                                if (TextUtils.isEmpty(noteContent)) {
                                        showToast("请输入个人简介");
                                        return;
                                }else if (noteContent.equals("<p></p>")){
                                        showToast("请输入个人简介");
                                        return;
                                }
                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putString("introduction",noteContent);
                                intent.putExtras(data);
                                // The caller gets the HTML under "introduction" with result code
                                // 1; leaving through back_layout finishes without setting any
                                // result.
                                this.setResult(1, intent);
                                this.finish();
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

        /**
         * On API 23 and above, the album opens only if storage write is already granted; otherwise
         * request code 1 is used and onRequestPermissionsResult opens the album after a grant.
         * Below API 23, the album opens directly.
         */
        public void applyWritePermission() {


        /*
         * 这里用的是运行时权限申请   在6.0之后有特殊的机制。
         * */
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                        int result = ContextCompat.checkSelfPermission(this, permissions[0]);
                        if (result == PackageManager.PERMISSION_GRANTED) {
                                openAlbum();
                        } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }
                } else {
                        openAlbum();
                }
        }

        /**
         * Same flow as applyWritePermission, but for the camera permission with request code 100,
         * ending in openCamera.
         */
        public void applyTakephoto() {


        /*
         * 这里用的是运行时权限申请   在6.0之后有特殊的机制。
         * */
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                        int result = ContextCompat.checkSelfPermission(this, permissions[0]);
                        if (result == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                        } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        }
                } else {
                        openCamera();
                }
        }

        protected void openAlbum() {
                // A new manager is made for each pick and replaces the field, so onActivityResult
                // forwards results only to the most recent one.
                takePictureManager = new TakePictureManager(this);
                // 裁剪参数
                takePictureManager.setTailor(101, 100, 350, 350);
                takePictureManager.startTakeWayByAlbum();
                // 选图结果回调
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                        @Override
                        public void successful(boolean isTailor, File outfile, Uri uri) {
                                file=outfile;
                                postimg();


                        }

                        @Override
                        public void failed(int errorCode, List<String> deniedPermissions) {

                        }
                });
        }

        protected void openCamera() {
                takePictureManager = new TakePictureManager(this);
                // 裁剪参数
                takePictureManager.setTailor(101, 100, 350, 350);
                takePictureManager.startTakeWayByCarema();
                // 拍照
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                        @Override
                        public void successful(boolean isTailor, File outfile, Uri uri) {
                                file=outfile;
                                postimg();


                        }

                        @Override
                        public void failed(int errorCode, List<String> deniedPermissions) {
                                Log.e("==w",deniedPermissions.toString());
                        }
                });
        }


        /**
         * The upload runs only with a network connection. Otherwise the user is told to check the
         * settings, and the picked image is not inserted.
         */
        private void postimg() {
                if (!AbAppUtil.isNetworkAvailable(this)) {
                        showToast("亲，请检查您的网络设置");
                } else {

                        ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
                        tDialog.Run(this, new postimg(), "正在加载...");
                }
        }


        /**
         * Upload task for ThreadWithProgressDialog. TaskMain posts file with the stored token
         * under "community" and keeps the raw response in json, which OnTaskDone parses
         * afterwards.
         */
        class postimg implements ThreadWithProgressDialogTask {
                String json;

                @Override
                public boolean TaskMain() {

                        json = MaikangyishengApplication.cRequest
                                .post_IMG(MaikangyishengApplication.preferences.getString("token") ,
                                "community", file);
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
                                        // Only code "201" counts as success. The data value is the
                                        // image address, inserted at the editor's measured width,
                                        // followed by a text field holding one space at the last
                                        // index, which gives a place to type after the image. Any
                                        // other code shows the server's message.
                                        if (new JSONObject(json).optString("code").equals("201")) {
                                                String data = new JSONObject(json).optString("data");
                                                et_new_content.insertImage(data, et_new_content.getMeasuredWidth());
                                                et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), " ");
                                        } else {
                                                showToast(message);
                                        }
                                } else {
                                        // A null or empty response shows the no-data prompt and
                                        // leaves the editor unchanged.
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
         *
         * @return
         */
        private String getEditData() {
                // Each editor item becomes one fragment, in order. Text becomes <p>text</p>;
                // otherwise an image becomes <img src="path"/>; an item with neither adds nothing.
                // For example, text "Hi" followed by image a.png gives <p>Hi</p><img
                // src="a.png"/>.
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
         * 异步方式显示数据
         *
         * @param html
         */
        private void showDataSync(final String html) {
                // subscribeOn runs the parsing on an IO thread, and observeOn delivers each piece
                // to the main thread, where editor views can be added. The dialog stays up until
                // the stream completes or fails.
                loadingDialog.show();

                subsLoading = Observable.create(new Observable.OnSubscribe<String>() {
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

                                        // Every string emitted by showEditData starts with a
                                        // one-character tag, so it is never empty. "0" means the
                                        // rest is an image path, and anything else means text.
                                        // Either kind is added at the editor's last index.
                                        if (text.subSequence(0, 1).equals("0")) {

                                                et_new_content.addImageViewAtIndex(et_new_content.getLastIndex(), text.substring(1));
                                        } else {

                                                et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), text.substring(1));
                                        }
                                }
                        });
        }

        /**
         * Emits the pieces from cutStringByImgTag in order. A piece containing "<img" is sent as
         * "0" plus the src from getImgSrc; any other piece is sent as "1" plus its raw text, so
         * "Hi" becomes "1Hi". Any exception ends the stream through onError, so the loading dialog
         * is still dismissed.
         */
        protected void showEditData(Subscriber<? super String> subscriber, String tempInput) {
                try {
                        List<String> textList = StringUtils.cutStringByImgTag(tempInput);
                        for (int i = 0; i < textList.size(); i++) {
                                String text = textList.get(i);
                                if (text.contains("<img")) {
                                        String imagePath = StringUtils.getImgSrc(text);

                                        subscriber.onNext("0" + imagePath);
                                } else { //文字

                                        subscriber.onNext("1" + text);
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
                super.onActivityResult(requestCode,resultCode,data);
                // takePictureManager is only set after a pick has started; a result arriving
                // without one, such as after the activity was recreated, is ignored.
                if (takePictureManager != null) {
                        takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
                }

        }

        /**
         * 运行时权限回调接口
         *
         * @param requestCode  　请求码
         * @param permissions  　申请的权限
         * @param grantResults 　请求结果
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Routes by the request codes used above: 100 reopens the camera and 1 reopens the
                // album, but only if the first grant result is granted. A denial or an empty
                // result array shows the same prompt for both codes.
                if(requestCode == 100 ){
                        if (grantResults!=null&&grantResults.length > 0) {
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        openCamera();
                                } else {
                                        showToast("获取拍照和录像权限被禁止，请手动开启");
                                }
                        }else{
                                showToast("获取拍照和录像权限被禁止，请手动开启");
                        }
                }else if(requestCode == 1){

                        if (grantResults!=null&&grantResults.length > 0) {
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                                        openAlbum();
                                } else {
                                        showToast("获取拍照和录像权限被禁止，请手动开启");
                                }
                        }else{
                                showToast("获取拍照和录像权限被禁止，请手动开启");
                        }
                }
        }


}
