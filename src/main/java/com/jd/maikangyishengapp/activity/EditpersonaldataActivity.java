/*
 * Loads the signed-in user's profile from the server, shows it for editing (name, age, sex,
 * avatar, specialty tags and specialty details) and posts the edited values back as one JSON
 * string. onCreate starts a chain: initViews binds the views, then calls initEvents, which
 * attaches listeners and then calls loadData, so the server response is only applied once every
 * view exists. The fields img, sex, goodatids, goodAtnames, goodatDetails and isAuthentication
 * hold the current values: showContent seeds them from the server, and clicks, results from other
 * screens and the avatar upload overwrite them. Saving reads these fields into doctorContent, and
 * on success the chat library's user cache is refreshed before the screen closes.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GoodAtryAdapter;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.PersonalinformationBean;
import com.jd.maikangyishengapp.dialog.PhotographDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.TakePictureManager;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：编辑个人资料
 */
public class EditpersonaldataActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout rl_authentication, rl_right, rl_goodat, rl_headportrait,rl_goodatdetail;
    private RoundImageView iv_headportrait;
    private EditText et_name, et_age;
    private ImageView iv_man, iv_woman;
    /**
     * JSON text built by the save branch of onClick just before post() runs; the post task reads
     * it, so it must be assigned first.
     */
    private String doctorContent;
    private LinearLayout ll_man, ll_woman;
    /**
     * "1" when the man option is chosen and "0" for the woman option; it starts as whatever the
     * server returned in showContent.
     */
    private String sex;
    /**
     * Picture file produced by the camera or album callback, which the postimg task then uploads.
     */
    private File fItm;
    private PersonalinformationBean dBean;
    private MkRecyclerView gv_main;
    private ArrayList<BookBean> goodatlist = new ArrayList<>();
    private GoodAtryAdapter goodatadapter;
    /**
     * Comma-separated ids and names of the specialties, sent back unchanged on save; only the
     * names are split to build the tag list.
     */
    private String goodatids;
    private String goodAtnames;
    /**
     * img is a server-relative avatar path; backslashes in it are turned into "//" whenever a
     * display URL is built from it.
     */
    private String img, isAuthentication,goodatDetails;
    // 构建图片加载功能配置文件
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private TextView tv_goodat;
    private PhotographDialog dialog;
    /**
     * Recreated by openAlbum and openCamera; onActivityResult forwards picture results only to the
     * most recent instance.
     */
    private TakePictureManager takePictureManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpersiondata);
        // initViews goes on to call initEvents, which calls loadData, so setting the layout here
        // is enough to start the whole load.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("编辑个人资料");
        rl_authentication = (RelativeLayout) findViewById(R.id.rl_authentication);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        iv_headportrait = (RoundImageView) findViewById(R.id.iv_headportrait);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        et_age = (EditText) findViewById(R.id.et_age);
        rl_goodat = (RelativeLayout) findViewById(R.id.rl_goodat);
        rl_headportrait = (RelativeLayout) findViewById(R.id.rl_headportrait);
        gv_main = (MkRecyclerView) findViewById(R.id.gv_main);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        rl_goodatdetail = (RelativeLayout) findViewById(R.id.rl_goodatdetail);
        tv_goodat = (TextView) findViewById(R.id.tv_goodat);
        // Listeners are attached only after every findViewById above has run, so none of these
        // fields is still null here.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_authentication.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_goodat.setOnClickListener(this);
        rl_headportrait.setOnClickListener(this);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
        rl_goodatdetail.setOnClickListener(this);
        // Runs last, so showContent, which writes into the views bound above, always finds them
        // set.
        loadData();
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
            case R.id.rl_right://保存
                // Trimmed input is checked, so a name or age made only of spaces counts as empty;
                // only the first empty field gets a toast.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast("请输入姓名");
                } else if (TextUtils.isEmpty(et_age.getText().toString().trim())) {
                    showToast("请输入年龄");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject();
                        // Values go in untrimmed. On Android, putting a null value removes the
                        // key, so a field never loaded or set (for example img with no avatar) is
                        // simply left out of the JSON.
                        jsonObject.put("age", et_age.getText().toString());
                        jsonObject.put("goodAtnames", goodAtnames);
                        jsonObject.put("goodatids", goodatids);
                        jsonObject.put("img", img);
                        jsonObject.put("isAuthentication", isAuthentication);
                        jsonObject.put("name", et_name.getText().toString());
                        jsonObject.put("sex", sex);
                        jsonObject.put("goodatDetails", goodatDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Kept in a field because post() takes no argument; its task reads
                    // doctorContent when it sends the request.
                    doctorContent = jsonObject.toString();
                    post();
                }
                break;
            case R.id.rl_headportrait://修改头像

                dialog = new PhotographDialog(this);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // onLogoff leads to the camera and photo leads to the album. Each starts the
                // permission check and then dismisses the dialog, whether or not the permission is
                // granted yet.
                dialog.setListener(new PhotographDialog.QuitListener() {
                    @Override
                    public void onLogoff() {
                        applyTakephoto();
                        dialog.dismiss();

                    }

                    @Override
                    public void photo() {
                        applyWritePermission();
                        dialog.dismiss();
                    }

                    @Override
                    public void onQuit() {
                        dialog.dismiss();

                    }
                });
                dialog.show();
                break;
            case R.id.ll_man://男
                // The icon btn_choose2 marks the chosen option and btn_choose1 the other one. The
                // same pair is used by showContent and by the woman branch below.
                sex = "1";
                iv_man.setImageResource(R.drawable.btn_choose2);
                iv_woman.setImageResource(R.drawable.btn_choose1);

                break;
            case R.id.ll_woman://女
                sex = "0";
                iv_man.setImageResource(R.drawable.btn_choose1);
                iv_woman.setImageResource(R.drawable.btn_choose2);
                break;
            case R.id.rl_goodat://擅长

                Intent intent1 = new Intent(this, GoodAtMultipleActivity.class);
                intent1.putExtra("goodatids", goodatids);
                intent1.putExtra("goodAtnames", goodAtnames);
                // Both child screens use request code 1; onActivityResult tells their answers
                // apart by result code only (101 or 4).
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_goodatdetail://擅长详情

                Intent intent = new Intent(this, GoodAtDetailsActivity.class);
                intent.putExtra("goodatDetails", goodatDetails);
                startActivityForResult(intent, 1);
                break;


            default:
                break;

        }
    }

    /**
     * 加载数据
     *
     */
    private void loadData() {
        // The load is skipped with a toast when no network is reported, which leaves the form
        // empty and all value fields null.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain only stores the raw response of the profile request, made with the saved token;
     * OnTaskDone interprets it and updates the screen.
     */
    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_DATA(MaikangyishengApplication.preferences.getString("token"));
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
                    // optString returns "" for a missing key, so code.equals below is never called
                    // on null. A nested object under "data" comes back as its JSON text, ready for
                    // Gson.
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    // Loading succeeds on code "200", while saving and uploading below check for
                    // "201".
                    if (code.equals("200")) {
                        dBean = new Gson().fromJson(data, PersonalinformationBean.class);
                        // Gson returns null when data is empty, for example when the "data" key is
                        // missing and optString gave "".
                        if (dBean == null) {
                            showToast("亲，没有数据哦");
                            return true;
                        }
                        showContent();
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

    /**
     * Copies the loaded bean into the value fields and views, so a save made without any edits
     * sends back what was loaded.
     */
    public void showContent() {
        img = dBean.getImg();
        isAuthentication = dBean.getIsAuthentication();
        if (dBean.getImg() != null) {
            // For example a stored path "a\b.png" becomes "a//b.png", which is appended to the
            // base show address.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dBean.getImg().replace("\\", "//"), iv_headportrait, mOptions);
        }
        et_name.setText(dBean.getName());
        et_age.setText(dBean.getAge());
        sex = dBean.getSex();
        goodatDetails=dBean.getGoodatDetails();
        tv_goodat.setText(goodatDetails);

        // Any value other than "0" marks the man option as chosen.
        if (sex.equals("0")) {
            iv_man.setImageResource(R.drawable.btn_choose1);
            iv_woman.setImageResource(R.drawable.btn_choose2);
        } else {
            iv_man.setImageResource(R.drawable.btn_choose2);
            iv_woman.setImageResource(R.drawable.btn_choose1);
        }
        goodatids = dBean.getGoodatids();
        goodAtnames = dBean.getGoodAtnames();
        // For example "Heart,Lung" gives two BookBean tags. With empty names the list and adapter
        // keep their earlier state, so nothing is shown.
        if (!TextUtils.isEmpty(dBean.getGoodAtnames())) {
            goodatlist = new ArrayList<BookBean>();
            String[] strs = dBean.getGoodAtnames().split(",");
            for (String substr : strs) {
                BookBean bean = new BookBean();
                bean.setBookname(substr);
                goodatlist.add(bean);
            }
            // A new layout manager and adapter are set on each rebuild instead of updating the old
            // adapter's list.
            MkLayoutManager manager = new MkLayoutManager(false);
            gv_main.setLayoutManager(manager);
            gv_main.setItemAnimator(new DefaultItemAnimator());
            goodatadapter = new GoodAtryAdapter(goodatlist, this);
            gv_main.setAdapter(goodatadapter);
        }

    }

    /**
     * Same network guard as loadData; when offline, nothing is sent and doctorContent is simply
     * overwritten on the next save.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain sends doctorContent with the saved token; OnTaskDone checks the reply and refreshes
     * the chat profile.
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_INFORMATION(MaikangyishengApplication.preferences.getString("token"), doctorContent);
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
                    // Only code "201" counts as a saved profile; any other code shows the server's
                    // message and the screen stays open.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        showToast("保存成功");
                        //连接融云服务器，会话刷新
                        RongIM.connect(MaikangyishengApplication.preferences.getString("rytoken"), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String userId) {
                                Log.d("LoginActivity", "--onSuccess" + userId);
                                // The URL is built the same way as in showContent; a null img
                                // gives just the base address. The screen closes only here, so on
                                // onError or onTokenIncorrect it stays open after the success
                                // toast.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, et_name.getText().toString(), Uri.parse("http://203.0.113.10:4001/show/" + (img == null ? "" : img.replace("\\", "//")))));

                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.d("LoginActivity", "--onError" + errorCode);
                            }
                        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 replaces the specialty ids and names with the extras "diaeaseid" and
        // "diaeasename", then rebuilds the tag list exactly as showContent does.
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
            goodatids = bundle.getString("diaeaseid");
            goodAtnames = bundle.getString("diaeasename");
            if (!TextUtils.isEmpty(goodAtnames)) {
                goodatlist = new ArrayList<BookBean>();
                String[] strs = goodAtnames.split(",");
                for (String substr : strs) {
                    BookBean bean = new BookBean();
                    bean.setBookname(substr);
                    goodatlist.add(bean);
                }
                MkLayoutManager manager = new MkLayoutManager(false);
                gv_main.setLayoutManager(manager);
                gv_main.setItemAnimator(new DefaultItemAnimator());
                goodatadapter = new GoodAtryAdapter(goodatlist, this);
                gv_main.setAdapter(goodatadapter);
            }
        } else if (resultCode == 4) {
            // Result 4 replaces the details text both in the field that save sends and on screen.
            goodatDetails = data.getExtras().getString("goodatDetails");
            tv_goodat.setText(goodatDetails);


        } else if (resultCode == RESULT_OK) {

            // takePictureManager is set only by openAlbum or openCamera, so this branch forwards
            // only when one of them has run in this instance.
            if (takePictureManager != null) {
                takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
            }
        }

        // Called after the branches above, so the base class sees every result, including ones
        // already handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * On Android 6.0 and newer, storage access must be granted at run time: the album opens at
     * once if it is granted, otherwise a request with code 1 is made. On older versions the album
     * opens directly.
     */
    public void applyWritePermission() {

        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 如果这个权限没有授权则弹出提示窗，以便用户授权
            if (check == PackageManager.PERMISSION_GRANTED) {
                openAlbum();

            } else {
                // Request code 1 is matched in onRequestPermissionsResult, which opens the album
                // when the user grants it.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);

            }
        } else {
            openAlbum();

        }

    }

    /**
     * Same pattern as applyWritePermission, for the camera permission and request code 100.
     */
    public void applyTakephoto() {

        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 如果这个权限没有授权则弹出提示窗，以便用户授权
            if (check == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,}, 100);

            }
        } else {
            openCamera();
        }

    }

    /**
     * 打开相册
     */
    protected void openAlbum() {
        // Each call replaces any earlier manager, so onActivityResult forwards to this one. The
        // crop settings match those in openCamera.
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(1, 1, 350, 350);
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {

                // The picked file is stored in a field before postimg() starts, because the upload
                // task reads fItm rather than taking a parameter.
                fItm = outFile;
                postimg();
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {

            }
        });


    }

    /**
     * 打开相机
     */
    protected void openCamera() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(1, 1, 350, 350);
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                // Same as the album path: store the file, then upload it right away.
                fItm = outFile;
                postimg();
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                Log.e("==w", deniedPermissions.toString());
            }
        });


    }

    /**
     * Only the first grant result is checked, as each request asks for a single permission. An
     * empty result array, which comes from a cancelled request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the camera request from applyTakephoto; 1 is the storage request from
        // applyWritePermission. Any other code is ignored.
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
        } else if (requestCode == 1) {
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

    /**
     * Uploads the picture by itself; the returned path only reaches the profile when the user
     * later taps save.
     */
    private void postimg() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new postimg(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class postimg implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends fItm with the saved token and the "member" argument; the reply is interpreted
            // in OnTaskDone.
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"), "member", fItm);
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
                    // On "201", "data" holds the new relative path. It is stored in img so the
                    // next save includes it, and the avatar is redrawn from it.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        img = new JSONObject(json).optString("data");
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + img.replace("\\", "//"), iv_headportrait, mOptions);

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
}
