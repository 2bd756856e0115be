/*
 * Edits a project: a form of names and prices, a grid of up to six uploaded pictures with one
 * marked as cover, and a list of sub-items. With a non-empty "id" extra it fetches the project
 * using the stored token and fills every view; otherwise the grid starts with only the "add" cell.
 * Each picked or captured picture is uploaded at once, and only the path the server returns is
 * kept in Bannerlist. Child pages report back through onActivityResult by result code. Save
 * validates the form, builds projectContent, and sends it with put when id is non-null, otherwise
 * with post.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.PhoteGridviewAdapter;
import com.jd.maikangyishengapp.adapter.ProjectziAdapter;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.ProjectBean;
import com.jd.maikangyishengapp.bean.SubordinateprojectBean;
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
 * Implements PhoteGridviewAdapter.MyGoodsEvaluation and passes itself as the third argument of
 * every PhoteGridviewAdapter it builds; deleteImgId is that interface's method.
 */
public class ProjectmanagementsecondActivity extends BaseActivity implements View.OnClickListener,
        PhoteGridviewAdapter.MyGoodsEvaluation {
    private RelativeLayout back_layout;
    private TextView title_name;

    private RelativeLayout rl_item1;
    private RelativeLayout rl_detail;
    private MkGridView gv_img;
    private RelativeLayout rl_rdmore;
    private RelativeLayout rl_right;
    private TextView tv_name;
    private EditText edit_dingji;
    private EditText edit_name;
    private EditText edit_xmje;
    private EditText edit_xmyj;
    private EditText edit_hight;

    private ListView lv_zi;

    /**
     * Comma-joined paths of the non-cover pictures, rebuilt from Bannerlist on every save and sent
     * as "images".
     */
    private String images = "";
    /**
     * Index in Bannerlist of the cover picture, sent as "coverimg". Set by grid taps and by
     * loading, and shifted by deleteImgId when an earlier entry is removed.
     */
    private int imgpostion = 0;
    /**
     * Largest number of pictures. Bannerlist can hold one more entry than this, the trailing "add"
     * cell.
     */
    private int PIC_COUNT = 6;
    /**
     * Picture entries in grid order, with the "add" placeholder as the last entry. Uploaded paths
     * are inserted just before it, so index size - 1 is skipped whenever pictures are read.
     */
    private ArrayList<BannerBean> Bannerlist = new ArrayList<BannerBean>();
    private PhoteGridviewAdapter photoadapter;

    /**
     * Sub-items shown in lv_zi. Entries added on this page carry the id "new". Entries built from
     * the server reply carry only their real id and name.
     */
    private ArrayList<SubordinateprojectBean> Subordinateprojeclist = new ArrayList<SubordinateprojectBean>();
    private ProjectziAdapter paojectziAdapter;
    /**
     * Category id, sent as "probook_id". While it is empty, saving stops at the first check.
     */
    private String diaeaseid;
    private String diaeasename;
    /**
     * Project id. It comes from the intent and is then replaced by the loaded project's id. A null
     * id saves with post, any other value with put. It is also sent as "project_id" of each new
     * sub-item.
     */
    private String id;
    private ProjectBean dBean;

    /**
     * Project description. It is filled from a result-code-1 reply or from the loaded project, and
     * must be non-empty to save.
     */
    private String introduce;
    /**
     * JSON text built by the save branch of onClick and sent by the post and put tasks.
     */
    private String projectContent;

    /**
     * Picture most recently picked or captured. The picture callbacks set it just before postimg
     * uploads it.
     */
    private File file;
    private TakePictureManager takePictureManager;

    private PhotographDialog dialog;
    /**
     * Id of the sub-item chosen by long press; the delete task sends it.
     */
    private String xid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectmanagementsecond);
        // initViews finds the views and then calls initEvents, so this one call also wires every
        // listener and starts loading.
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("项目管理");
        rl_item1 = (RelativeLayout) findViewById(R.id.rl_item1);

        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        gv_img = (MkGridView) findViewById(R.id.gv_img);
        rl_rdmore = (RelativeLayout) findViewById(R.id.rl_rdmore);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        edit_dingji = (EditText) findViewById(R.id.edit_dingji);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_xmje = (EditText) findViewById(R.id.edit_xmje);
        edit_xmyj = (EditText) findViewById(R.id.edit_xmyj);
        edit_hight = (EditText) findViewById(R.id.edit_hight);

        lv_zi = (ListView) findViewById(R.id.lv_zi);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_item1.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        rl_rdmore.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        // A missing or empty id starts a blank form whose grid holds only the add cell. Otherwise
        // loadingData fills the form and rebuilds the grid when its reply arrives.
        if (TextUtils.isEmpty(id)) {
            Bannerlist = new ArrayList<BannerBean>();
            BannerBean bannerBeane = new BannerBean();
            // The picture value "add" marks the placeholder cell that opens the photo dialog.
            bannerBeane.setPicture("add");
            Bannerlist.add(bannerBeane);
            photoadapter = new PhoteGridviewAdapter(Bannerlist, ProjectmanagementsecondActivity.this, this);
            gv_img.setAdapter(photoadapter);
        } else {
            loadingData();
        }

        lv_zi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long s) {
                // All of the sub-item's fields are passed, plus its position as a string. A
                // result-code-5 reply with a non-empty xid uses that position to update the same
                // list entry.
                Intent intent = new Intent(ProjectmanagementsecondActivity.this, AdditionalitemsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("position", "" + position);
                intent.putExtra("xid", Subordinateprojeclist.get(position).getId());
                intent.putExtra("coverimg", Subordinateprojeclist.get(position).getCoverimg());
                intent.putExtra("images", Subordinateprojeclist.get(position).getImages());
                intent.putExtra("introduce", Subordinateprojeclist.get(position).getIntroduce());
                intent.putExtra("name", Subordinateprojeclist.get(position).getName());
                intent.putExtra("oldPrice", Subordinateprojeclist.get(position).getOldPrice());
                intent.putExtra("price", Subordinateprojeclist.get(position).getPrice());
                intent.putExtra("pricemax", Subordinateprojeclist.get(position).getPricemax());
                startActivityForResult(intent, 1);
            }
        });
        lv_zi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so that the Yes button of showDialog deletes this sub-item.
                xid = Subordinateprojeclist.get(position).getId();
                showDialog("您是要删除该附加项目？");
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
        // Replaces the application-wide urlFileList with a fresh empty list each time events are
        // wired.
        MaikangyishengApplication.getInstance().urlFileList = new ArrayList<File>();
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell opens the photo dialog only while the list is not PIC_COUNT + 1
                // long. For example, with [a, b, add] (size 3), position 2 opens the dialog, and
                // positions 0 and 1 take the else branch and become the cover. Once the size
                // reaches 7, every tap takes the cover branch.
                if (Bannerlist.size() != PIC_COUNT + 1 && Bannerlist.size() - 1 == position) {
                    if (Bannerlist.size() < PIC_COUNT + 1) {
                        dialog = new PhotographDialog(ProjectmanagementsecondActivity.this);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.setListener(new PhotographDialog.QuitListener() {

                            @Override
                            public void onLogoff() {
                                // onLogoff leads to the camera route and photo to the album route.
                                // Each route checks its permission first.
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
                    // Remembers the tapped picture as the cover for the save step and highlights
                    // it in the grid.
                    imgpostion = position;
                    photoadapter.setDefSelect(position);
                }
            }
        });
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
            case R.id.rl_detail:
                // Passes the current introduce to the details page. Any reply with result code 1
                // replaces introduce in onActivityResult.
                Intent intent2 = new Intent(this, ProjectdetailsActivity.class);
                intent2.putExtra("introduce", introduce);
                startActivityForResult(intent2, 1);
                break;
            case R.id.rl_rdmore:
                Intent intent = new Intent(this, ProjectcollectionActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_item1:
                // An empty xid marks a new sub-item. A result-code-5 reply with an empty xid
                // appends an entry with the id "new".
                Intent intent1 = new Intent(this, AdditionalitemsActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("xid", "");
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_right:
                // Checks run in order and stop at the first failure, each showing one toast:
                // required fields first, then numbers, then the ordering deposit ≤ amount ≤
                // maximum. For example, deposit 100, amount 500 and maximum 800 passes, but
                // deposit 600 with amount 500 stops at the first comparison. The original price is
                // only checked for being non-empty.
                if (TextUtils.isEmpty(diaeaseid)) {
                    showToast("请选择项目分类");
                } else if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    showToast("请填写标题");
                } else if (TextUtils.isEmpty(edit_dingji.getText().toString().trim())) {
                    showToast("请填写预付定金");
                } else if (TextUtils.isEmpty(edit_xmje.getText().toString().trim())) {
                    showToast("请填写项目金额");
                } else if (TextUtils.isEmpty(edit_hight.getText().toString().trim())) {
                    showToast("请填写项目最高价");
                } else if (TextUtils.isEmpty(edit_xmyj.getText().toString().trim())) {
                    showToast("请填写项目原价");
                } else if (TextUtils.isEmpty(introduce)) {
                    showToast("请填写项目介绍");
                } else if (!AbStrUtil.isNumber(edit_dingji.getText().toString().trim())) {
                    showToast("请填写预付定金");
                } else if (!AbStrUtil.isNumber(edit_xmje.getText().toString().trim())) {
                    showToast("请填写项目金额");
                } else if (!AbStrUtil.isNumber(edit_hight.getText().toString().trim())) {
                    showToast("请填写项目最高价");
                } else if (Double.parseDouble(edit_dingji.getText().toString().trim()) > Double.parseDouble(edit_xmje.getText().toString().trim())) {
                    showToast("预付定金不能大于项目金额");
                } else if (Double.parseDouble(edit_dingji.getText().toString().trim()) > Double.parseDouble(edit_hight.getText().toString().trim())) {
                    showToast("预付定金不能大于项目最高价");
                } else if (Double.parseDouble(edit_xmje.getText().toString().trim()) > Double.parseDouble(edit_hight.getText().toString().trim())) {
                    showToast("项目金额不能大于项目最高价");
                } else {
                    // jsonObject2 becomes "projectMaster". jsonObject3 is the outer object that
                    // holds it together with "projectSalves".
                    JSONObject jsonObject2 = new JSONObject();

                    JSONObject jsonObject3 = new JSONObject();
                    try {
                        jsonObject2.put("advancePrice", edit_dingji.getText().toString());
                        // More than two entries means at least two pictures besides the add cell.
                        // That leaves at least one non-cover path in images, so the leading comma
                        // is there for substring(1) to drop.
                        if (Bannerlist.size() <= 2) {
                            showToast("请至少选择一张图片");
                            // This break leaves the switch, so no JSON is finished and no request
                            // is sent.
                            break;
                        } else {
                            images = "";
                            // Skips the add cell (the last index) and the cover. For example, [a,
                            // b, c, add] with imgpostion 1 gives ",a,c", and then "a,c" with "b"
                            // as coverimg.
                            for (int i = 0; i < Bannerlist.size() - 1; i++) {
                                if (i != imgpostion) {
                                    images += "," + Bannerlist.get(i).getPicture();
                                }
                            }
                            jsonObject2.put("coverimg", Bannerlist.get(imgpostion).getPicture());
                            images = images.substring(1, images.length());
                            jsonObject2.put("images", images);

                            jsonObject2.put("name", edit_name.getText().toString());
                            jsonObject2.put("id", id);
                            jsonObject2.put("price", edit_xmje.getText().toString());
                            jsonObject2.put("pricemax", edit_hight.getText().toString());
                            jsonObject2.put("pro_service", "");
                            jsonObject2.put("probook_id", diaeaseid);
                            jsonObject2.put("oldPrice", edit_xmyj.getText().toString());
                            jsonObject2.put("introduce", introduce);


                            jsonObject3.put("projectMaster", jsonObject2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray3 = new JSONArray();
                    // Only sub-items with the id "new" are sent, with an empty id and project_id
                    // set to this project's id. Entries built from the server reply are left out.
                    if (Subordinateprojeclist.size() >= 1) {
                        for (int j = 0; j < Subordinateprojeclist.size(); j++) {
                            if (Subordinateprojeclist.get(j).getId().equals("new")) {
                                try {
                                    JSONObject jsonObject4 = new JSONObject();
                                    jsonObject4.put("coverimg", Subordinateprojeclist.get(j).getCoverimg());
                                    jsonObject4.put("images", Subordinateprojeclist.get(j).getImages());
                                    jsonObject4.put("id", "");
                                    jsonObject4.put("introduce", Subordinateprojeclist.get(j).getIntroduce());
                                    jsonObject4.put("name", Subordinateprojeclist.get(j).getName());
                                    jsonObject4.put("oldPrice", Subordinateprojeclist.get(j).getOldPrice());
                                    jsonObject4.put("price", Subordinateprojeclist.get(j).getPrice());
                                    jsonObject4.put("pricemax", Subordinateprojeclist.get(j).getPricemax());
                                    jsonObject4.put("project_id", id);

                                    jsonArray3.put(jsonObject4);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try {
                        // "projectSalves" is added even when no new sub-items exist, as an empty
                        // array.
                        jsonObject3.put("projectSalves", jsonArray3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    projectContent = jsonObject3.toString();
                    // With a null id the project is created with post; any other id, including an
                    // empty string, updates it with put.
                    if (id != null) {
                        put();
                    } else {
                        post();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_OK results are handed to the picture manager, which then calls back successful()
        // with the chosen or captured file.
        if (RESULT_OK == resultCode && takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, intent);
        } else if (resultCode == 1) {
            Bundle bundle = intent.getExtras();
            introduce = bundle.getString("introduce");
        } else if (resultCode == 100) {
            Bundle bundle = intent.getExtras();
            diaeaseid = bundle.getString("diaeaseid");
            diaeasename = bundle.getString("diaeasename");
            tv_name.setText(diaeasename);
        } else if (resultCode == 4) {
            // Result code 4 reloads the whole project from the server, which replaces both the
            // form and the sub-item list.
            loadingData();
        } else if (resultCode == 5) {
            Bundle bundle = intent.getExtras();
            // An empty xid means the child page created a sub-item, so an entry with the id "new"
            // is appended. Otherwise the entry at the returned position is overwritten with the
            // reply's fields.
            if (TextUtils.isEmpty(bundle.getString("xid"))) {

                SubordinateprojectBean bean = new SubordinateprojectBean();
                bean.setId("new");
                bean.setName(bundle.getString("name"));
                bean.setProject_id(bundle.getString("project_id"));
                bean.setPricemax(bundle.getString("pricemax"));
                bean.setPrice(bundle.getString("price"));
                bean.setOldPrice(bundle.getString("oldPrice"));
                bean.setIntroduce(bundle.getString("introduce"));
                bean.setImages(bundle.getString("images"));
                bean.setCoverimg(bundle.getString("coverimg"));
                Subordinateprojeclist.add(bean);
                // A new adapter is attached, and the list is resized so that every row shows.
                paojectziAdapter = new ProjectziAdapter(Subordinateprojeclist, this);
                lv_zi.setAdapter(paojectziAdapter);
                setListViewHeightBasedOnChildren(lv_zi, paojectziAdapter);
            } else {
                int position = Integer.parseInt(bundle.getString("position"));
                Subordinateprojeclist.get(position).setId(bundle.getString("xid"));
                Subordinateprojeclist.get(position).setName(bundle.getString("name"));
                Subordinateprojeclist.get(position).setProject_id(bundle.getString("project_id"));
                Subordinateprojeclist.get(position).setPricemax(bundle.getString("pricemax"));
                Subordinateprojeclist.get(position).setPrice(bundle.getString("price"));
                Subordinateprojeclist.get(position).setOldPrice(bundle.getString("oldPrice"));
                Subordinateprojeclist.get(position).setIntroduce(bundle.getString("introduce"));
                Subordinateprojeclist.get(position).setImages(bundle.getString("images"));
                Subordinateprojeclist.get(position).setCoverimg(bundle.getString("coverimg"));
                paojectziAdapter = new ProjectziAdapter(Subordinateprojeclist, this);
                lv_zi.setAdapter(paojectziAdapter);
                setListViewHeightBasedOnChildren(lv_zi, paojectziAdapter);
            }
            // The add-sub-item row is hidden once two or more sub-items exist and shown again
            // below that.
            if (Subordinateprojeclist.size() >= 2) {
                rl_item1.setVisibility(View.GONE);
            } else {
                rl_item1.setVisibility(View.VISIBLE);
            }

        }
        // The superclass is called after the local handling, for every result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Runs the load task behind a progress dialog only when a network is available; otherwise it
     * shows a toast and nothing is fetched.
     */
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(ProjectmanagementsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(ProjectmanagementsecondActivity.this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain stores the fetched project in dBean. OnTaskDone then reads dBean to refill the
     * form, the grid and the sub-item list.
     */
    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // The request sends only the stored token, with no project id.
            dBean = MaikangyishengApplication.cRequest.get_PROJECTSL(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
                // Adopting the loaded id makes a later save use put.
                id = dBean.getId();
                edit_name.setText(dBean.getName());
                edit_xmje.setText(dBean.getPrice());
                edit_xmyj.setText(dBean.getOldPrice());
                edit_hight.setText(dBean.getPricemax());
                edit_dingji.setText(dBean.getAdvancePrice());
                introduce = dBean.getIntroduce();

                diaeaseid = dBean.getProbook_id();
                diaeasename = dBean.getProbook_name();
                tv_name.setText(diaeasename);

                if (dBean.getImages() != null) {
                    Bannerlist = new ArrayList<BannerBean>();
                    // The cover goes first and the add cell last. For example, cover "c" and
                    // images "a,b" give [c, a, b, add].
                    String string = dBean.getCoverimg() + "," + dBean.getImages() + "," + "add";
                    String[] strs = string.split(",");
                    for (String substr : strs) {
                        BannerBean bannerBeane = new BannerBean();
                        bannerBeane.setPicture(substr);
                        Bannerlist.add(bannerBeane);
                    }
                    photoadapter = new PhoteGridviewAdapter(Bannerlist, ProjectmanagementsecondActivity.this,
                            ProjectmanagementsecondActivity.this);
                    gv_img.setAdapter(photoadapter);
                    // Scans every entry except the add cell, and the last matching path wins.
                    // Since the cover is at index 0, imgpostion ends at 0 unless a later picture
                    // has the same path.
                    for (int i = 0; i < Bannerlist.size() - 1; i++) {
                        if (dBean.getCoverimg().equals(Bannerlist.get(i).getPicture())) {
                            imgpostion = i;
                            photoadapter.setDefSelect(i);
                        }
                    }
                }
                if (dBean.getSlave_ids() != null) {
                    Subordinateprojeclist.clear();
                    // Ids and names are split in parallel by index, so names must have at least as
                    // many parts as ids. The entries hold only id and name and are not "new", so a
                    // save does not send them again.
                    String[] strszi = dBean.getSlave_ids().split(",");
                    String[] strsname = dBean.getSlave_names().split(",");
                    for (int i = 0; i < strszi.length; i++) {
                        SubordinateprojectBean bean = new SubordinateprojectBean();
                        bean.setId(strszi[i]);
                        bean.setName(strsname[i]);
                        Subordinateprojeclist.add(bean);
                    }
                    paojectziAdapter = new ProjectziAdapter(Subordinateprojeclist, ProjectmanagementsecondActivity.this);
                    lv_zi.setAdapter(paojectziAdapter);
                    setListViewHeightBasedOnChildren(lv_zi, paojectziAdapter);
                    if (Subordinateprojeclist.size() >= 2) {
                        rl_item1.setVisibility(View.GONE);
                    } else {
                        rl_item1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no sub-items from the server, the list is emptied and shown empty.
                    // rl_item1 visibility is left as it was.
                    Subordinateprojeclist.clear();
                    paojectziAdapter = new ProjectziAdapter(Subordinateprojeclist, ProjectmanagementsecondActivity.this);
                    lv_zi.setAdapter(paojectziAdapter);
                    setListViewHeightBasedOnChildren(lv_zi, paojectziAdapter);
                }
            }
            return true;
        }
    }

    /**
     * Same network guard as loadingData; runs the create request.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(ProjectmanagementsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(ProjectmanagementsecondActivity.this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain sends projectContent as a new project. OnTaskDone shows the server's message and
     * closes the page only on code "201".
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_PROJECT(MaikangyishengApplication.preferences.getString("token"),
                    projectContent);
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
                    showToast(message);
                    if (code.equals("201")) {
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
     * Same network guard as loadingData; runs the update request.
     */
    private void put() {
        if (AbAppUtil.isNetworkAvailable(ProjectmanagementsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(ProjectmanagementsecondActivity.this, new put(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain sends projectContent as an update. OnTaskDone shows the server's message and closes
     * the page only on code "201".
     */
    class put implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.put_PROJECT(MaikangyishengApplication.preferences.getString("token"),
                    projectContent);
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
                    showToast(message);
                    if (code.equals("201")) {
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
     * Uploads file behind a progress dialog, if a network is available.
     */
    private void postimg() {
        if (AbAppUtil.isNetworkAvailable(ProjectmanagementsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(ProjectmanagementsecondActivity.this, new postimg(), "正在加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain uploads file under the "diary" type. On code "201", OnTaskDone adds the returned
     * path to the grid. Any other code shows the server's message.
     */
    class postimg implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_IMG(MaikangyishengApplication.preferences.getString("token"),
                    "diary", file);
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
                    if (code.equals("201")) {
                        String img = new JSONObject(json).optString("data");
                        BannerBean bannerBeane = new BannerBean();
                        bannerBeane.setPicture(img);
                        // The new picture goes just before the add cell, so [add] becomes [p,
                        // add]. When only the add cell exists, the adapter is rebuilt and
                        // attached; otherwise the existing adapter is notified.
                        if (Bannerlist.size() == 1) {
                            Bannerlist.add(Bannerlist.size() - 1, bannerBeane);
                            photoadapter = new PhoteGridviewAdapter(Bannerlist, ProjectmanagementsecondActivity.this,
                                    ProjectmanagementsecondActivity.this);
                            gv_img.setAdapter(photoadapter);
                        } else {
                            Bannerlist.add(Bannerlist.size() - 1, bannerBeane);
                            photoadapter.notifyDataSetChanged();
                        }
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
     * Runs the delete request for xid behind a progress dialog, if a network is available.
     */
    private void detatecollection() {
        if (AbAppUtil.isNetworkAvailable(ProjectmanagementsecondActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(ProjectmanagementsecondActivity.this, new delete(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * TaskMain deletes the sub-item with id xid. On code "204", OnTaskDone reloads the project,
     * which rebuilds the sub-item list from the server.
     */
    class delete implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.delete_PROJECTSLAVE(MaikangyishengApplication.preferences.getString("token"),
                    xid);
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
                    showToast(message);
                    if (code.equals("204")) {
                        loadingData();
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
    public void deleteImgId(int position) {
        // If the removed picture was the cover or came before it, imgpostion moves back one, so
        // it keeps pointing at the cover (or, for a removed cover, the picture before it).
        // Deleting index 0 as the cover leaves imgpostion at 0, which is the next picture.
        Bannerlist.remove(position);
        photoadapter.notifyDataSetChanged();
        if (position < imgpostion || (imgpostion == position && position > 0)) {
            imgpostion = imgpostion - 1;
            photoadapter.setDefSelect(imgpostion);
        }

    }

    /**
     * On API 23 and later, a granted storage permission opens the album at once. Otherwise a
     * request with code 1 is made, and onRequestPermissionsResult opens the album after it is
     * granted. Earlier versions open the album directly.
     */
    public void applyWritePermission() {
        final String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            permission = ContextCompat.checkSelfPermission(this,
                    PERMISSION_WRITE[0]);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            openAlbum();
        }


    }

    /**
     * Same pattern for the camera permission, using request code 100, which
     * onRequestPermissionsResult maps back to openCamera.
     */
    public void applyTakephoto() {
        final String[] PERMISSION_WRITE = {Manifest.permission.CAMERA};
        int permission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            permission = ContextCompat.checkSelfPermission(this,
                    PERMISSION_WRITE[0]);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }

        } else {
            openCamera();
        }
    }

    /**
     * Each call makes a new TakePictureManager. onActivityResult forwards RESULT_OK replies to it,
     * and its callback then stores the file and uploads it.
     */
    protected void openAlbum() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        // 从系统相册获取图片
        takePictureManager.startTakeWayByAlbum();
        // The listener is set right after starting the picker. The picked picture reaches this
        // manager later, through onActivityResult.
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                file = outFile;
                postimg();
            }

            // Album failures show nothing and log nothing.
            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {

            }
        });
    }

    protected void openCamera() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTailor(101, 100, 350, 350);
        // 用相机获取图片
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isTailor, File outFile, Uri filePath) {
                file = outFile;
                postimg();
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                // Camera failures only log the denied permissions.
                Log.e("==w", deniedPermissions.toString());
            }
        });
    }

    /**
     * 计算listView高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView, Adapter adapter) {
        // With no adapter, the list keeps its current height.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. For
            // example, three 60 px rows with a 2 px divider give 180 + 2 × 2 = 184.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        // Fixes the list height to fit every row, so the list shows all items without its own
        // scrolling.
        listView.setLayoutParams(params);
    }

    @Override
    protected void showDialog(String title) {
        final Dialog dialog = new Dialog(ProjectmanagementsecondActivity.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        // Touching outside and pressing back both do nothing, so only Yes or No closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnose_dialog);

        TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.no);
        TextView tv = (TextView) dialog.findViewById(R.id.tv);
        tv.setText(title);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detatecollection();
                dialog.dismiss();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 comes from applyTakephoto and 1 from applyWritePermission. Each request
        // asks for one permission, so only grantResults[0] is read.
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

}
