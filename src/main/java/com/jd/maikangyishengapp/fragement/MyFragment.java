/*
 * Drives a personal page: it inflates the fragment_my layout, looks up its rows and badge views,
 * and sends every registered tap through one onClick switch. Each tap either opens another
 * activity, starts a customer-service chat, or shows a share dialog that posts a web page link to
 * WeChat. On each resume it queues two network tasks on the shared AbTaskQueue: one fills the
 * avatar, name and sex icon, the other sets five count badges. Both tasks are built into the same
 * item1 field just before being queued, and each keeps its raw response in its own field, json or
 * ajson, between its get() and update() steps.
 */
package com.jd.maikangyishengapp.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.BulletineditorActivity;
import com.jd.maikangyishengapp.activity.CommodityorderActivity;
import com.jd.maikangyishengapp.activity.DoorConsultationActivity;
import com.jd.maikangyishengapp.activity.DoorExpertActivity;
import com.jd.maikangyishengapp.activity.FeedbackActivity;
import com.jd.maikangyishengapp.activity.IntegralActivity;
import com.jd.maikangyishengapp.activity.MycaseActivity;
import com.jd.maikangyishengapp.activity.MycollectionActivity;
import com.jd.maikangyishengapp.activity.MyfollowActivity;
import com.jd.maikangyishengapp.activity.MyinformationActivity;
import com.jd.maikangyishengapp.activity.MymessageActivity;
import com.jd.maikangyishengapp.activity.MypostActivity;
import com.jd.maikangyishengapp.activity.MyreservationActivity;
import com.jd.maikangyishengapp.activity.MywalletActivity;
import com.jd.maikangyishengapp.activity.NoticeviewActivity;
import com.jd.maikangyishengapp.activity.OrderActivity;
import com.jd.maikangyishengapp.activity.SetupActivity;
import com.jd.maikangyishengapp.activity.VideoActivity;
import com.jd.maikangyishengapp.bean.PersonalinformationBean;
import com.jd.maikangyishengapp.dialog.WeChatShareDialog;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbPullListView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_appointment, ll_follow, ll_case, ll_card;
    /**
     * Clickable rows. ll_comment, ll_shoppayment, ll_shopywc, ll_shoptk and ll_release are
     * declared as RelativeLayout despite their prefix, so their casts in initViews must stay
     * RelativeLayout.
     */
    private RelativeLayout rl_video, rl_setup, rl_mymall,rl_feedback, rl_mywallet, rl_integral, rl_invitation,ll_comment,rl_customerservice,ll_shoppayment,rl_myshopoder,ll_shopywc,ll_shoptk,rl_dsh,rl_collection,rl_see,rl_smzx,rl_smfw,ll_release;
    private AbPullListView lv_main;
    private RoundImageView iv_headportrait;
    /**
     * Badge views set by notice(): spdfk_num from scA, spdsh_num from scB, sptk_num from scC,
     * smfw_num from sumRS, and order_num from the sum of csA, csB and csC.
     */
    private TextView tv_name,spdfk_num,spdsh_num,sptk_num,smfw_num,order_num;
    private ImageView iv_sex;
    /**
     * Taken from AbTaskQueue.getInstance() in onCreateView and null before that, so loadData and
     * getnotice depend on onCreateView having run first.
     */
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * Shared by both requests: getRefreshData and notice each overwrite it with a new task just
     * before it is queued.
     */
    AbTaskItem item1;
    /**
     * json holds the raw profile response and ajson the raw counts response, each written in a
     * task's get() and read in its update().
     */
    private String json,ajson;
    /**
     * Replaced by each parsed profile response; it is set even when the toast for a null bean
     * follows.
     */
    private PersonalinformationBean dBean;
    /**
     * Created in onCreateView and used by share2weixin for both the install check and sending.
     */
    private IWXAPI api;
    /**
     * Static, so one options object is shared by every instance; memory and disk caching let the
     * avatar, reloaded on every resume, be served from cache.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()// 创建一个DisplayImageOptions对象
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into v before initViews, which resolves every widget by id; the
        // method then returns super.onCreateView rather than v directly.
        v = inflater.inflate(R.layout.fragment_my, container, false);
        mAbTaskQueue = AbTaskQueue.getInstance();
        // The same app id is passed to createWXAPI and to registerApp.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown while
     * the view is created.
     */
    @Override
    protected void initViews() {
        ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        rl_setup = (RelativeLayout) findViewById(R.id.rl_setup);
        rl_mymall = (RelativeLayout) findViewById(R.id.rl_mymall);
        iv_headportrait = (RoundImageView) findViewById(R.id.iv_headportrait);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        rl_mywallet = (RelativeLayout) findViewById(R.id.rl_mywallet);
        rl_integral = (RelativeLayout) findViewById(R.id.rl_integral);
        rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
        lv_main = (AbPullListView) findViewById(R.id.lv_main);
        ll_comment = (RelativeLayout) findViewById(R.id.ll_comment);
        rl_customerservice = (RelativeLayout) findViewById(R.id.rl_customerservice);
        ll_shoppayment = (RelativeLayout) findViewById(R.id.ll_shoppayment);
        rl_myshopoder = (RelativeLayout) findViewById(R.id.rl_myshopoder);
        ll_shopywc = (RelativeLayout) findViewById(R.id.ll_shopywc);
        ll_shoptk = (RelativeLayout) findViewById(R.id.ll_shoptk);
        rl_dsh = (RelativeLayout) findViewById(R.id.rl_dsh);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        rl_smzx = (RelativeLayout) findViewById(R.id.rl_smzx);
        rl_smfw = (RelativeLayout) findViewById(R.id.rl_smfw);
        ll_release = (RelativeLayout) findViewById(R.id.ll_release);
        rl_see = (RelativeLayout) findViewById(R.id.rl_see);
        spdfk_num = (TextView) findViewById(R.id.spdfk_num);
        spdsh_num = (TextView) findViewById(R.id.spdsh_num);
        sptk_num = (TextView) findViewById(R.id.sptk_num);
        smfw_num = (TextView) findViewById(R.id.smfw_num);
        order_num = (TextView) findViewById(R.id.order_num);
        // initEvents runs only after every field above is assigned; calling it earlier would
        // dereference null fields.
        initEvents();
    }

    @Override
    protected void initEvents() {
        ll_appointment.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_case.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        rl_setup.setOnClickListener(this);
        rl_mymall.setOnClickListener(this);
        iv_headportrait.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_mywallet.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_invitation.setOnClickListener(this);
        // The embedded list gets no click listener; pull-to-refresh is switched off and it is made
        // non-focusable, and data for this page is fetched from onResume instead.
        lv_main.setPullRefreshEnable(false);
        lv_main.setFocusable(false);
        ll_comment.setOnClickListener(this);
        rl_customerservice.setOnClickListener(this);
        ll_shoppayment.setOnClickListener(this);
        rl_myshopoder.setOnClickListener(this);
        ll_shopywc.setOnClickListener(this);
        ll_shoptk.setOnClickListener(this);
        rl_dsh.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_smzx.setOnClickListener(this);
        rl_smfw.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        rl_see.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    /**
     * Dispatches on the tapped view's id. Most cases start an activity with no extras, and any id
     * not listed falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_invitation:
                // The dialog's window is changed before show(): gravity bottom, decor padding
                // removed and width MATCH_PARENT, so it spans the full width along the bottom
                // edge.
                final WeChatShareDialog weChatShareDialog = new WeChatShareDialog(getActivity());
                Window window = weChatShareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                // Every callback dismisses the dialog first. onQuit shares to the WeChat timeline
                // scene, onLogoff shares with scene 0, and onCancel only closes.
                weChatShareDialog.setListener(new WeChatShareDialog.QuitListener() {
                    @Override
                    public void onQuit() {
                        weChatShareDialog.dismiss();
                        share2weixin(SendMessageToWX.Req.WXSceneTimeline);
                    }
                    @Override
                    public void onLogoff() {
                        weChatShareDialog.dismiss();
                        // 0 is the value of SendMessageToWX.Req.WXSceneSession in the WeChat SDK,
                        // which sends to a chat rather than the timeline.
                        share2weixin(0);
                    }

                    @Override
                    public void onCancel() {
                        weChatShareDialog.dismiss();
                    }
                });
                weChatShareDialog.show();
                break;
            case R.id.iv_headportrait:
                startActivity(new Intent(getActivity(), MyinformationActivity.class));
                break;
            case R.id.ll_case:
                startActivity(new Intent(getActivity(), MycaseActivity.class));
                break;
            case R.id.ll_appointment:
                Intent mIntent = new Intent(getActivity(), MyreservationActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_feedback:
                Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.rl_customerservice:
                // 启动客服
                CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
                // The service info carries only a nickname; the chat is opened with the given
                // service id and the title "小秘书", and no activity is started directly by this
                // fragment.
                CSCustomServiceInfo csInfo = builder.nickName("融云").build();
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "小秘书", csInfo);
                break;
            case R.id.rl_video:
                Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
                startActivity(videoIntent);
                break;
            case R.id.rl_setup:
                Intent setupIntent = new Intent(getActivity(), SetupActivity.class);
                startActivity(setupIntent);
                break;
            case R.id.rl_smfw:
                Intent myIntent = new Intent(getActivity(), DoorExpertActivity.class);
                startActivity(myIntent);
                break;
            case R.id.ll_follow:
                Intent followIntent = new Intent(getActivity(), MyfollowActivity.class);
                startActivity(followIntent);
                break;
            case R.id.ll_card:
                Intent cardIntent = new Intent(getActivity(), MypostActivity.class);
                startActivity(cardIntent);
                break;
            case R.id.ll_release:
                Intent mIntent1 = new Intent(getActivity(), BulletineditorActivity.class);
                startActivity(mIntent1);
                break;
            case R.id.rl_see:
                Intent seeIntent = new Intent(getActivity(), NoticeviewActivity.class);
                startActivity(seeIntent);
                break;
            case R.id.ll_comment:
                Intent commentIntent = new Intent(getActivity(), MymessageActivity.class);
                startActivity(commentIntent);
                break;
            // The five order entries all open CommodityorderActivity and differ only in the "type"
            // extra: a single space here, and "0", "1", "3" or "4" for the other four. The strings
            // are passed as they are.
            case R.id.rl_myshopoder:
                Intent shopIntent = new Intent(getActivity(), CommodityorderActivity.class);
                shopIntent.putExtra("type", " ");
                startActivity(shopIntent);
                break;
            case R.id.ll_shoppayment:
                Intent shopfkIntent = new Intent(getActivity(), CommodityorderActivity.class);
                shopfkIntent.putExtra("type", "0");
                startActivity(shopfkIntent);
                break;
            case R.id.rl_dsh:
                Intent dshIntent = new Intent(getActivity(), CommodityorderActivity.class);
                dshIntent.putExtra("type", "1");
                startActivity(dshIntent);
                break;
            case R.id.ll_shopywc:
                Intent ywcIntent = new Intent(getActivity(), CommodityorderActivity.class);
                ywcIntent.putExtra("type", "3");
                startActivity(ywcIntent);
                break;
            case R.id.ll_shoptk:
                Intent shoptkIntent = new Intent(getActivity(), CommodityorderActivity.class);
                shoptkIntent.putExtra("type", "4");
                startActivity(shoptkIntent);
                break;
            case R.id.rl_mymall:
                Intent mymallIntent = new Intent(getActivity(), OrderActivity.class);
                startActivity(mymallIntent);
                break;
            case R.id.rl_smzx:
                Intent smzxIntent = new Intent(getActivity(), DoorConsultationActivity.class);
                startActivity(smzxIntent);
                break;
            case R.id.rl_integral:
                Intent intergralIntent = new Intent(getActivity(), IntegralActivity.class);
                startActivity(intergralIntent);
                break;
            case R.id.rl_collection:
                Intent collectionIntent = new Intent(getActivity(), MycollectionActivity.class);
                startActivity(collectionIntent);
                break;
            case R.id.rl_mywallet:
                Intent mywallet = new Intent(getActivity(), MywalletActivity.class);
                startActivity(mywallet);
                break;
            default:
                break;
        }
    }
    /**
     * Shares a web page link for the current doctor in the WeChat scene given by flag. If the
     * WeChat app is not installed it only shows a toast and sends nothing.
     */
    private void share2weixin(int flag) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // The link ends with the doctorId saved in preferences, and both title and description
            // embed the saved doctorname.
            webpage.webpageUrl = "http://www.clinic-share.example/indexwx/"+MaikangyishengApplication.preferences.getString("doctorId");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "安和好中医："+MaikangyishengApplication.preferences.getString("doctorname");
            msg.description = "通过【安和之路】微信公众号直接关注中医专家"+MaikangyishengApplication.preferences.getString("doctorname")+"，并发起咨询、预约、私人定制等相关的中医服务。";
            // The logo thumbnail is decoded again on every share.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.img_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            api.sendReq(req);
        }
    }

    /**
     * Runs the profile request only when the network is available; offline it shows a toast and
     * the header keeps what it showed. getRefreshData must run first, because execute receives
     * whatever item1 holds at that moment.
     */
    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            getRefreshData();
            mAbTaskQueue.execute(item1);
        } else {
             showToast("亲，请检查您的网络设置");
        }
    }
    /**
     * Builds but does not queue the profile task: get() calls get_DATA with the saved token into
     * json, and update() fills the header from it.
     */
    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                json = MaikangyishengApplication.cRequest.get_DATA(MaikangyishengApplication.preferences.getString("token"));
            }

            @Override
            public void update() {
                try {
                    // A null or empty response shows the no-data toast; otherwise only code "200"
                    // counts as success, and any other code shows the server's message.
                    if (json != null && !json.equals("")) {
                        // The body is parsed once per field. optString returns an empty string for
                        // a missing key, so a missing code fails the "200" test.
                        String message = new JSONObject(json).optString("message");
                        String code = new JSONObject(json).optString("code");
                        String data = new JSONObject(json).optString("data");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            // Gson maps the data string onto PersonalinformationBean; a null
                            // result, for example from an empty data string, shows the no-data
                            // toast and leaves the views untouched.
                            dBean = gson.fromJson(data, PersonalinformationBean.class);
                            if (dBean == null) {
                                showToast("亲，没有数据哦");
                                return;
                            }
                            if (dBean.getImg() != null) {
                                // Each backslash in the stored path becomes two forward slashes
                                // before being appended to the image server base, so img\a.png is
                                // requested as img//a.png. With no path the old avatar stays.
                                ImageLoader.getInstance().displayImage(
                                        "http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\", "//"), iv_headportrait,
                                        mOptions);
                            }
                            tv_name.setText(dBean.getName());
                            // Only the string "0" selects the woman icon; any other value,
                            // including a null sex, shows the man icon.
                            if ("0".equals(dBean.getSex())) {
                                iv_sex.setImageResource(R.drawable.icon_woman);
                            } else {
                                iv_sex.setImageResource(R.drawable.icon_man);
                            }
                        } else {
                            showToast(message);
                        }
                    } else {
                        showToast("亲，没有数据哦");
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; no toast is shown and the views keep their
                    // previous content.
                    e.printStackTrace();
                }
            }
        };
    }

    // 获取通知信息
    private void getnotice() {
        // Same shape as loadData but for the badge counts: notice() replaces item1 and that new
        // item is queued. The profile task queued just before is unaffected, since execute already
        // received its reference.
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            notice();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Builds the counts task: get() calls get_NUMBER with the saved token into ajson, and update()
     * sets the badges.
     */
    private void notice() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void get() {
                ajson = MaikangyishengApplication.cRequest.get_NUMBER(MaikangyishengApplication.preferences
                        .getString("token"));
            }

            @Override
            public void update() {
                try {
                    if (ajson != null && !ajson.equals("")) {
                        String code = new JSONObject(ajson).optString("code");
                        // When the response is null, empty, or has a code other than "200",
                        // nothing is changed and no toast is shown, so the badges keep what they
                        // displayed after the previous resume.
                        if (code.equals("200")) {
                            String data = new JSONObject(ajson).optString("data");
                            // The scA, scB, scC and sumRS counts arrive as strings. They and the
                            // csA to csC counts are read with optInt, which yields 0 when the key
                            // is absent.
                            int scAcount = new JSONObject(data).optInt("scA");
                            // Every badge follows one rule. 0 hides the view with INVISIBLE, which
                            // keeps its space in the layout; 1 to 99 shows the number; 100 or
                            // more, and any negative value, shows "...". For example scA 42 shows
                            // "42" and scA 150 shows "...".
                            if (scAcount == 0) {
                                spdfk_num.setVisibility(View.INVISIBLE);
                            } else if (scAcount <= 0 || scAcount >= 100) {
                                spdfk_num.setVisibility(View.VISIBLE);
                                spdfk_num.setText("...");
                            } else {
                                spdfk_num.setVisibility(View.VISIBLE);
                                spdfk_num.setText(String.valueOf(scAcount));
                            }
                            // scB feeds spdsh_num under the same rule.
                            int scBcount = new JSONObject(data).optInt("scB");
                            if (scBcount == 0) {
                                spdsh_num.setVisibility(View.INVISIBLE);
                            } else if (scBcount <= 0 || scBcount >= 100) {
                                spdsh_num.setVisibility(View.VISIBLE);
                                spdsh_num.setText("...");
                            } else {
                                spdsh_num.setVisibility(View.VISIBLE);
                                spdsh_num.setText(String.valueOf(scBcount));
                            }
                            // scC feeds sptk_num under the same rule.
                            int scCcount = new JSONObject(data).optInt("scC");
                            if (scCcount == 0) {
                                sptk_num.setVisibility(View.INVISIBLE);
                            } else if (scCcount <= 0 || scCcount >= 100) {
                                sptk_num.setVisibility(View.VISIBLE);
                                sptk_num.setText("...");
                            } else {
                                sptk_num.setVisibility(View.VISIBLE);
                                sptk_num.setText(String.valueOf(scCcount));
                            }
                            // sumRS feeds smfw_num under the same rule.
                            int sumRScount = new JSONObject(data).optInt("sumRS");
                            if (sumRScount == 0) {
                                smfw_num.setVisibility(View.INVISIBLE);
                            } else if (sumRScount <= 0 || sumRScount >= 100) {
                                smfw_num.setVisibility(View.VISIBLE);
                                smfw_num.setText("...");
                            } else {
                                smfw_num.setVisibility(View.VISIBLE);
                                smfw_num.setText(String.valueOf(sumRScount));
                            }

                            int csAcount = new JSONObject(data).optInt("csA");
                            int csBcount = new JSONObject(data).optInt("csB");
                            int csCcount = new JSONObject(data).optInt("csC");
                            // The order badge shows the total of the three counts under the same
                            // rule: csA 40, csB 50 and csC 20 give 110, which shows "...".
                            int sum = csAcount + csBcount + csCcount;
                            if (sum == 0) {
                                order_num.setVisibility(View.INVISIBLE);
                            } else if (sum <= 0 || sum >= 100) {
                                order_num.setVisibility(View.VISIBLE);
                                order_num.setText("...");
                            } else {
                                order_num.setVisibility(View.VISIBLE);
                                order_num.setText(String.valueOf(sum));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If data is not a JSON object, new JSONObject(data) throws after any badges
                    // already set, so earlier badges show new values while later ones keep old
                    // ones.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Both requests are queued on every resume, the first after onCreateView and each return from
     * an activity opened here, so the header and badges are fetched again each time. They are
     * issued before super.onResume().
     */
    @Override
    public void onResume() {
        loadData();
        getnotice();
        super.onResume();
    }
}
