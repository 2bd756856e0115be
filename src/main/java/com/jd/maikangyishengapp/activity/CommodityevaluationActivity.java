/*
 * Lets the user write a text evaluation of an ordered item, attach up to PIC_COUNT pictures from
 * the camera or album, and submit it. initViews reads the item id, image, name and order id from
 * the launching Intent and builds the picture grid over Bannerlist, which ends with an "add"
 * placeholder entry. A picked or taken file is stored in the file field and uploaded by the
 * postimg task, and each returned picture string is inserted before the placeholder. Submitting
 * joins those strings into the evaluate JSON, which the post task sends; on success it returns
 * result code 1 and finishes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.ComentPhoteGridviewAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.dialog.PhotographDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.TakePictureManager;
import com.jd.maikangyishengapp.view.MkGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityevaluationActivity extends BaseActivity implements View.OnClickListener, ComentPhoteGridviewAdapter.MyGoodsEvaluation {
    private RelativeLayout back_layout;
    private RelativeLayout rl_right;
    private TextView title_name;
    private EditText et_comment;
    private ImageView iv_shop;
    private TextView tv_name;
    private MkGridView gv_img;
    /**
     * JSON body built in onClick and read by the post task, so it must be set before post() runs.
     */
    private String evaluate;
    /**
     * Grid data: the uploaded picture strings in order, followed by one placeholder whose picture
     * is "add", so size minus one is the picture count.
     */
    private ArrayList<BannerBean> Bannerlist=new ArrayList<>();
    private ComentPhoteGridviewAdapter photoadapter;
    private PhotographDialog dialog;
    /**
     * Maximum number of pictures; the grid is full when Bannerlist holds PIC_COUNT + 1 entries,
     * e.g. 4 with the value 3.
     */
    private int PIC_COUNT=3;
    private TakePictureManager takePictureManager;
    /**
     * Last file delivered by the picture callbacks; the postimg task uploads whatever this holds
     * when it runs.
     */
    private File file;
    private String images;
    private String id;
    private String image;
    private String orderid;
    /**
     * Shared by every instance for the item image, caching both in memory and on disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodityevaluation);
        // initViews looks up views, so it must follow setContentView; it also calls initEvents at
        // its end.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = findViewById(R.id.back_layout);
        title_name = findViewById(R.id.title_name);
        title_name.setText("商品评价");
        rl_right = findViewById(R.id.rl_right);
        rl_right.setVisibility(View.VISIBLE);
        et_comment = findViewById(R.id.et_comment);
        iv_shop = findViewById(R.id.iv_shop);
        tv_name = findViewById(R.id.tv_name);
        gv_img = findViewById(R.id.gv_img);
        // These extras may be absent and then stay null; id and orderid are later put into the
        // submitted JSON as they are.
        id=getIntent().getStringExtra("id");
        image = getIntent().getStringExtra("image");
        orderid = getIntent().getStringExtra("orderid");
        // The item image loads only when the extra is present; backslashes in the stored path are
        // replaced before it is appended to the URL.
        if (image != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + image.replace("\\", "//"), iv_shop, mOptions);
        }
        String name=getIntent().getStringExtra("name");
        tv_name.setText(name);
        // Starts the grid with only the add placeholder, so a size of 1 means no pictures yet.
        Bannerlist=new ArrayList<>();
        BannerBean bannerBeane=new BannerBean();
        bannerBeane.setPicture("add");
        Bannerlist.add(bannerBeane);

        photoadapter=new ComentPhoteGridviewAdapter(Bannerlist,this, this);
        gv_img.setAdapter(photoadapter);
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trace with PIC_COUNT 3: at sizes 1 to 3 there is room, so tapping the last cell
                // (position size-1, the placeholder) opens the source dialog and any other cell is
                // passed to the adapter as the selected one. At size 4 the grid is full and every
                // tap, the last cell included, only selects.
                if(Bannerlist.size()!=PIC_COUNT+1){
                    if (Bannerlist.size()-1==position) {

                        if (Bannerlist.size() < PIC_COUNT + 1) {
                            dialog=new PhotographDialog(CommodityevaluationActivity.this);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            // onLogoff leads to the camera path and photo to the album path; each
                            // dismisses the dialog after starting the permission check.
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

                        } else {
                            showToast("最多只能上传6张图片");
                        }


                    } else {
                        photoadapter.setDefSelect(position);
                    }
                }else{
                    photoadapter.setDefSelect(position);
                }

            }
        });
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // Blank or whitespace-only text blocks submission; the trimmed value is used only
                // for this check, and the untrimmed text is what gets sent.
                if(TextUtils.isEmpty(et_comment.getText().toString().trim())){
                    showToast("请填写评价");
                }else {
                    evaluate="";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Joins the pictures, skipping the trailing placeholder, with a leading
                        // comma that substring(1) removes: pictures a and b give ",a,b" and then
                        // "a,b". With no pictures img is sent as an empty string.
                        if (Bannerlist.size()>1) {
                            images="";
                            for(int i=0;i<Bannerlist.size()-1;i++){
                                images=images+","+Bannerlist.get(i).getPicture();
                            }
                            images=images.substring(1,images.length());
                            jsonObject.put("img",images);

                        }else{
                            jsonObject.put("img","");
                        }
                        jsonObject.put("commodityId",id);
                        jsonObject.put("evaluateCon", et_comment.getText().toString());
                        jsonObject.put("orderId",orderid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    evaluate = jsonObject.toString();
                    post();
                }
                break;
        }
    }
    /**
     * Checks connectivity before running the task behind a progress dialog; when offline nothing
     * is sent and only a toast is shown.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * Same connectivity gate as post(), here for uploading the current file.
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
     * Submits evaluate with the stored token. TaskMain fetches the raw response, and OnTaskDone
     * parses it, shows its message and, on code "200", hands result code 1 back to the caller and
     * closes.
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.put_CommodityCOMMENT(MaikangyishengApplication.preferences.getString("token"),evaluate);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response counts as no data; a response that is not JSON ends in
                // the catch and shows nothing.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    showToast(message);
                    if (code.equals("200")) {
                        Intent intent=new Intent();
                        setResult(1,intent);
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
    /**
     * Adapter callback that drops a picture; the position indexes Bannerlist directly, so it has
     * to be below the placeholder's index for the add cell to stay.
     */
    @Override
    public void deleteImgId(int position) {
        Bannerlist.remove(position);
        photoadapter.notifyDataSetChanged();
    }

    /**
     * Uploads file with the stored token and the "diary" argument; code "201" means success, and
     * data then holds the picture string to store.
     */
    class postimg implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"),"diary",file);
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
                    if (new JSONObject(json).optString("code").equals("201")) {
                        String data=new JSONObject(json).optString("data");
                        BannerBean bannerBeane=new BannerBean();
                        bannerBeane.setPicture(data);
                        // Inserting at size-1 keeps the placeholder last, so [add] becomes [p,
                        // add]. When the list held one entry before the insert, the adapter is
                        // rebuilt and reattached; otherwise the existing adapter is only notified.
                        if(Bannerlist.size()==1){
                            Bannerlist.add(Bannerlist.size()-1,bannerBeane);
                            photoadapter=new ComentPhoteGridviewAdapter(Bannerlist,CommodityevaluationActivity.this, CommodityevaluationActivity.this);
                            gv_img.setAdapter(photoadapter);
                        }else{
                            Bannerlist.add(Bannerlist.size()-1,bannerBeane);
                            photoadapter.notifyDataSetChanged();
                        }

                    }else {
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
     * Album path: storage permission is checked at runtime only from Android M, and on older
     * versions the album opens directly. Request code 1 is matched in onRequestPermissionsResult.
     */
    public void applyWritePermission(){
        String[] permissions= {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (check == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
                //已经授权
            } else {
                //未授权，申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }else{
            openAlbum();
        }
    }

    /**
     * Camera path with the same pattern, using request code 100.
     */
    public void applyTakephoto(){
        String[] permissions= {Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (check == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                //已经授权
            } else {
                //未授权，申请权限
                requestPermissions(new String[]{Manifest.permission.CAMERA},100);
            }
        }else{
            openCamera();
        }
    }

    protected void openAlbum() {
        // A new manager for each pick, kept in the field so onActivityResult can forward the
        // result to it.
        takePictureManager = new TakePictureManager(this);
        //（可选）设置剪裁尺寸
        takePictureManager.setTailor(101, 100, 351, 350);
        //打开相册
        takePictureManager.startTakeWayByAlbum();

        // On success the chosen file is stored and uploaded right away; a failure is ignored here.
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean b, File outFile, Uri fileUri) {
                file = outFile;
                postimg();
            }

            @Override
            public void failed(int i, List<String> rejectedPermissionList) {

            }
        });

    }

    protected void openCamera() {
        takePictureManager = new TakePictureManager(this);
        //（可选）设置剪裁尺寸
        takePictureManager.setTailor(101, 100, 351, 350);
        //打开相机
        takePictureManager.startTakeWayByCarema();

        // Same as the album callback, except that a failure logs the rejected permissions.
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean b, File outFile, Uri fileUri) {
                file = outFile;
                postimg();
            }

            @Override
            public void failed(int i, List<String> rejectedPermissionList) {
                Log.e("==w", rejectedPermissionList.toString());
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are forwarded, so a cancelled pick leads to no upload; with no
        // manager yet there is nothing to forward to.
        if (resultCode == RESULT_OK && takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match the requests in applyTakephoto (100) and applyWritePermission (1). Only
        // the first grant result is checked because each request asks for one permission, and a
        // denial shows the same message in both cases.
        if(requestCode==100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }

        }else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        }
    }

}
