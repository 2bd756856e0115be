/*
 * Lets the user edit up to two outpatient entries, each with an address, a phone number and a grid
 * of 21 on/off slots. Each slot is a WzBean whose sign is "0" or "1": habitlist holds the first
 * entry and list2 the second, and each is shown in its own MkGridView. Setup runs as a chain:
 * onCreate, then initViews, initEvents and initActions, which ends in loadData. loadData fetches
 * the saved entries and copies them into the forms. The confirm button turns the forms into the
 * JSON strings hospitalOut1 and hospitalOut2, which post sends; the delete buttons set delteteid
 * and call detate, which reloads on success. id1 and id2 hold the server ids of the loaded
 * entries, and whether ll_outpatientdepartment2 is visible decides whether a second entry is sent
 * at all.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.OutpaieGridviewAdapter;
import com.jd.maikangyishengapp.adapter.SecondOutpaieGridviewAdapter;
import com.jd.maikangyishengapp.bean.Mzbean;
import com.jd.maikangyishengapp.bean.WzBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkGridView;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method handles the back, confirm, add and both delete buttons by switching on the
 * view id, so each of these views registers this activity as its listener in initEvents.
 */
public class OutpatientdepartmentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout rl_right;
    /**
     * The visibility of ll_outpatientdepartment2 acts as the flag for whether a second entry is
     * being edited. ll_add is visible only while that form is hidden, and both delete rows are
     * visible only while it is shown.
     */
    private LinearLayout ll_add, ll_outpatientdepartment2, ll_delete1, ll_delete2;
    private RelativeLayout rl_delte1, rl_delte2;
    private EditText et_address, et_phone;
    private EditText et_address2, et_phone2;
    private MkGridView gv_main;
    private OutpaieGridviewAdapter habitGridviewAdapter;
    private MkGridView gv_another;
    private SecondOutpaieGridviewAdapter adapter;
    /**
     * Slot states for the first entry, where sign "1" means selected. Each index maps to one fixed
     * JSON key in both onClick and loadData, so the order of the 21 beans must stay the same in
     * both places.
     */
    private ArrayList<WzBean> habitlist = new ArrayList<WzBean>();
    /**
     * Slot states for the second entry, using the same 21-index layout and key mapping as
     * habitlist.
     */
    private ArrayList<WzBean> list2 = new ArrayList<WzBean>();
    /**
     * Entries parsed from the load response. Only the first two are read, and the list is cleared
     * once they have been copied into the forms.
     */
    private List<Mzbean> mlist;
    /**
     * delteteid is the id handed to the delete task and is set right before each detate call. id1
     * and id2 are the server ids of the loaded entries; an empty value means the form holds an
     * entry that was never saved, and the id is then left out of the payload.
     */
    private String delteteid, id1, id2;
    /**
     * JSON text of the first entry. It is rebuilt on every confirm and read by the post task when
     * that task runs.
     */
    private String hospitalOut1 = "";
    /**
     * JSON text of the second entry, or "" when there is no second form to send.
     */
    private String hospitalOut2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews starts the setup chain that ends in loadData, so the saved entries are fetched
        // every time the activity is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatientdepartment);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("门诊信息设置");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        et_address = (EditText) findViewById(R.id.et_address);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_outpatientdepartment2 = (LinearLayout) findViewById(R.id.ll_outpatientdepartment2);
        rl_delte1 = (RelativeLayout) findViewById(R.id.rl_delte1);
        rl_delte2 = (RelativeLayout) findViewById(R.id.rl_delte2);
        et_address2 = (EditText) findViewById(R.id.et_address2);
        et_phone2 = (EditText) findViewById(R.id.et_phone2);
        ll_delete1 = (LinearLayout) findViewById(R.id.ll_delete1);
        ll_delete2 = (LinearLayout) findViewById(R.id.ll_delete2);
        // 21 slots: 7 days x morning/afternoon/evening
        habitlist = new ArrayList<WzBean>();
        // Every slot starts at "0", so the grid shows nothing selected until loadData marks the
        // saved slots.
        for (int i = 0; i < 21; i++) {
            WzBean wzBean = new WzBean();
            wzBean.setSign("0");
            habitlist.add(wzBean);
        }
        gv_main = (MkGridView) findViewById(R.id.gv_main);
        // The click handlers and loadData change the beans inside habitlist and then call
        // notifyDataSetChanged on this adapter so the grid is redrawn.
        habitGridviewAdapter = new OutpaieGridviewAdapter(habitlist, OutpatientdepartmentActivity.this);
        gv_main.setAdapter(habitGridviewAdapter);
        // The second list is built the same way, with 21 unselected slots, for the second grid.
        list2 = new ArrayList<WzBean>();
        for (int i = 0; i < 21; i++) {
            WzBean wzBean = new WzBean();
            wzBean.setSign("0");
            list2.add(wzBean);
        }
        gv_another = (MkGridView) findViewById(R.id.gv_another);
        adapter = new SecondOutpaieGridviewAdapter(list2, OutpatientdepartmentActivity.this);
        gv_another.setAdapter(adapter);
        // initEvents is called here rather than from onCreate, so the listeners are attached only
        // after every view and adapter above exists.
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_delete1.setOnClickListener(this);
        ll_delete2.setOnClickListener(this);
        // Tapping a cell in the first grid flips its sign. For example, position 4 goes from "0"
        // to "1" and back to "0" on a second tap; any value other than "0" also becomes "0".
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long arg3) {
                if (habitlist.get(pos).getSign().equals("0")) {
                    habitlist.get(pos).setSign("1");
                } else {
                    habitlist.get(pos).setSign("0");
                }
                habitGridviewAdapter.notifyDataSetChanged();
            }
        });
        // Same toggle for the second grid, acting on list2 and redrawing through the second
        // adapter.
        gv_another.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long arg3) {
                if (list2.get(pos).getSign().equals("0")) {
                    list2.get(pos).setSign("1");
                } else {
                    list2.get(pos).setSign("0");
                }
                adapter.notifyDataSetChanged();

            }
        });
        // initActions runs last, so the loaded data lands in views that already have their
        // listeners.
        initActions();
    }

    @Override
    protected void initActions() {
        // The fetch runs at startup and again after a delete succeeds, so both forms always
        // reflect the server's current list.
        loadData();
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject;
        switch (v.getId()) {
            case R.id.back_layout://返回
                OutpatientdepartmentActivity.this.finish();
                break;
            case R.id.rl_right://确定
                // The first entry must have a non-empty trimmed address and phone. The return
                // happens before any JSON is built, so hospitalOut1 keeps its old value and
                // nothing is sent.
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    showToast("请填写门诊地址");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请填写联系电话");
                    return;
                }
                // Every one of the 21 keys is written explicitly with "1" or "0", so the payload
                // always carries the full slot set and not just the selected slots.
                jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("address", et_address.getText().toString().trim());
                    jsonObject.put("phone", et_phone.getText().toString().trim());
                    // Index-to-key mapping: 0 is "mom", 1 is "moa", 2 is "moe", 3 is "tum", and so
                    // on in groups of three up to 20, which is "sue". loadData uses the same
                    // mapping, so swapping an index on one side only would move a saved slot to a
                    // different cell. For example, selecting only index 4 yields "tua":"1" and "0"
                    // for the other twenty keys.
                    if (habitlist.get(0).getSign().equals("1")) {
                        jsonObject.put("mom", "1");
                    } else {
                        jsonObject.put("mom", "0");
                    }
                    if (habitlist.get(1).getSign().equals("1")) {
                        jsonObject.put("moa", "1");
                    } else {
                        jsonObject.put("moa", "0");
                    }
                    if (habitlist.get(2).getSign().equals("1")) {
                        jsonObject.put("moe", "1");
                    } else {
                        jsonObject.put("moe", "0");
                    }
                    if (habitlist.get(3).getSign().equals("1")) {
                        jsonObject.put("tum", "1");
                    } else {
                        jsonObject.put("tum", "0");
                    }
                    if (habitlist.get(4).getSign().equals("1")) {
                        jsonObject.put("tua", "1");
                    } else {
                        jsonObject.put("tua", "0");
                    }
                    if (habitlist.get(5).getSign().equals("1")) {
                        jsonObject.put("tue", "1");
                    } else {
                        jsonObject.put("tue", "0");
                    }
                    if (habitlist.get(6).getSign().equals("1")) {
                        jsonObject.put("wem", "1");
                    } else {
                        jsonObject.put("wem", "0");
                    }
                    if (habitlist.get(7).getSign().equals("1")) {
                        jsonObject.put("wea", "1");
                    } else {
                        jsonObject.put("wea", "0");
                    }
                    if (habitlist.get(8).getSign().equals("1")) {
                        jsonObject.put("wee", "1");
                    } else {
                        jsonObject.put("wee", "0");
                    }
                    if (habitlist.get(9).getSign().equals("1")) {
                        jsonObject.put("thm", "1");
                    } else {
                        jsonObject.put("thm", "0");
                    }
                    if (habitlist.get(10).getSign().equals("1")) {
                        jsonObject.put("tha", "1");
                    } else {
                        jsonObject.put("tha", "0");
                    }
                    if (habitlist.get(11).getSign().equals("1")) {
                        jsonObject.put("the", "1");
                    } else {
                        jsonObject.put("the", "0");
                    }
                    if (habitlist.get(12).getSign().equals("1")) {
                        jsonObject.put("frm", "1");
                    } else {
                        jsonObject.put("frm", "0");
                    }
                    if (habitlist.get(13).getSign().equals("1")) {
                        jsonObject.put("fra", "1");
                    } else {
                        jsonObject.put("fra", "0");
                    }
                    if (habitlist.get(14).getSign().equals("1")) {
                        jsonObject.put("fre", "1");
                    } else {
                        jsonObject.put("fre", "0");
                    }
                    if (habitlist.get(15).getSign().equals("1")) {
                        jsonObject.put("sam", "1");
                    } else {
                        jsonObject.put("sam", "0");
                    }
                    if (habitlist.get(16).getSign().equals("1")) {
                        jsonObject.put("saa", "1");
                    } else {
                        jsonObject.put("saa", "0");
                    }
                    if (habitlist.get(17).getSign().equals("1")) {
                        jsonObject.put("sae", "1");
                    } else {
                        jsonObject.put("sae", "0");
                    }
                    if (habitlist.get(18).getSign().equals("1")) {
                        jsonObject.put("sum", "1");
                    } else {
                        jsonObject.put("sum", "0");
                    }
                    if (habitlist.get(19).getSign().equals("1")) {
                        jsonObject.put("sua", "1");
                    } else {
                        jsonObject.put("sua", "0");
                    }
                    if (habitlist.get(20).getSign().equals("1")) {
                        jsonObject.put("sue", "1");
                    } else {
                        jsonObject.put("sue", "0");
                    }
                    // The id key is added only when id1 is non-empty. An entry that came from the
                    // server therefore carries its id, while one typed into an empty form is sent
                    // without the key.
                    if (!TextUtils.isEmpty(id1)) {
                        jsonObject.put("id", id1);
                    }
                } catch (JSONException e) {
                    // If put throws, the stack trace is printed and jsonObject keeps whatever keys
                    // were added before the failure; it is still serialized below.
                    e.printStackTrace();
                }
                // hospitalOut1 is stored before the second form is checked. A failure in the
                // second form's validation returns without calling post, so the stored value is
                // only used once a later confirm passes both checks.
                hospitalOut1 = jsonObject.toString();
                // Reset on every confirm so a second entry serialized by an earlier confirm is not
                // sent after its form has been hidden.
                hospitalOut2 = "";
                // The second entry is only validated and serialized while its form is visible.
                // When it is hidden, hospitalOut2 stays "".
                if (ll_outpatientdepartment2.getVisibility() == View.VISIBLE) {
                    // The second form is checked only while it is visible. Leaving its address or
                    // phone empty blocks the whole save even when the first entry is valid.
                    if (TextUtils.isEmpty(et_address2.getText().toString().trim())) {
                        showToast("请填写门诊信息2地址");
                        return;
                    }
                    if (TextUtils.isEmpty(et_phone2.getText().toString().trim())) {
                        showToast("请填写门诊信息2联系电话");
                        return;
                    }
                    // The second payload uses exactly the same keys and index mapping as the
                    // first, read from list2.
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2 = new JSONObject();
                        jsonObject2.put("address", et_address2.getText().toString().trim());
                        jsonObject2.put("phone", et_phone2.getText().toString().trim());
                        if (list2.get(0).getSign().equals("1")) {
                            jsonObject2.put("mom", "1");
                        } else {
                            jsonObject2.put("mom", "0");
                        }
                        if (list2.get(1).getSign().equals("1")) {
                            jsonObject2.put("moa", "1");
                        } else {
                            jsonObject2.put("moa", "0");
                        }
                        if (list2.get(2).getSign().equals("1")) {
                            jsonObject2.put("moe", "1");
                        } else {
                            jsonObject2.put("moe", "0");
                        }
                        if (list2.get(3).getSign().equals("1")) {
                            jsonObject2.put("tum", "1");
                        } else {
                            jsonObject2.put("tum", "0");
                        }
                        if (list2.get(4).getSign().equals("1")) {
                            jsonObject2.put("tua", "1");
                        } else {
                            jsonObject2.put("tua", "0");
                        }
                        if (list2.get(5).getSign().equals("1")) {
                            jsonObject2.put("tue", "1");
                        } else {
                            jsonObject2.put("tue", "0");
                        }
                        if (list2.get(6).getSign().equals("1")) {
                            jsonObject2.put("wem", "1");
                        } else {
                            jsonObject2.put("wem", "0");
                        }
                        if (list2.get(7).getSign().equals("1")) {
                            jsonObject2.put("wea", "1");
                        } else {
                            jsonObject2.put("wea", "0");
                        }
                        if (list2.get(8).getSign().equals("1")) {
                            jsonObject2.put("wee", "1");
                        } else {
                            jsonObject2.put("wee", "0");
                        }
                        if (list2.get(9).getSign().equals("1")) {
                            jsonObject2.put("thm", "1");
                        } else {
                            jsonObject2.put("thm", "0");
                        }
                        if (list2.get(10).getSign().equals("1")) {
                            jsonObject2.put("tha", "1");
                        } else {
                            jsonObject2.put("tha", "0");
                        }
                        if (list2.get(11).getSign().equals("1")) {
                            jsonObject2.put("the", "1");
                        } else {
                            jsonObject2.put("the", "0");
                        }
                        if (list2.get(12).getSign().equals("1")) {
                            jsonObject2.put("frm", "1");
                        } else {
                            jsonObject2.put("frm", "0");
                        }
                        if (list2.get(13).getSign().equals("1")) {
                            jsonObject2.put("fra", "1");
                        } else {
                            jsonObject2.put("fra", "0");
                        }
                        if (list2.get(14).getSign().equals("1")) {
                            jsonObject2.put("fre", "1");
                        } else {
                            jsonObject2.put("fre", "0");
                        }
                        if (list2.get(15).getSign().equals("1")) {
                            jsonObject2.put("sam", "1");
                        } else {
                            jsonObject2.put("sam", "0");
                        }
                        if (list2.get(16).getSign().equals("1")) {
                            jsonObject2.put("saa", "1");
                        } else {
                            jsonObject2.put("saa", "0");
                        }
                        if (list2.get(17).getSign().equals("1")) {
                            jsonObject2.put("sae", "1");
                        } else {
                            jsonObject2.put("sae", "0");
                        }
                        if (list2.get(18).getSign().equals("1")) {
                            jsonObject2.put("sum", "1");
                        } else {
                            jsonObject2.put("sum", "0");
                        }
                        if (list2.get(19).getSign().equals("1")) {
                            jsonObject2.put("sua", "1");
                        } else {
                            jsonObject2.put("sua", "0");
                        }
                        if (list2.get(20).getSign().equals("1")) {
                            jsonObject2.put("sue", "1");
                        } else {
                            jsonObject2.put("sue", "0");
                        }
                        // id2 is empty after a one-entry load or a newly added form, so in those
                        // cases the second entry is sent without an id.
                        if (!TextUtils.isEmpty(id2)) {
                            jsonObject2.put("id", id2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only assigned when the second form is visible, which is why hospitalOut2
                    // stays "" otherwise.
                    hospitalOut2 = jsonObject2.toString();
                }
                // post sends both strings in a single request, and the activity closes only if the
                // response code is "201".
                post();
                break;
            case R.id.ll_delete1:
                // Deleting the first entry sends id1 to the server. The resulting reload repaints
                // both forms from whatever entries remain.
                delteteid = id1;
                detate();
                break;
            case R.id.ll_add:
                // Adding only reveals the second form and both delete rows; nothing is sent until
                // confirm serializes the form.
                ll_outpatientdepartment2.setVisibility(View.VISIBLE);
                ll_add.setVisibility(View.GONE);
                rl_delte1.setVisibility(View.VISIBLE);
                rl_delte2.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_delete2:
                // A second entry without an id exists only on screen, so it is removed locally:
                // its text fields are emptied, the form is hidden and the add button comes back.
                // The list2 signs are left as they are, so adding again shows the earlier toggles.
                if (TextUtils.isEmpty(id2)) {
                    et_address2.setText("");
                    et_phone2.setText("");
                    ll_outpatientdepartment2.setVisibility(View.GONE);
                    ll_add.setVisibility(View.VISIBLE);
                    rl_delte1.setVisibility(View.GONE);
                    rl_delte2.setVisibility(View.GONE);
                    return;
                }
                // A saved second entry is deleted on the server by id2, and the reload after a
                // "204" response then hides its form.
                delteteid = id2;
                detate();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // With no network only a toast is shown, and the forms keep the values they had before.
        if (AbAppUtil.isNetworkAvailable(OutpatientdepartmentActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The task's TaskMain performs the request and its OnTaskDone applies the response to
            // the views; the string is the message shown in the progress dialog.
            tDialog.Run(OutpatientdepartmentActivity.this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            OutpatientdepartmentActivity.this.showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Fetches the saved outpatient entries with the stored token and maps them onto the two forms.
     */
    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // The raw response is kept in a field so OnTaskDone can parse it after TaskMain
            // returns.
            json = MaikangyishengApplication.cRequest.get_Outpatientinformation(MaikangyishengApplication.preferences.getString("token"));
            // Returns true regardless of the response; an empty or null result is handled in
            // OnTaskDone instead.
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty response leaves the forms untouched and only shows a toast.
                if (json != null && !json.equals("")) {
                    // optString returns "" for a missing key and turns an array value into its
                    // JSON text. An empty array therefore arrives as "[]" and is sent to the reset
                    // branch.
                    String code = new JSONObject(json).optString("code");
                    String data = new JSONObject(json).optString("data");
                    // Entries are applied only when the code is "200" and the data is not an empty
                    // array; any other code clears both forms.
                    if (code.equals("200") && !data.equals("[]")) {
                        Gson gson = new Gson();
                        // The TypeToken supplies the generic List<Mzbean> type that Gson needs,
                        // because a plain class literal cannot express the element type.
                        mlist = gson.fromJson(data,
                                new TypeToken<List<Mzbean>>() {
                                }.getType());
                        Log.e("mlist", "" + mlist.size());
                        // One entry fills only the first form and hides the second; two or more
                        // fill both forms from the first two entries.
                        if (mlist.size() == 1) {
                            id1 = mlist.get(0).getId();
                            et_address.setText(mlist.get(0).getAddress());
                            et_phone.setText(mlist.get(0).getPhone());
                            // Both lists are set back to "0" first, so a slot that is no longer
                            // "1" on the server does not stay selected from an earlier load, such
                            // as the one before a delete.
                            for (int i = 0; i < 21; i++) {
                                habitlist.get(i).setSign("0");
                            }
                            for (int i = 0; i < 21; i++) {
                                list2.get(i).setSign("0");
                            }
                            // Only a value of "1" turns a slot on; the mapping is the same one
                            // onClick uses to build the payload.
                            if (mlist.get(0).getMom().equals("1")) {
                                habitlist.get(0).setSign("1");
                            }
                            if (mlist.get(0).getMoa().equals("1")) {
                                habitlist.get(1).setSign("1");
                            }
                            if (mlist.get(0).getMoe().equals("1")) {
                                habitlist.get(2).setSign("1");
                            }
                            if (mlist.get(0).getTum().equals("1")) {
                                habitlist.get(3).setSign("1");
                            }
                            if (mlist.get(0).getTua().equals("1")) {
                                habitlist.get(4).setSign("1");
                            }
                            if (mlist.get(0).getTue().equals("1")) {
                                habitlist.get(5).setSign("1");
                            }
                            if (mlist.get(0).getWem().equals("1")) {
                                habitlist.get(6).setSign("1");
                            }
                            if (mlist.get(0).getWea().equals("1")) {
                                habitlist.get(7).setSign("1");
                            }
                            if (mlist.get(0).getWee().equals("1")) {
                                habitlist.get(8).setSign("1");
                            }
                            if (mlist.get(0).getThm().equals("1")) {
                                habitlist.get(9).setSign("1");
                            }
                            if (mlist.get(0).getTha().equals("1")) {
                                habitlist.get(10).setSign("1");
                            }
                            if (mlist.get(0).getThe().equals("1")) {
                                habitlist.get(11).setSign("1");
                            }
                            if (mlist.get(0).getFrm().equals("1")) {
                                habitlist.get(12).setSign("1");
                            }
                            if (mlist.get(0).getFra().equals("1")) {
                                habitlist.get(13).setSign("1");
                            }
                            if (mlist.get(0).getFre().equals("1")) {
                                habitlist.get(14).setSign("1");
                            }
                            if (mlist.get(0).getSam().equals("1")) {
                                habitlist.get(15).setSign("1");
                            }
                            if (mlist.get(0).getSaa().equals("1")) {
                                habitlist.get(16).setSign("1");
                            }
                            if (mlist.get(0).getSae().equals("1")) {
                                habitlist.get(17).setSign("1");
                            }
                            if (mlist.get(0).getSum().equals("1")) {
                                habitlist.get(18).setSign("1");
                            }
                            if (mlist.get(0).getSua().equals("1")) {
                                habitlist.get(19).setSign("1");
                            }
                            if (mlist.get(0).getSue().equals("1")) {
                                habitlist.get(20).setSign("1");
                            }
                            // Both grids are redrawn because both lists were reset above, even
                            // though only the first one received new values.
                            habitGridviewAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            // Clearing id2 keeps a later confirm from sending the id of a second
                            // entry that no longer exists on the server.
                            id2 = "";
                            et_address2.setText("");
                            et_phone2.setText("");
                            // Returns the screen to single-entry mode: the second form and both
                            // delete rows are hidden and the add button is shown.
                            ll_outpatientdepartment2.setVisibility(View.GONE);
                            ll_add.setVisibility(View.VISIBLE);
                            rl_delte1.setVisibility(View.GONE);
                            rl_delte2.setVisibility(View.GONE);
                        } else {
                            // Branch for two or more entries. Both lists are reset before the
                            // first entry is applied, as in the one-entry branch.
                            for (int i = 0; i < 21; i++) {
                                habitlist.get(i).setSign("0");
                            }
                            for (int i = 0; i < 21; i++) {
                                list2.get(i).setSign("0");
                            }
                            id1 = mlist.get(0).getId();
                            et_address.setText(mlist.get(0).getAddress());
                            et_phone.setText(mlist.get(0).getPhone());
                            if (mlist.get(0).getMom().equals("1")) {
                                habitlist.get(0).setSign("1");
                            }
                            if (mlist.get(0).getMoa().equals("1")) {
                                habitlist.get(1).setSign("1");
                            }
                            if (mlist.get(0).getMoe().equals("1")) {
                                habitlist.get(2).setSign("1");
                            }
                            if (mlist.get(0).getTum().equals("1")) {
                                habitlist.get(3).setSign("1");
                            }
                            if (mlist.get(0).getTua().equals("1")) {
                                habitlist.get(4).setSign("1");
                            }
                            if (mlist.get(0).getTue().equals("1")) {
                                habitlist.get(5).setSign("1");
                            }
                            if (mlist.get(0).getWem().equals("1")) {
                                habitlist.get(6).setSign("1");
                            }
                            if (mlist.get(0).getWea().equals("1")) {
                                habitlist.get(7).setSign("1");
                            }
                            if (mlist.get(0).getWee().equals("1")) {
                                habitlist.get(8).setSign("1");
                            }
                            if (mlist.get(0).getThm().equals("1")) {
                                habitlist.get(9).setSign("1");
                            }
                            if (mlist.get(0).getTha().equals("1")) {
                                habitlist.get(10).setSign("1");
                            }
                            if (mlist.get(0).getThe().equals("1")) {
                                habitlist.get(11).setSign("1");
                            }
                            if (mlist.get(0).getFrm().equals("1")) {
                                habitlist.get(12).setSign("1");
                            }
                            if (mlist.get(0).getFra().equals("1")) {
                                habitlist.get(13).setSign("1");
                            }
                            if (mlist.get(0).getFre().equals("1")) {
                                habitlist.get(14).setSign("1");
                            }
                            if (mlist.get(0).getSam().equals("1")) {
                                habitlist.get(15).setSign("1");
                            }
                            if (mlist.get(0).getSaa().equals("1")) {
                                habitlist.get(16).setSign("1");
                            }
                            if (mlist.get(0).getSae().equals("1")) {
                                habitlist.get(17).setSign("1");
                            }
                            if (mlist.get(0).getSum().equals("1")) {
                                habitlist.get(18).setSign("1");
                            }
                            if (mlist.get(0).getSua().equals("1")) {
                                habitlist.get(19).setSign("1");
                            }
                            if (mlist.get(0).getSue().equals("1")) {
                                habitlist.get(20).setSign("1");
                            }
                            habitGridviewAdapter.notifyDataSetChanged();

                            // The second entry is copied into list2 and the second form with the
                            // same key-to-index mapping.
                            id2 = mlist.get(1).getId();
                            et_address2.setText(mlist.get(1).getAddress());
                            et_phone2.setText(mlist.get(1).getPhone());
                            if (mlist.get(1).getMom().equals("1")) {
                                list2.get(0).setSign("1");
                            }
                            if (mlist.get(1).getMoa().equals("1")) {
                                list2.get(1).setSign("1");
                            }
                            if (mlist.get(1).getMoe().equals("1")) {
                                list2.get(2).setSign("1");
                            }
                            if (mlist.get(1).getTum().equals("1")) {
                                list2.get(3).setSign("1");
                            }
                            if (mlist.get(1).getTua().equals("1")) {
                                list2.get(4).setSign("1");
                            }
                            if (mlist.get(1).getTue().equals("1")) {
                                list2.get(5).setSign("1");
                            }
                            if (mlist.get(1).getWem().equals("1")) {
                                list2.get(6).setSign("1");
                            }
                            if (mlist.get(1).getWea().equals("1")) {
                                list2.get(7).setSign("1");
                            }
                            if (mlist.get(1).getWee().equals("1")) {
                                list2.get(8).setSign("1");
                            }
                            if (mlist.get(1).getThm().equals("1")) {
                                list2.get(9).setSign("1");
                            }
                            if (mlist.get(1).getTha().equals("1")) {
                                list2.get(10).setSign("1");
                            }
                            if (mlist.get(1).getThe().equals("1")) {
                                list2.get(11).setSign("1");
                            }
                            if (mlist.get(1).getFrm().equals("1")) {
                                list2.get(12).setSign("1");
                            }
                            if (mlist.get(1).getFra().equals("1")) {
                                list2.get(13).setSign("1");
                            }
                            if (mlist.get(1).getFre().equals("1")) {
                                list2.get(14).setSign("1");
                            }
                            if (mlist.get(1).getSam().equals("1")) {
                                list2.get(15).setSign("1");
                            }
                            if (mlist.get(1).getSaa().equals("1")) {
                                list2.get(16).setSign("1");
                            }
                            if (mlist.get(1).getSae().equals("1")) {
                                list2.get(17).setSign("1");
                            }
                            if (mlist.get(1).getSum().equals("1")) {
                                list2.get(18).setSign("1");
                            }
                            if (mlist.get(1).getSua().equals("1")) {
                                list2.get(19).setSign("1");
                            }
                            if (mlist.get(1).getSue().equals("1")) {
                                list2.get(20).setSign("1");
                            }
                            adapter.notifyDataSetChanged();
                            // Switches to two-entry mode, so confirm also validates and sends the
                            // second form.
                            ll_outpatientdepartment2.setVisibility(View.VISIBLE);
                            ll_add.setVisibility(View.GONE);
                            rl_delte1.setVisibility(View.VISIBLE);
                            rl_delte2.setVisibility(View.VISIBLE);
                        }
                        // The parsed entries are dropped once they have been copied, since the
                        // forms and id fields now hold the state.
                        mlist.clear();
                    } else {
                        // Reached for a code other than "200" or an empty array: every slot is set
                        // to "0", both ids are cleared so the next save sends no ids, and the
                        // first form is emptied.
                        for (int i = 0; i < 21; i++) {
                            habitlist.get(i).setSign("0");
                        }
                        for (int i = 0; i < 21; i++) {
                            list2.get(i).setSign("0");
                        }
                        habitGridviewAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        id1 = "";
                        id2 = "";
                        et_address.setText("");
                        et_phone.setText("");
                        // The second form is hidden rather than emptied, and its text only matters
                        // again after add is pressed.
                        ll_outpatientdepartment2.setVisibility(View.GONE);
                        ll_add.setVisibility(View.VISIBLE);
                        rl_delte1.setVisibility(View.GONE);
                        rl_delte2.setVisibility(View.GONE);
                    }
                } else {
                    // Shown when the request returned nothing; the forms keep their previous
                    // content.
                    OutpatientdepartmentActivity.this.showToast("亲，没有数据哦");

                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, so the forms keep whatever they showed before.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Uses the same network check and progress dialog as loadData, but runs the save task.
     */
    private void post() {
        if (AbAppUtil.isNetworkAvailable(OutpatientdepartmentActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(OutpatientdepartmentActivity.this, new post(), "亲，正在努力加载...");
        } else {
            OutpatientdepartmentActivity.this.showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Sends both serialized entries; it reads hospitalOut1 and hospitalOut2 when TaskMain runs, so
     * the values are the ones onClick assigned just before.
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // An empty hospitalOut2 is passed through as "" when the second form is hidden.
            json = MaikangyishengApplication.cRequest.post_Outpatientinformation(MaikangyishengApplication.preferences.getString("token"), hospitalOut1, hospitalOut2);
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
                    // Only code "201" counts as success: it shows a toast and closes the activity.
                    // Any other code leaves the screen open and shows the server's message, which
                    // is "" when that key is missing.
                    if (code.equals("201")) {
                        OutpatientdepartmentActivity.this.showToast("保存成功");
                        OutpatientdepartmentActivity.this.finish();
                    } else {
                        OutpatientdepartmentActivity.this.showToast(message);
                    }
                } else {
                    OutpatientdepartmentActivity.this.showToast("亲，没有数据哦");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Uses the same network check as loadData, and deletes the entry whose id is in delteteid.
     */
    private void detate() {
        if (AbAppUtil.isNetworkAvailable(OutpatientdepartmentActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(OutpatientdepartmentActivity.this, new delete(), "亲，正在努力加载...");
        } else {
            OutpatientdepartmentActivity.this.showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Deletes one outpatient entry by delteteid and, if the response code is "204", reloads the
     * list.
     */
    class delete implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // delteteid is read when the task runs, so it must be assigned before detate is
            // called, as both delete cases do.
            json = MaikangyishengApplication.cRequest.delete_MZinformation(MaikangyishengApplication.preferences.getString("token"), delteteid);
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
                    // The server message is shown for any code, whether or not the delete
                    // succeeded.
                    OutpatientdepartmentActivity.this.showToast(message);
                    // After a "204", initActions calls loadData again. For example, deleting the
                    // second of two entries leaves one entry, so the one-entry branch hides the
                    // second form and clears id2.
                    if (code.equals("204")) {
                        initActions();
                    }
                } else {
                    OutpatientdepartmentActivity.this.showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

}
