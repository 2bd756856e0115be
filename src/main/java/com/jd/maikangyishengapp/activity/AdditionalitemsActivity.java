/*
 * Lets the user create or edit an add-on item of a project: a name, a price, a maximum price, an
 * original price, an introduction and pictures, one of which is marked as the cover. The "xid"
 * intent extra picks the mode: empty starts a blank form, "new" fills the form from intent extras,
 * and any other value loads the item from the server through loaddata. Each picture taken or
 * picked is uploaded at once by postimg, and the value the server returns is added to Bannerlist,
 * which feeds the grid adapter. Saving checks the form, then either hands the values back to the
 * caller with result code 5 or, for an item already stored, sends them with put, which finishes
 * with result code 4 on success.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.PhoteGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.ProjectBean;
import com.jd.maikangyishengapp.dialog.PhotographDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.AbStrUtil;
import com.jd.maikangyishengapp.uitl.TakePictureManager;
import com.jd.maikangyishengapp.view.MkGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附加项目编辑
 */
public class AdditionalitemsActivity extends BaseActivity implements View.OnClickListener, PhoteGridviewAdapter.MyGoodsEvaluation {

    private RelativeLayout back_layout, rl_right, rl_detail;
    private TextView title_name, tv_right;
    private PhotographDialog dialog;
    private TakePictureManager takePictureManager;
    private MkGridView gv_img;
    private PhoteGridviewAdapter photoadapter;
    private File file;
    private EditText et_money, et_hight, et_oldmoney, edit_name;
    /**
     * Comma-joined non-cover pictures, rebuilt on every save from Bannerlist and imgpostion.
     */
    private String images = "";
    private String projectContent;
    /**
     * xid selects the mode (empty, "new" or a stored item id) and is sent as "id"; id is sent as
     * "project_id".
     */
    private String xid = "", id;
    /**
     * position is only echoed back to the caller; introduce comes from the intent, the loaded item
     * or the project detail screen.
     */
    private String introduce, position;
    private ProjectBean dBean;
    private int imgpostion = 0;
    /**
     * Picture limit checked by the grid click handler against Bannerlist.size() - 1, because the
     * list also holds the trailing placeholder.
     */
    private int PIC_COUNT = 6;
    /**
     * Grid entries in display order; when built here, the last entry is the "add" placeholder and
     * every earlier one is a picture value.
     */
    private ArrayList<BannerBean> Bannerlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additionalitems);
        initViews();
    }

    /**
     * Binds the views, builds the picture list for the chosen mode, then installs the grid and
     * click listeners; the server mode fills the list later, in loaddata.OnTaskDone.
     */
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = ((TextView) findViewById(R.id.title_name));
        title_name.setText("附加项目");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        tv_right.setText("保存");
        gv_img = (MkGridView) findViewById(R.id.gv_img);
        edit_name = (EditText) findViewById(R.id.edit_name);
        et_money = (EditText) findViewById(R.id.et_money);
        et_oldmoney = (EditText) findViewById(R.id.et_oldmoney);
        et_hight = (EditText) findViewById(R.id.et_hight);
        xid = getIntent().getStringExtra("xid");
        id = getIntent().getStringExtra("id");
        position = getIntent().getStringExtra("position");
        // Blank mode: the list holds only the placeholder, so the grid shows just the add tile.
        if (TextUtils.isEmpty(xid)) {
            BannerBean bannerBeane = new BannerBean();
            bannerBeane.setPicture("add");
            Bannerlist.add(bannerBeane);
            photoadapter = new PhoteGridviewAdapter(Bannerlist, this, this);
            gv_img.setAdapter(photoadapter);
        } else if (xid.equals("new")) {
            edit_name.setText(getIntent().getStringExtra("name"));
            et_money.setText(getIntent().getStringExtra("price") + "");
            et_hight.setText(getIntent().getStringExtra("pricemax") + "");
            et_oldmoney.setText(getIntent().getStringExtra("oldPrice") + "");
            introduce = getIntent().getStringExtra("introduce");
            if (getIntent().getStringExtra("images") != null) {
                // The cover is placed first and the placeholder last; for example coverimg "a",
                // images "b,c" gives entries a, b, c, add.
                String str = getIntent().getStringExtra("coverimg") + "," + getIntent().getStringExtra("images") + "," + "add";
                String[] strs = str.split(",");
                for (String substr : strs) {
                    BannerBean bannerBeane = new BannerBean();
                    bannerBeane.setPicture(substr);
                    Bannerlist.add(bannerBeane);
                }
                photoadapter = new PhoteGridviewAdapter(Bannerlist, this, this);
                gv_img.setAdapter(photoadapter);
                // The placeholder is skipped; with the example above the cover matches index 0, so
                // imgpostion becomes 0 and the adapter marks it.
                for (int i = 0; i < Bannerlist.size() - 1; i++) {
                    if (getIntent().getStringExtra("coverimg").equals(Bannerlist.get(i).getPicture())) {
                        imgpostion = i;
                        photoadapter.setDefSelect(i);
                    }
                }
            }
        } else
            loadingData();
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the trailing tile opens the photo dialog while fewer than PIC_COUNT
                // pictures are present; a tap on any other tile makes that picture the cover.
                if (Bannerlist.size() != PIC_COUNT + 1
                        && Bannerlist.size() - 1 == position) {
                    if (Bannerlist.size() < PIC_COUNT + 1) {
                        dialog = new PhotographDialog(AdditionalitemsActivity.this);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);//设置靠底部显示
                        dialog.setListener(new PhotographDialog.QuitListener() {

                            // This dialog button leads to the camera path, the next one to the
                            // album path; each checks its permission first.
                            public void onLogoff() {
                                applyTakephoto();
                                dialog.dismiss();
                            }

                            public void photo() {
                                applyWritePermission();
                                dialog.dismiss();
                            }

                            public void onQuit() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        showToast("最多只能上传6张图片");
                    }
                } else {
                    imgpostion = position;
                    photoadapter.setDefSelect(position);
                }
            }
        });
        // Listeners are attached only after the views are bound, so onClick can rely on the fields
        // being set.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        // rl_detail opens the introduction editor; its reply arrives in onActivityResult with
        // result code 1.
        switch (v.getId()) {
            case R.id.rl_detail://项目介绍
                Intent intent1 = new Intent(this, ProjectdetailsActivity.class);
                intent1.putExtra("introduce", introduce);
                startActivityForResult(intent1, 1);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // The empty checks run before the number checks, and both number checks run before
                // Double.parseDouble, so the comparison below never parses an empty or non-numeric
                // price.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    showToast("请输入标题");
                } else if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    showToast("请输入项目金额");
                } else if (TextUtils.isEmpty(et_hight.getText().toString().trim())) {
                    showToast("请输入项目最高价");
                } else if (TextUtils.isEmpty(et_oldmoney.getText().toString().trim())) {
                    showToast("请输入项目原价");
                } else if (TextUtils.isEmpty(introduce)) {
                    showToast("请输入项目介绍");
                } else if (!AbStrUtil.isNumber(et_money.getText().toString().trim())) {
                    showToast("请输入项目金额");
                } else if (!AbStrUtil.isNumber(et_hight.getText().toString().trim())) {
                    showToast("请输入项目最高价");
                } else if (Double.parseDouble(et_money.getText().toString().trim()) > Double.parseDouble(et_hight.getText().toString().trim())) {
                    showToast("项目金额不能大于项目最高价");
                } else {
                    JSONObject json = new JSONObject();
                    JSONObject jsonobject1 = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (Bannerlist.size() <= 2) {
                            showToast("请至少选择一张图片");
                            break;
                        } else {
                            // The image list is rebuilt from scratch on every save, so an earlier
                            // save attempt leaves nothing behind.
                            images = "";
                            // Every picture except the cover and the placeholder is added with a
                            // leading comma; for list a, b, c, add and cover index 1 this gives
                            // ",a,c".
                            for (int i = 0; i < Bannerlist.size() - 1; i++) {
                                if (i != imgpostion) {
                                    images = images + ("," + Bannerlist.get(i).getPicture());
                                }
                            }
                            jsonObject.put("coverimg", Bannerlist.get(imgpostion).getPicture());
                            // Drops the first comma, so ",a,c" becomes "a,c".
                            images = images.substring(1, images.length());
                            jsonObject.put("images", images);
                            jsonObject.put("id", xid);
                            jsonObject.put("introduce", introduce);
                            jsonObject.put("name", edit_name.getText().toString());
                            jsonObject.put("oldPrice", et_oldmoney.getText().toString());
                            jsonObject.put("price", et_money.getText().toString());
                            jsonObject.put("pricemax", et_hight.getText().toString());
                            jsonObject.put("project_id", id);
                            jsonArray1.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        json.put("projectSalves", jsonArray1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body has the form {"projectSalves":[{...}]} and is read only by the put
                    // task.
                    projectContent = json.toString();
                    // Items not yet stored on the server are not sent here; their values go back
                    // to the calling screen instead.
                    if (TextUtils.isEmpty(xid) || xid.equals("new")) {
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putString("coverimg", Bannerlist.get(imgpostion)
                                .getPicture());
                        data.putString("images", images);
                        data.putString("xid", xid);
                        data.putString("position", position);
                        data.putString("introduce", introduce);
                        data.putString("name", edit_name.getText().toString());
                        data.putString("oldPrice", et_oldmoney.getText().toString());
                        data.putString("price", et_money.getText().toString());
                        data.putString("pricemax", et_hight.getText().toString());
                        data.putString("project_id", id);
                        intent.putExtras(data);
                        // Result code 5 carries the same fields as the JSON body, plus the
                        // unchanged position extra.
                        setResult(5, intent);
                        finish();
                    } else
                        put();
                }
                break;
        }
    }

    /**
     * Runs the update through ThreadWithProgressDialog only when a network is available; otherwise
     * only a toast is shown.
     */
    private void put() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new put(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Uploads the picture held in file; the picture callbacks set file just before calling this.
     */
    private void postimg() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new postimg(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Fetches the stored item for a non-empty xid other than "new"; the form and grid are filled
     * in loaddata.OnTaskDone.
     */
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    //=================================获取权限=======================
    public void applyWritePermission() {
        // Request code 1 is matched in onRequestPermissionsResult to open the album after the user
        // grants access; below API 23 there is no runtime check, so the album opens directly.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (check == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            openAlbum();
        }
    }

    /**
     * Same pattern for the camera, using request code 100.
     */
    public void applyTakephoto() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (check == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            openCamera();
        }
    }

    /**
     * A new TakePictureManager is created on every call, and onActivityResult forwards results to
     * the latest one.
     */
    protected void openAlbum() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                // Keeps the picked file in a field so the postimg task can read it when it runs.
                file = outFile;
                postimg();
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
            }
        });
    }

    /**
     * Camera counterpart of openAlbum; it differs only in the start call and in logging the denied
     * permissions on failure.
     */
    protected void openCamera() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                file = outFile;
                postimg();
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                Log.e("==w", deniedPermissions.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is passed on to the picture manager for album or camera results. resultCode 1
        // comes from the project detail screen.
        if (RESULT_OK == resultCode && takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        } else if (resultCode == 1) {
            introduce = data.getExtras().getString("introduce");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void deleteImgId(int position) {
        // The adapter reports the tapped index; removing it shifts every later entry back by one.
        Bannerlist.remove(position);
        photoadapter.notifyDataSetChanged();
        // When the cover itself is removed, the previous image becomes the cover. If the removed
        // image was before the cover, imgpostion shifts back with it.
        if (position < imgpostion || (imgpostion == position && position > 0)) {
            // For example, with the cover at 2, deleting index 0 moves it to 1; deleting the cover
            // at index 0 keeps imgpostion at 0, so the next picture becomes the cover.
            imgpostion = imgpostion - 1;
            photoadapter.setDefSelect(imgpostion);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        } else if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        }
    }

    /*
     * 上传图片
     */
    class postimg implements ThreadWithProgressDialogTask {
        String json;

        /**
         * Sends the picture under the "diary" category with the stored token; the reply is kept in
         * json for OnTaskDone.
         */
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"), "diary", file);
            return true;
        }

        public boolean OnTaskDismissed() {
            return false;
        }

        /**
         * Code "201" means the upload succeeded, and data holds the picture value to store; any
         * other code shows the server message instead.
         */
        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    if (new JSONObject(json).optString("code").equals("201")) {
                        String data = new JSONObject(json).optString("data");
                        BannerBean bannerBeane = new BannerBean();
                        bannerBeane.setPicture(data);
                        // With only the placeholder present, the new picture goes to index 0 and a
                        // new adapter is set; otherwise it goes just before the placeholder and
                        // the current adapter is notified.
                        if (Bannerlist.size() == 1) {
                            Bannerlist.add(Bannerlist.size() - 1, bannerBeane);
                            photoadapter = new PhoteGridviewAdapter(Bannerlist, AdditionalitemsActivity.this, AdditionalitemsActivity.this);
                            gv_img.setAdapter(photoadapter);
                        } else {
                            Bannerlist.add(Bannerlist.size() - 1, bannerBeane);
                            photoadapter.notifyDataSetChanged();
                        }
                    } else
                        showToast(message);
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /*
     * 修改附加项目
     */
    class put implements ThreadWithProgressDialogTask {
        String json;

        /**
         * Sends the JSON built in onClick with the stored token.
         */
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.put_PROJECT(MaikangyishengApplication.preferences.getString("token"), projectContent);
            return true;
        }

        public boolean OnTaskDismissed() {
            return false;
        }

        public boolean OnTaskDone() {
            try {
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    // The server message is shown for every reply, and the screen closes with
                    // result code 4 only when the code is "201".
                    showToast(message);
                    if (code.equals("201")) {
                        Intent intent = new Intent();
                        setResult(4, intent);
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

    /*
     * 获取附加项目数据
     */
    class loaddata implements ThreadWithProgressDialogTask {
        public boolean TaskMain() {
            // Loads the stored item by xid; the result is kept in dBean for OnTaskDone.
            dBean = MaikangyishengApplication.cRequest.get_PROJECTSLAVE(MaikangyishengApplication.preferences.getString("token"), xid);
            return true;
        }

        public boolean OnTaskDismissed() {
            return false;
        }

        /**
         * Fills the form like the "new" branch of initViews, but from the loaded bean; the price
         * values are turned into text with + "".
         */
        public boolean OnTaskDone() {
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                edit_name.setText(dBean.getName());
                et_money.setText(dBean.getPrice() + "");
                et_hight.setText(dBean.getPricemax() + "");
                et_oldmoney.setText(dBean.getOldPrice() + "");
                introduce = dBean.getIntroduce();
                if (dBean.getImages() != null) {
                    // Same layout as in initViews: the cover first, then the other images, then
                    // the "add" placeholder.
                    String str = dBean.getCoverimg() + "," + dBean.getImages() + "," + "add";
                    String[] strs = str.split(",");
                    for (String substr : strs) {
                        BannerBean bannerBeane = new BannerBean();
                        bannerBeane.setPicture(substr);
                        Bannerlist.add(bannerBeane);
                    }
                    photoadapter = new PhoteGridviewAdapter(Bannerlist, AdditionalitemsActivity.this, AdditionalitemsActivity.this);
                    gv_img.setAdapter(photoadapter);
                    // Finds the cover's index, leaving out the placeholder, and marks it as the
                    // selected picture.
                    for (int i = 0; i < Bannerlist.size() - 1; i++) {
                        if (dBean.getCoverimg().equals(Bannerlist.get(i).getPicture())) {
                            imgpostion = i;
                            photoadapter.setDefSelect(i);
                        }
                    }
                }
            }
            return true;
        }
    }
}
