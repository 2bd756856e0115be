/*
 * Shows the user's groups in a list fetched from the server, and lets the user open a group chat
 * with a tap, delete a group with a long press after a Yes/No prompt, or create a group through a
 * dialog that needs a name and an uploaded avatar. Each network action goes through the same
 * pattern: check the network, then hand a task object to ThreadWithProgressDialog, whose TaskMain
 * makes the request and whose OnTaskDone applies the reply. Values pass between the UI callbacks
 * and those tasks through fields: groupContent and the dialog for creation, groupId for deletion,
 * and fItm and img for the avatar upload. The list is reloaded in onResume, after a successful
 * delete, and on each return to this screen.
 */
package com.jd.maikangyishengapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GroupAdapter;
import com.jd.maikangyishengapp.bean.GroupBean;
import com.jd.maikangyishengapp.dialog.NewgroupDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.TakePictureManager;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalallianceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,RongIM.GroupInfoProvider {
    /**
     * Static, so every instance shares one set of options, with memory and disk caching, for the
     * avatar preview.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * The create dialog in use now. It is replaced on each click of rl_crate, and the post task
     * dismisses it and reads the typed name from it.
     */
    private NewgroupDialog dialog;
    private RoundImageView iv_grodpimg;
    /**
     * Server path of the uploaded avatar. It is set by the postimg task on code "201" and emptied
     * by cancel(), and confirm() refuses to submit while it is empty.
     */
    private String img;
    /**
     * Created only in openAlbum, so onActivityResult forwards results only once the album has been
     * opened.
     */
    private TakePictureManager takePictureManager;
    /**
     * Cropped image file from the album callback, uploaded by the postimg task.
     */
    private File fItm;
    private RelativeLayout back_layout;
    private TextView title_name;
    private ListView lv_main;
    private GroupAdapter hAdapter;
    /**
     * Raw result of the fetch. It is copied into groupNewsList and then emptied.
     */
    private List<GroupBean> groupist;
    /**
     * Backs the adapter, and click positions index into it, so its order must match the rows
     * shown.
     */
    private ArrayList<GroupBean> groupNewsList = new ArrayList<GroupBean>();
    private RelativeLayout rl_crate;
    /**
     * Request body built in confirm() and read later by the post task, so it must be set before
     * post() runs.
     */
    private String groupContent;
    /**
     * Set on long press and read by the delete task only after the user taps Yes.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technicalalliance);
        // initViews calls initEvents itself, and data loading is left to onResume, so this is the
        // only setup call needed.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout= (RelativeLayout) findViewById(R.id.back_layout);
        title_name= (TextView) findViewById(R.id.title_name);
        title_name.setText("技术联盟");
        rl_crate=(RelativeLayout)findViewById(R.id.rl_crate);
        initEvents();
    }

    @Override
    protected void initEvents() {
        // The list view is looked up here rather than in initViews, and this must happen before
        // its listeners are set.
        lv_main= (ListView) findViewById(R.id.lv_main);
        lv_main.setOnItemClickListener(this);
        lv_main.setOnItemLongClickListener(this);
        back_layout.setOnClickListener(this);
        rl_crate.setOnClickListener(this);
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
            case R.id.rl_crate:
                dialog =new NewgroupDialog(this);
                final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
                iv_grodpimg = (RoundImageView) dialog.findViewById(R.id.iv_grodpimg);
                dialog.setListener(new NewgroupDialog.ProjecteditListener() {
                    @Override
                    public void confirm() {
                        // Checks run in order: the trimmed name must be non-empty, then an avatar
                        // must have been uploaded. Only then is the body built, e.g.
                        // {"groupInformation":{"name":"A","image":"p"}}. The name goes in
                        // untrimmed.
                        if (TextUtils.isEmpty(et_name.getText().toString().trim())){
                            showToast("请填写群组名称");
                        }else if (TextUtils.isEmpty(img)){
                            showToast("请上传群头像");
                        } else {
                            JSONObject js =new JSONObject();
                            JSONObject json =new JSONObject();
                            try {
                                JSONObject	j =new JSONObject();
                                j.put("name",et_name.getText().toString());
                                j.put("image",img);
                                json.put("groupInformation",j);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Stored in the field because the post task reads groupContent rather
                            // than taking it as an argument.
                            groupContent=json.toString();
                            post();
                        }
                    }

                    @Override
                    public void img() {
                        // The avatar button passes through the storage permission check before the
                        // album opens.
                        applyWritePermission();
                    }

                    @Override
                    public void cancel() {
                        // Emptying img forces a fresh upload for the next dialog. fItm is left as
                        // it was.
                        img="";
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes groupNewsList, and that bean's id and name open the group chat.
        RongIM.getInstance().startGroupChat(this,groupNewsList.get(position).getId(), groupNewsList.get(position).getName());
    }

    @Override
    public Group getGroupInfo(String s) {
        return null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only remembers the target. The delete request runs from the Yes button in showDialog.
        groupId=groupNewsList.get(position).getId();
        showDialog("您确定要删除该群组？");

        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    private void post() {
        // Without a network the task is never started and only a toast is shown. loadingData,
        // delete and postimg follow the same rule.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new post(), "亲，正在努力加载...");

        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");

        } else {
            showToast("亲，请检查您的网络设置");
        }
    }
    class loaddata implements ThreadWithProgressDialogTask{

        @Override
        public boolean TaskMain() {
            // Authenticates with the token kept in the app preferences.
            groupist=	MaikangyishengApplication.cRequest.get_technology(MaikangyishengApplication.preferences.getString("token"));

            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // Cleared first, so a null or empty reply leaves the list empty instead of showing
            // stale rows.
            groupNewsList.clear();
            if (groupist != null && groupist.size() > 0) {
                groupNewsList.addAll(groupist);
                // The source is emptied once its rows are copied, so the next fetch starts from a
                // fresh result.
                groupist.clear();
            }
            // Both branches set the adapter. An existing adapter is reattached and shows the
            // refilled groupNewsList it already holds.
            if (hAdapter!= null)
                lv_main.setAdapter(hAdapter);
            else {
                hAdapter = new GroupAdapter(groupNewsList, TechnicalallianceActivity.this);
                lv_main.setAdapter(hAdapter);
            }
            return true;
        }
    }



    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_GROUP(MaikangyishengApplication.preferences.getString("token"), groupContent);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply shows a toast and closes the dialog. A JSONException skips
                // every dismiss call, so the dialog stays open.
                if (json!=null&&!json.equals("")) {
                    String message=new JSONObject(json).optString("message");
                    String code=new JSONObject(json).optString("code");
                    String data=new JSONObject(json).optString("data");
                    showToast(message);
                    // Code "201" counts as success. The returned data becomes the groupId extra,
                    // and the name is read back from the dialog's field after dismiss, since the
                    // view object is still held. Any other code only shows the message and closes
                    // the dialog.
                    if (code.equals("201")){
                        dialog.dismiss();
                        Intent intent =new Intent(TechnicalallianceActivity.this, MedicalLeagueActivity.class);
                        intent.putExtra("groupId",data);
                        intent.putExtra("groupname",((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
                        startActivity(intent);
                    }else {
                        dialog.dismiss();
                    }
                } else {
                    showToast("亲，没有数据哦");
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }
    protected void showDialog(String diss) {
        // This local dialog hides the field of the same name, so the create dialog is left
        // untouched here.
        Dialog dialog;
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither an outside touch nor Back closes it, so only Yes or No can end the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv);

        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        tv_title.setText(diss);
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
    private void delete() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new delete(), "正在加载...");

        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class delete implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.delete_GROUP(MaikangyishengApplication.preferences.getString("token"), groupId);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json!=null&&!json.equals("")) {
                    String message=new JSONObject(json).optString("message");
                    String code=new JSONObject(json).optString("code");
                    // On success the list is fetched again rather than edited in place, so the
                    // rows shown follow the server.
                    if (code.equals("201")){
                        showToast("删除成功");
                        loadingData();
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
            // Uploads fItm with the fixed category string "member".
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"), "member",fItm);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json!=null&&!json.equals("")) {
                    String message=new JSONObject(json).optString("message");
                    // On code "201", data holds the stored path. It is kept in img for confirm()
                    // and then previewed, with each backslash replaced by "//", e.g. "a\b.png"
                    // becomes "a//b.png" after the base URL.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        //记录群头像路径并预览
                        img=new JSONObject(json).optString("data");
                        ImageLoader.getInstance ().displayImage ("http://203.0.113.10:4001/show/" + img.replace ("\\", "//"), iv_grodpimg,  mOptions);
                    } else {
                        showToast (message);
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
     * 申请存储权限
     */
    public void applyWritePermission() {
        // This array is used only for the check. The request builds its own array and uses request
        // code 1, which onRequestPermissionsResult matches.
        String[] strings = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23 no runtime permission exists to request, so the album opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(this,strings[0]);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                openAlbum();
            }
        } else {
            openAlbum();
        }
    }
    protected void openAlbum() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(1, 1, 350, 350);
        takePictureManager.startTakeWayByAlbum();

        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean highShortPic, File result, Uri resultUri) {
                // The picked file is stored and uploaded immediately. failed() is empty, so a
                // failed pick shows no message.
                fItm = result;
                postimg();

            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {

            }
        });
    }
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any album session are ignored instead of reaching a null
        // manager.
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onResume() {
        // Called on every resume, so the list also refreshes on return from the chat or from
        // MedicalLeagueActivity.
        loadingData();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 回调
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                showToast("获取拍照和录像权限被禁止，请手动开启");
            }
        }
    }
}
