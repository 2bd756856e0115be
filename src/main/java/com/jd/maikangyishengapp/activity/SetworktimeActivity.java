/*
 * Lets the user edit a weekly timetable of 42 slot TextViews and saves it to the server as JSON.
 * The slots come in seven groups of six: am, pm and night, each with a start and an end. onCreate
 * inflates the layout and calls initViews, which binds every view and then calls initEvents;
 * initEvents sets the click listeners and then calls loadingData, so the views exist before the
 * loaded schedule is written into them. Tapping a slot opens a fresh TimePickerDialog, and
 * confirming writes a zero-padded HH:mm into that slot, using the shared fields shour and sminute
 * as scratch. Tapping rl_right rejects an all-empty timetable; otherwise it packs each non-empty
 * slot under its short key, plus the loaded id, into doctorSchedule and runs the post task, which
 * closes the screen when the reply code is 201.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.WorkTimeBean;
import com.jd.maikangyishengapp.dialog.TimePickerDialog;
import com.jd.maikangyishengapp.dialog.TimePickerDialog.TimePickerDialogInterface;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置工作时间
 */
public class SetworktimeActivity extends BaseActivity implements
        View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
    /**
     * back_layout closes the screen and rl_right starts the save; both are routed to onClick by
     * initEvents.
     */
    private RelativeLayout back_layout, rl_right;
    /**
     * A new dialog is stored here on every slot tap, and each anonymous confirm callback reads
     * hour and minute back through this field rather than through a local variable.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * Scratch text shared by all 42 confirm callbacks: each callback overwrites both with
     * two-digit text and at once joins them into its own slot, and nothing else in this class
     * reads them.
     */
    private String shour, sminute;
    private TextView title_name;
    /**
     * Each slot view's text is both what is shown and the only store of that slot's value, because
     * onClick reads the text back when saving. These six use the JSON keys mms, mme, mas, mae, mes
     * and mee.
     */
    private TextView tv_monam_start, tv_monam_end, tv_monpm_start,
            tv_monpm_end, tv_monnight_start, tv_monnight_end;

    /**
     * The tus group is saved under the keys tums, tume, tuas, tuae, tus and tuee, in the field
     * order am start, am end, pm start, pm end, night start, night end.
     */
    private TextView tv_tusam_start, tv_tusam_end, tv_tuspm_start,
            tv_tuspm_end, tv_tusnight_start, tv_tusnight_end;
    /**
     * The wed group uses the keys wms, wme, was, wae, wes and wee.
     */
    private TextView tv_wedam_start, tv_wedam_end, tv_wedpm_start,
            tv_wedpm_end, tv_wednight_start, tv_wednight_end;
    /**
     * The thu group uses the keys thms, thme, thas, thae, thes and thee.
     */
    private TextView tv_thuam_start, tv_thuam_end, tv_thupm_start,
            tv_thupm_end, tv_thunight_start, tv_thunight_end;
    /**
     * The fri group uses the keys fms, fme, fas, fae, fes and fee.
     */
    private TextView tv_friam_start, tv_friam_end, tv_fripm_start,
            tv_fripm_end, tv_frinight_start, tv_frinight_end;
    /**
     * The sat group uses the keys sams, same, saas, saae, saes and saee.
     */
    private TextView tv_satam_start, tv_satam_end, tv_satpm_start,
            tv_satpm_end, tv_satnight_start, tv_satnight_end;
    /**
     * The sun group uses the keys sums, sume, suas, suae, sues and suee.
     */
    private TextView tv_sunam_start, tv_sunam_end, tv_sunpm_start,
            tv_sunpm_end, tv_sunnight_start, tv_sunnight_end;
    /**
     * doctorSchedule holds the JSON text built in onClick and read by post.TaskMain, so it must be
     * assigned before post() runs. id comes from the loaded bean and is sent back in that JSON
     * when it is non-empty.
     */
    private String doctorSchedule, id;
    /**
     * Result of the load request: loaddata.TaskMain assigns it and loaddata.OnTaskDone reads it.
     * It stays null when no load task has run, for example when there is no network.
     */
    private WorkTimeBean dBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run before this activity sets its own content.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, or every findViewById there would return
        // null and the later setOnClickListener calls would throw.
        setContentView(R.layout.activity_setworktime);
        // This one call sets off the whole setup chain: view binding, listeners, the load request
        // and initActions.
        initViews();
    }

    @Override
    protected void initViews() {
        // Each lookup is cast to the field's widget type, so the layout must supply a view of that
        // type under each id, otherwise a ClassCastException is thrown here.
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        // The title is set in code, so whatever title the layout itself holds is replaced.
        title_name.setText("咨询时间设置");
        // rl_right has no text of its own here; onClick treats a tap on it as the save command.
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The am and pm pairs for all seven groups are bound first and the night pairs afterwards;
        // the order has no effect because each field is assigned on its own.
        tv_monam_start = (TextView) findViewById(R.id.tv_monam_start);// 周一上午
        tv_monam_end = (TextView) findViewById(R.id.tv_monam_end);

        tv_monpm_start = (TextView) findViewById(R.id.tv_monpm_start);// 周一下午
        tv_monpm_end = (TextView) findViewById(R.id.tv_monpm_end);

        tv_tusam_start = (TextView) findViewById(R.id.tv_tusam_start);// 周二上午
        tv_tusam_end = (TextView) findViewById(R.id.tv_tusam_end);

        tv_tuspm_start = (TextView) findViewById(R.id.tv_tuspm_start);// 周二下午
        tv_tuspm_end = (TextView) findViewById(R.id.tv_tuspm_end);

        tv_wedam_start = (TextView) findViewById(R.id.tv_wedam_start);// 周三上午
        tv_wedam_end = (TextView) findViewById(R.id.tv_wedam_end);

        tv_wedpm_start = (TextView) findViewById(R.id.tv_wedpm_start);// 周三下午
        tv_wedpm_end = (TextView) findViewById(R.id.tv_wedpm_end);

        tv_thuam_start = (TextView) findViewById(R.id.tv_thuam_start);// 周四上午
        tv_thuam_end = (TextView) findViewById(R.id.tv_thuam_end);

        tv_thupm_start = (TextView) findViewById(R.id.tv_thupm_start);// 周四下午
        tv_thupm_end = (TextView) findViewById(R.id.tv_thupm_end);

        tv_friam_start = (TextView) findViewById(R.id.tv_friam_start);// 周五上午
        tv_friam_end = (TextView) findViewById(R.id.tv_friam_end);

        tv_fripm_start = (TextView) findViewById(R.id.tv_fripm_start);// 周五下午
        tv_fripm_end = (TextView) findViewById(R.id.tv_fripm_end);

        tv_satam_start = (TextView) findViewById(R.id.tv_satam_start);// 周六上午
        tv_satam_end = (TextView) findViewById(R.id.tv_satam_end);

        tv_satpm_start = (TextView) findViewById(R.id.tv_satpm_start);// 周六下午
        tv_satpm_end = (TextView) findViewById(R.id.tv_satpm_end);

        tv_sunam_start = (TextView) findViewById(R.id.tv_sunam_start);// 周日上午
        tv_sunam_end = (TextView) findViewById(R.id.tv_sunam_end);

        tv_sunpm_start = (TextView) findViewById(R.id.tv_sunpm_start);// 周日下午
        tv_sunpm_end = (TextView) findViewById(R.id.tv_sunpm_end);

        // The night slots are bound here, after every am and pm pair; by the end of this method
        // all 42 slot fields are non-null.
        tv_monnight_start = (TextView) findViewById(R.id.tv_monnight_start);// 周一晚上
        tv_monnight_end = (TextView) findViewById(R.id.tv_monnight_end);

        tv_tusnight_start = (TextView) findViewById(R.id.tv_tusnight_start);// 周二晚上
        tv_tusnight_end = (TextView) findViewById(R.id.tv_tusnight_end);

        tv_wednight_start = (TextView) findViewById(R.id.tv_wednight_start);// 周三晚上
        tv_wednight_end = (TextView) findViewById(R.id.tv_wednight_end);

        tv_thunight_start = (TextView) findViewById(R.id.tv_thunight_start);// 周四晚上
        tv_thunight_end = (TextView) findViewById(R.id.tv_thunight_end);

        tv_frinight_start = (TextView) findViewById(R.id.tv_frinight_start);// 周五晚上
        tv_frinight_end = (TextView) findViewById(R.id.tv_frinight_end);

        tv_satnight_start = (TextView) findViewById(R.id.tv_satnight_start);// 周六晚上
        tv_satnight_end = (TextView) findViewById(R.id.tv_satnight_end);

        tv_sunnight_start = (TextView) findViewById(R.id.tv_sunnight_start);// 周日晚上
        tv_sunnight_end = (TextView) findViewById(R.id.tv_sunnight_end);

        // initEvents dereferences every slot field, so it can only run after all the assignments
        // above; calling it earlier would throw a NullPointerException.
        initEvents();
    }

    @Override
    protected void initEvents() {
        // One listener, this activity, serves every clickable view, and onClick tells them apart
        // by view id.
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        // Every slot view needs its own registration here: a slot left out would still show its
        // text but would never open a picker.
        tv_monam_start.setOnClickListener(this);
        tv_monam_end.setOnClickListener(this);
        tv_monpm_start.setOnClickListener(this);
        tv_monpm_end.setOnClickListener(this);
        tv_tusam_start.setOnClickListener(this);
        tv_tusam_end.setOnClickListener(this);
        tv_tuspm_start.setOnClickListener(this);
        tv_tuspm_end.setOnClickListener(this);
        tv_wedam_start.setOnClickListener(this);
        tv_wedam_end.setOnClickListener(this);
        tv_wedpm_start.setOnClickListener(this);
        tv_wedpm_end.setOnClickListener(this);
        tv_thuam_start.setOnClickListener(this);
        tv_thuam_end.setOnClickListener(this);
        tv_thupm_start.setOnClickListener(this);
        tv_thupm_end.setOnClickListener(this);
        tv_friam_start.setOnClickListener(this);
        tv_friam_end.setOnClickListener(this);
        tv_fripm_start.setOnClickListener(this);
        tv_fripm_end.setOnClickListener(this);
        tv_satam_start.setOnClickListener(this);
        tv_satam_end.setOnClickListener(this);
        tv_satpm_start.setOnClickListener(this);
        tv_satpm_end.setOnClickListener(this);
        tv_sunam_start.setOnClickListener(this);
        tv_sunam_end.setOnClickListener(this);
        tv_sunpm_start.setOnClickListener(this);
        tv_sunpm_end.setOnClickListener(this);
        // The night slots are registered after the am and pm pairs, which mirrors the order in
        // initViews.
        tv_monnight_start.setOnClickListener(this);
        tv_monnight_end.setOnClickListener(this);
        tv_tusnight_start.setOnClickListener(this);
        tv_tusnight_end.setOnClickListener(this);
        tv_wednight_start.setOnClickListener(this);
        tv_wednight_end.setOnClickListener(this);
        tv_thunight_start.setOnClickListener(this);
        tv_thunight_end.setOnClickListener(this);
        tv_frinight_start.setOnClickListener(this);
        tv_frinight_end.setOnClickListener(this);
        tv_satnight_start.setOnClickListener(this);
        tv_satnight_end.setOnClickListener(this);
        tv_sunnight_start.setOnClickListener(this);
        tv_sunnight_end.setOnClickListener(this);
        // Loading starts only after the listeners are attached, so taps made while loading already
        // open pickers. When the load returns a bean, its values overwrite whatever those slots
        // show at that moment.
        loadingData();
        // initActions has an empty body, so this call has no effect.
        initActions();
    }

    /**
     * Overrides the base-class hook with an empty body; the setup work is done in initViews and
     * initEvents.
     */
    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the back view finishes, rl_right saves, and each
        // slot id opens a time picker bound to that slot.
        switch (v.getId()) {
            case R.id.back_layout:
                // Closes the screen without saving, so any picked but unsaved times are discarded.
                this.finish();
                break;
            case R.id.rl_right:
                // The non-short-circuit & evaluates all 42 checks, but the result matches &&: it
                // is true only when every trimmed slot text is empty. For example, if only
                // tv_sunnight_end shows 22:00, the whole expression is false and saving proceeds.
                // A slot holding only spaces counts as empty in this check.
                if (TextUtils.isEmpty(tv_monam_start.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_monam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_monpm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_monpm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_tusam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_tusam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_tuspm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_tuspm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_wedam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_wedam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_wedpm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_wedpm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_thuam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_thuam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_thupm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_thupm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_friam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_friam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_fripm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_fripm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_satam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_satam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_satpm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_satpm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_sunam_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_sunam_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_sunpm_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_sunpm_end.getText().toString()
                        .trim())
                        & TextUtils.isEmpty(tv_monnight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_monnight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_tusnight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_tusnight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_wednight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_wednight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_thunight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_thunight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_frinight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_frinight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_satnight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_satnight_end.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_sunnight_start.getText()
                        .toString().trim())
                        & TextUtils.isEmpty(tv_sunnight_end.getText()
                        .toString().trim())) {
                    // Nothing is sent for an all-empty timetable: break leaves onClick before the
                    // JSON is built or post() is called.
                    showToast("请设置工作时间");
                    break;
                }
                // Declared outside the try so that it is still in scope for toString after the
                // catch. If a put throws, the keys added before the exception are still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject();
                    // A slot is copied only when its text is non-empty, so unset slots are left
                    // out of the JSON instead of being sent as empty strings. The value is the
                    // text exactly as shown, for example 08:30.
                    if (!TextUtils.isEmpty(tv_monam_start.getText()
                            .toString())) {
                        jsonObject.put("mms", tv_monam_start.getText()
                                .toString());
                    }
                    // Start and end of a pair are checked separately, so a start without an end is
                    // sent alone, for example mms with no mme.
                    if (!TextUtils.isEmpty(tv_monam_end.getText().toString())) {
                        jsonObject.put("mme", tv_monam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_monpm_start.getText()
                            .toString())) {
                        jsonObject.put("mas", tv_monpm_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_monpm_end.getText().toString())) {
                        jsonObject.put("mae", tv_monpm_end.getText().toString());
                    }

                    // The night pair of this group is added after the pm pair; key order in the
                    // object has no bearing on the keys sent.
                    if (!TextUtils.isEmpty(tv_monnight_start.getText()
                            .toString())) {
                        jsonObject.put("mes", tv_monnight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_monnight_end.getText()
                            .toString())) {
                        jsonObject.put("mee", tv_monnight_end.getText()
                                .toString());
                    }
                    // From here the tus group is copied under its own four-letter am and pm keys.
                    if (!TextUtils.isEmpty(tv_tusam_start.getText()
                            .toString())) {
                        jsonObject.put("tums", tv_tusam_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_tusam_end.getText().toString())) {
                        jsonObject.put("tume", tv_tusam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_tuspm_start.getText()
                            .toString())) {
                        jsonObject.put("tuas", tv_tuspm_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_tuspm_end.getText().toString())) {
                        jsonObject.put("tuae", tv_tuspm_end.getText().toString());
                    }

                    // The night start of this group goes out under the key tus, matching getTus
                    // used when loading, so a loaded value goes back under the same key.
                    if (!TextUtils.isEmpty(tv_tusnight_start.getText()
                            .toString())) {
                        jsonObject.put("tus", tv_tusnight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_tusnight_end.getText()
                            .toString())) {
                        jsonObject.put("tuee", tv_tusnight_end.getText()
                                .toString());
                    }

                    // The wed group follows the same rule: a slot is added only when its text is
                    // non-empty.
                    if (!TextUtils.isEmpty(tv_wedam_start.getText()
                            .toString())) {
                        jsonObject.put("wms", tv_wedam_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_wedam_end.getText().toString())) {
                        jsonObject.put("wme", tv_wedam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_wedpm_start.getText()
                            .toString())) {
                        jsonObject.put("was", tv_wedpm_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_wedpm_end.getText().toString())) {
                        jsonObject.put("wae", tv_wedpm_end.getText().toString());
                    }

                    if (!TextUtils.isEmpty(tv_wednight_start.getText()
                            .toString())) {
                        jsonObject.put("wes", tv_wednight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_wednight_end.getText()
                            .toString())) {
                        jsonObject.put("wee", tv_wednight_end.getText()
                                .toString());
                    }
                    // The thu group uses the th prefix for all six keys.
                    if (!TextUtils.isEmpty(tv_thuam_start.getText()
                            .toString())) {
                        jsonObject.put("thms", tv_thuam_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_thuam_end.getText().toString())) {
                        jsonObject.put("thme", tv_thuam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_thupm_start.getText()
                            .toString())) {
                        jsonObject.put("thas", tv_thupm_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_thupm_end.getText().toString())) {
                        jsonObject.put("thae", tv_thupm_end.getText().toString());
                    }

                    if (!TextUtils.isEmpty(tv_thunight_start.getText()
                            .toString())) {
                        jsonObject.put("thes", tv_thunight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_thunight_end.getText()
                            .toString())) {
                        jsonObject.put("thee", tv_thunight_end.getText()
                                .toString());
                    }

                    // The fri group checks untrimmed text, like every slot in this block, so the
                    // trimmed all-empty test above is the only place whitespace is ignored.
                    if (!TextUtils.isEmpty(tv_friam_start.getText().toString())) {
                        jsonObject.put("fms", tv_friam_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_friam_end.getText().toString())) {
                        jsonObject.put("fme", tv_friam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_fripm_start.getText().toString())) {
                        jsonObject.put("fas", tv_fripm_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_fripm_end.getText().toString())) {
                        jsonObject.put("fae", tv_fripm_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_frinight_start.getText()
                            .toString())) {
                        jsonObject.put("fes", tv_frinight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_frinight_end.getText()
                            .toString())) {
                        jsonObject.put("fee", tv_frinight_end.getText()
                                .toString());
                    }
                    // The sat group uses the sa prefix for all six keys.
                    if (!TextUtils.isEmpty(tv_satam_start.getText().toString())) {
                        jsonObject.put("sams", tv_satam_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_satam_end.getText().toString())) {
                        jsonObject.put("same", tv_satam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_satpm_start.getText().toString())) {
                        jsonObject.put("saas", tv_satpm_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_satpm_end.getText().toString())) {
                        jsonObject.put("saae", tv_satpm_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_satnight_start.getText()
                            .toString())) {
                        jsonObject.put("saes", tv_satnight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_satnight_end.getText()
                            .toString())) {
                        jsonObject.put("saee", tv_satnight_end.getText()
                                .toString());
                    }

                    // The sun group uses the su prefix and is the last group copied before id.
                    if (!TextUtils.isEmpty(tv_sunam_start.getText().toString())) {
                        jsonObject.put("sums", tv_sunam_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_sunam_end.getText().toString())) {
                        jsonObject.put("sume", tv_sunam_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_sunpm_start.getText().toString())) {
                        jsonObject.put("suas", tv_sunpm_start.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_sunpm_end.getText().toString())) {
                        jsonObject.put("suae", tv_sunpm_end.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_sunnight_start.getText()
                            .toString())) {
                        jsonObject.put("sues", tv_sunnight_start.getText()
                                .toString());
                    }
                    if (!TextUtils.isEmpty(tv_sunnight_end.getText()
                            .toString())) {
                        jsonObject.put("suee", tv_sunnight_end.getText()
                                .toString());
                    }
                    // id is added only when the load produced a non-empty one; without it the
                    // request carries only slot keys.
                    if (!TextUtils.isEmpty(id)) {
                        jsonObject.put("id", id);
                    }
                } catch (JSONException e1) {
                    // A put failure is only printed, and execution still reaches the toString and
                    // post() below.
                    e1.printStackTrace();
                }
                // Stored in the field because post.TaskMain reads doctorSchedule, not this local.
                // For example, with only the first pair set the text would hold just the mms and
                // mme entries, plus id if one was loaded.
                doctorSchedule = jsonObject.toString();
                // post() checks the network itself; with no connection it only shows a toast and
                // the screen stays open.
                post();
                break;

            // Each slot case repeats the same steps: create a new dialog, show it, then attach a
            // listener whose confirm writes the padded time into that one slot. setListener runs
            // in the same click handler straight after show, before any input on the dialog can be
            // handled.
            case R.id.tv_monam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                // Hour and minute are read only when the user confirms, from the
                                // dialog held in mTimePickerDialog.
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                // Pads the hour to two digits: hour 9 becomes 09, while hour 14
                                // stays 14.
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                // Minutes get the same padding, so 9 and 5 display as 09:05 rather
                                // than 9:5.
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                // The HH:mm text, for example 08:30, is what onClick later sends
                                // under the key mms.
                                tv_monam_start.setText(shour + ":" + sminute);
                            }

                            // Cancel does nothing, so the slot keeps its previous text, whether
                            // loaded or picked.
                            @Override
                            public void negativeListener() {

                            }
                        });
                // Without break, control would fall through into the next slot's case and open a
                // second dialog.
                break;
            // Opens a picker for tv_monam_end; the confirmed time is saved under mme and loaded
            // back through getMme.
            case R.id.tv_monam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                // Hour 0 gives 00 and minute 0 gives 00, so a confirmed 0:00 shows
                                // as 00:00.
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                // Nothing compares the end with the start, so an end earlier than
                                // its start, such as start 18:00 and end 09:00, is kept and sent
                                // as picked.
                                tv_monam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_monpm_start, whose value travels under the key mas.
            case R.id.tv_monpm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_monpm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_monpm_end, saved under mae and loaded through getMae.
            case R.id.tv_monpm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_monpm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_monnight_start, saved under mes.
            case R.id.tv_monnight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                // The call is split over two lines only for width; it sets the
                                // same HH:mm text as the other cases.
                                tv_monnight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_monnight_end, saved under mee and loaded through getMee.
            case R.id.tv_monnight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_monnight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;

            // Opens a picker for tv_tusam_start, saved under tums.
            case R.id.tv_tusam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_tusam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_tusam_end, saved under tume and loaded through getTume.
            case R.id.tv_tusam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_tusam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_tuspm_start, saved under tuas.
            case R.id.tv_tuspm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_tuspm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_tuspm_end, saved under tuae.
            case R.id.tv_tuspm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_tuspm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_tusnight_start, whose value is saved under the key tus and
            // reloaded through getTus.
            case R.id.tv_tusnight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_tusnight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_tusnight_end, saved under tuee.
            case R.id.tv_tusnight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                // Picking the same slot twice just overwrites its text, so only
                                // the last confirmed time is kept.
                                tv_tusnight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wedam_start, saved under wms.
            case R.id.tv_wedam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wedam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wedam_end, saved under wme and loaded through getWme.
            case R.id.tv_wedam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wedam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wedpm_start, saved under was.
            case R.id.tv_wedpm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wedpm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wedpm_end, saved under wae.
            case R.id.tv_wedpm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wedpm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wednight_start, saved under wes.
            case R.id.tv_wednight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wednight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_wednight_end, saved under wee and loaded through getWee.
            case R.id.tv_wednight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_wednight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thuam_start, saved under thms.
            case R.id.tv_thuam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thuam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thuam_end, saved under thme.
            case R.id.tv_thuam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thuam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thupm_start, saved under thas.
            case R.id.tv_thupm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thupm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thupm_end, saved under thae and loaded through getThae.
            case R.id.tv_thupm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thupm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thunight_start, saved under thes.
            case R.id.tv_thunight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thunight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_thunight_end, saved under thee.
            case R.id.tv_thunight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_thunight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;

            // Opens a picker for tv_friam_start, saved under fms.
            case R.id.tv_friam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_friam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_friam_end, saved under fme and loaded through getFme.
            case R.id.tv_friam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_friam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_fripm_start, saved under fas.
            case R.id.tv_fripm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_fripm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_fripm_end, saved under fae.
            case R.id.tv_fripm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_fripm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_frinight_start, saved under fes.
            case R.id.tv_frinight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_frinight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_frinight_end, saved under fee and loaded through getFee.
            case R.id.tv_frinight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_frinight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satam_start, saved under sams.
            case R.id.tv_satam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satam_end, saved under same.
            case R.id.tv_satam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satpm_start, saved under saas.
            case R.id.tv_satpm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satpm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satpm_end, saved under saae and loaded through getSaae.
            case R.id.tv_satpm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satpm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satnight_start, saved under saes.
            case R.id.tv_satnight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satnight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_satnight_end, saved under saee.
            case R.id.tv_satnight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_satnight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;

            // Opens a picker for tv_sunam_start, saved under sums.
            case R.id.tv_sunam_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunam_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_sunam_end, saved under sume and loaded through getSume.
            case R.id.tv_sunam_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunam_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_sunpm_start, saved under suas.
            case R.id.tv_sunpm_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunpm_start.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_sunpm_end, saved under suae.
            case R.id.tv_sunpm_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunpm_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_sunnight_start, saved under sues.
            case R.id.tv_sunnight_start:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunnight_start
                                        .setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Opens a picker for tv_sunnight_end, the last slot, saved under suee and loaded
            // through getSuee.
            case R.id.tv_sunnight_end:
                mTimePickerDialog = new TimePickerDialog(this);
                mTimePickerDialog.showTimePickerDialog();
                mTimePickerDialog
                        .setListener(new TimePickerDialogInterface() {
                            @Override
                            public void positiveListener() {
                                int hour = mTimePickerDialog.getHour();
                                int minute = mTimePickerDialog.getMinute();
                                if (hour < 10) {
                                    shour = "0" + hour;
                                } else {
                                    shour = "" + hour;
                                }
                                if (minute < 10) {
                                    sminute = "0" + minute;
                                } else {
                                    sminute = "" + minute;
                                }
                                tv_sunnight_end.setText(shour + ":" + sminute);
                            }

                            @Override
                            public void negativeListener() {

                            }
                        });
                break;
            // Clicks from any other view registered with this listener are ignored.
            default:
                break;
        }

    }

    /**
     * These empty bodies satisfy the interface this class declares; the slot pickers get their
     * behaviour from the anonymous listeners passed to setListener.
     */
    @Override
    public void positiveListener() {

    }

    /**
     * Also empty, so a call here changes nothing.
     */
    @Override
    public void negativeListener() {

    }

    // 获取医生工作信息
    private void loadingData() {
        // Without a network nothing is requested: the slots keep the layout's initial text and id
        // stays null, so a later save carries no id.
        if (AbAppUtil.isNetworkAvailable(this)) {
            // A new helper is made for each load and is given this activity, the task and the
            // message shown while the task runs.
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Fetches the saved timetable: TaskMain stores the server result in dBean, and OnTaskDone
     * copies its fields into the 42 slot views.
     */
    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // The request uses the token stored under "token" in the application preferences, and
            // its result replaces dBean whatever it is, including null.
            dBean = MaikangyishengApplication.cRequest.get_TIME(MaikangyishengApplication.preferences.getString("token"));
            // Returns true whatever the request gives back; a failed load shows up only as a null
            // or empty dBean.
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            // Returns false and does nothing else.
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // The views are filled only when a bean came back and its toString is non-empty;
            // otherwise the slots and id stay as they were.
            if (null != dBean && !TextUtils.isEmpty(dBean.toString())) {
                // id is kept so that the save JSON can send it back under the key id.
                id = dBean.getId();
                // The getter names mirror the save keys: getMms fills the view saved as mms, and
                // so on, so loading and then saving without edits sends back the same non-empty
                // values.
                tv_monam_start.setText(dBean.getMms());
                tv_monam_end.setText(dBean.getMme());
                tv_monpm_start.setText(dBean.getMas());
                tv_monpm_end.setText(dBean.getMae());
                tv_monnight_start.setText(dBean.getMes());
                tv_monnight_end.setText(dBean.getMee());

                // The tus group is filled from getTums through getTuee, with getTus feeding the
                // night start.
                tv_tusam_start.setText(dBean.getTums());
                tv_tusam_end.setText(dBean.getTume());
                tv_tuspm_start.setText(dBean.getTuas());
                tv_tuspm_end.setText(dBean.getTuae());
                tv_tusnight_start.setText(dBean.getTus());
                tv_tusnight_end.setText(dBean.getTuee());

                // The wed group is filled from getWms through getWee.
                tv_wedam_start.setText(dBean.getWms());
                tv_wedam_end.setText(dBean.getWme());
                tv_wedpm_start.setText(dBean.getWas());
                tv_wedpm_end.setText(dBean.getWae());
                tv_wednight_start.setText(dBean.getWes());
                tv_wednight_end.setText(dBean.getWee());

                // The thu group is filled from getThms through getThee.
                tv_thuam_start.setText(dBean.getThms());
                tv_thuam_end.setText(dBean.getThme());
                tv_thupm_start.setText(dBean.getThas());
                tv_thupm_end.setText(dBean.getThae());
                tv_thunight_start.setText(dBean.getThes());
                tv_thunight_end.setText(dBean.getThee());

                // The fri group is filled from getFms through getFee.
                tv_friam_start.setText(dBean.getFms());
                tv_friam_end.setText(dBean.getFme());
                tv_fripm_start.setText(dBean.getFas());
                tv_fripm_end.setText(dBean.getFae());
                tv_frinight_start.setText(dBean.getFes());
                tv_frinight_end.setText(dBean.getFee());

                // The sat group is filled from getSams through getSaee.
                tv_satam_start.setText(dBean.getSams());
                tv_satam_end.setText(dBean.getSame());
                tv_satpm_start.setText(dBean.getSaas());
                tv_satpm_end.setText(dBean.getSaae());
                tv_satnight_start.setText(dBean.getSaes());
                tv_satnight_end.setText(dBean.getSaee());

                // The sun group is filled from getSums through getSuee, which completes all 42
                // slots.
                tv_sunam_start.setText(dBean.getSums());
                tv_sunam_end.setText(dBean.getSume());
                tv_sunpm_start.setText(dBean.getSuas());
                tv_sunpm_end.setText(dBean.getSuae());
                tv_sunnight_start.setText(dBean.getSues());
                tv_sunnight_end.setText(dBean.getSuee());
            }
            // Returns true whether or not any view was filled.
            return true;
        }
    }

    // 保存医生工作时间
    private void post() {
        // Same network guard as loadingData: without a connection nothing is sent and the screen
        // stays open with its current slot text.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // A new post task is passed in; it reads doctorSchedule, which onClick assigned just
            // before calling here.
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Sends the schedule: TaskMain stores the raw reply text in json, and OnTaskDone interprets
     * it.
     */
    class post implements ThreadWithProgressDialogTask {
        /**
         * Raw reply, assigned by TaskMain and read by OnTaskDone; it is null until TaskMain runs.
         */
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the stored token together with the doctorSchedule JSON text; the reply string
            // is kept unparsed until OnTaskDone.
            json = MaikangyishengApplication.cRequest.post_TIME(MaikangyishengApplication.preferences.getString("token"), doctorSchedule);
            // Returns true regardless of the reply; OnTaskDone decides what the user sees.
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply is reported as no data, and the screen stays open.
                if (null != json && !json.equals("")) {
                    // message is read before the code check so that it is ready for the failure
                    // toast.
                    String message = new JSONObject(json).optString("message");
                    // Only code "201" counts as success, and optString turns a numeric 201 into
                    // the same text. A reply with code 201 finishes the screen; one with code 200
                    // shows its message and stays.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        showToast("保存成功");
                        // Finishes the enclosing activity through SetworktimeActivity.this,
                        // because this here is the task object.
                        SetworktimeActivity.this.finish();
                    } else {
                        // Any code other than 201 shows the server's message, and the user's edits
                        // stay on screen.
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // A reply that is not a JSON object ends up here: the error is only printed, no
                // toast appears and the screen stays open.
                e.printStackTrace();
            }
            // Returns true on every path, including the parse failure above.
            return true;
        }
    }
}
