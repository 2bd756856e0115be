/*
 * Shows a doctor's name, portrait, reservation, case and follow-up counts, a grid of videos, and
 * two badges for unread notices and summed project counts, and sends taps on its tiles to other
 * screens. Each onResume starts three background fetches through the shared task queue. Each
 * builder method puts a fresh AbTaskItem in item1: its get stores a response in a field, and its
 * update reads that field to fill the views. The main fetch also saves the doctor's name and id,
 * which the WeChat share reads back to build its link and title. When a portrait is present, the
 * main fetch also connects the RongIM client with a stored token.
 */
package com.jd.maikangyishengapp.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.ApprenticeActivity;
import com.jd.maikangyishengapp.activity.CanonActivity;
import com.jd.maikangyishengapp.activity.CollegeActivity;
import com.jd.maikangyishengapp.activity.CommunityActivity;
import com.jd.maikangyishengapp.activity.MycaseActivity;
import com.jd.maikangyishengapp.activity.MyfollowActivity;
import com.jd.maikangyishengapp.activity.MyreservationActivity;
import com.jd.maikangyishengapp.activity.NoticeActivity;
import com.jd.maikangyishengapp.activity.OrderActivity;
import com.jd.maikangyishengapp.activity.PatientmanagementActivity;
import com.jd.maikangyishengapp.activity.PatientvisitActivity;
import com.jd.maikangyishengapp.activity.ProjectmanagementActivity;
import com.jd.maikangyishengapp.activity.SetupActivity;
import com.jd.maikangyishengapp.activity.TechnicalallianceActivity;
import com.jd.maikangyishengapp.activity.VideoplayActivity;
import com.jd.maikangyishengapp.adapter.ViedoGridviewAdapter;
import com.jd.maikangyishengapp.bean.UserBean;
import com.jd.maikangyishengapp.bean.VideoBean;
import com.jd.maikangyishengapp.dialog.WeChatShareDialog;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.DragPointView;
import com.jd.maikangyishengapp.view.MkGridView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tile and tab and as the item listener for the video grid,
 * so onClick and onItemClick dispatch on the view id.
 */
public class MainFragment  extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Header tabs. The first three open the reservation, case and follow-up lists, and the fourth
     * opens the WeChat share dialog.
     */
    private RelativeLayout ll_tab1,ll_tab2,ll_tab3,ll_tab4;
    private RoundImageView iv_headportrait;//头像
    private TextView tv_name,//姓名
            tv_reservationnumber,//预约数字
            tv_casesnumber,//病例数字
            tv_flownumber;//跟进数字
    private RelativeLayout rl_setup;

    private LinearLayout ll_Canon, ll_college, ll_community, ll_notice;
    private RelativeLayout rl_projectcollection, rl_ranking, rl_expertvideo, rl_diary, rl_palace, rl_prvivatedoctor, rl_medicine;
    private MkGridView gv_video;


    /**
     * WeChat API handle, created and registered in onCreateView; share2weixin calls it directly.
     */
    private IWXAPI api;
    /**
     * Badges: mUnreadNumView shows the unread notice count and project_num shows the summed order
     * counts.
     */
    private DragPointView mUnreadNumView,project_num;
    /**
     * Raw JSON responses of the notice and order requests, written by get and parsed by the
     * matching update.
     */
    private String  json,ajson;

    /**
     * A single task slot reused by all three fetches. Each builder overwrites it, so a builder
     * must be followed directly by execute, as the get wrappers do, or a different task would run.
     */
    AbTaskItem item1;
    private AbTaskQueue mAbTaskQueue = null;
    private ViedoGridviewAdapter videodapter;

    /**
     * Backs the grid adapter. onItemClick indexes into it by grid position, so it must be the same
     * list the adapter was given.
     */
    private List<VideoBean> videolist = new ArrayList<>();//视频list


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          // The inflated layout is stored in v before initViews looks up its child views; the view
          // handed back to the framework comes from the base class.
          v = inflater.inflate(R.layout.fragment_main,container,false);//关联布局文件
        mAbTaskQueue = AbTaskQueue.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // initViews binds the views and then calls initEvents, so every listener is attached
        // before this method returns.
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        ll_Canon = (LinearLayout) findViewById(R.id.ll_Canon);//领航者风采
        ll_college = (LinearLayout) findViewById(R.id.ll_college);//大学堂
        ll_community = (LinearLayout) findViewById(R.id.ll_community);//社区
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);//通知
        rl_projectcollection = (RelativeLayout) findViewById(R.id.rl_projectcollection);//项目成交
        rl_ranking = (RelativeLayout) findViewById(R.id.rl_ranking);//排行榜
        rl_expertvideo = (RelativeLayout) findViewById(R.id.rl_expertvideo);//专家讲坛
        rl_diary = (RelativeLayout) findViewById(R.id.rl_diary);//病历日记
        rl_palace = (RelativeLayout) findViewById(R.id.rl_palace);//先师宫
        rl_prvivatedoctor = (RelativeLayout) findViewById(R.id.rl_prvivatedoctor);//私人医生
        rl_medicine = (RelativeLayout) findViewById(R.id.rl_medicine);//技术联盟


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_reservationnumber = (TextView) findViewById(R.id.tv_reservationnumber);
        tv_casesnumber = (TextView) findViewById(R.id.tv_casesnumber);
        tv_flownumber = (TextView) findViewById(R.id.tv_flownumber);
        iv_headportrait = (RoundImageView) findViewById(R.id.iv_headportrait);
        rl_setup = (RelativeLayout) findViewById(R.id.rl_setup);
        ll_tab1 = (RelativeLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (RelativeLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (RelativeLayout) findViewById(R.id.ll_tab3);
        ll_tab4 = (RelativeLayout) findViewById(R.id.ll_tab4);
        gv_video = (MkGridView) findViewById(R.id.gv_video);

        // The unread badge has the layout id seal_num, which does not match the field name.
        mUnreadNumView = (DragPointView) findViewById(R.id.seal_num);
        project_num = (DragPointView) findViewById(R.id.project_num);
       initEvents();
    }

    @Override
    protected void initEvents() {
        ll_Canon.setOnClickListener(this);
        ll_college.setOnClickListener(this);
        ll_community.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        rl_projectcollection.setOnClickListener(this);
        rl_ranking.setOnClickListener(this);
        rl_expertvideo.setOnClickListener(this);
        rl_diary.setOnClickListener(this);
        rl_palace.setOnClickListener(this);
        rl_prvivatedoctor.setOnClickListener(this);
        rl_medicine.setOnClickListener(this);

        rl_setup.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_tab4.setOnClickListener(this);
        iv_headportrait.setOnClickListener(this);
        // The grid uses an item listener rather than a click listener, so taps on its cells go to
        // onItemClick.
        gv_video.setOnItemClickListener(this);
    }

    @Override
    protected void initActions() {

    }
    /**
     * Shared by every instance. Portraits are cached in memory and on disk, so redisplaying the
     * same URL on each resume can be served from the cache.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                Intent intent12 = new Intent(getActivity(), MyreservationActivity.class);
                startActivity(intent12);
                break;
            case R.id.ll_tab2:
                Intent intent13 = new Intent(getActivity(), MycaseActivity.class);
                startActivity(intent13);
                break;

            case R.id.ll_tab3:
                Intent intent14 = new Intent(getActivity(), MyfollowActivity.class);
                startActivity(intent14);
                break;
            case R.id.ll_tab4:

                // The dialog's three callbacks lead to two share targets: onQuit sends scene 1
                // (WeChat timeline), onLogoff sends scene 0 (a chat session), and onCancel only
                // closes the dialog.
                final WeChatShareDialog weChatShareDialog = new WeChatShareDialog(getActivity());
                Window window = weChatShareDialog.getWindow();
                // Anchors the dialog to the bottom edge, removes the decor padding and stretches
                // it to full width.
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                weChatShareDialog.setListener(new WeChatShareDialog.QuitListener() {
                    @Override
                    public void onQuit() {
                        weChatShareDialog.dismiss();
                        share2weixin(1);
                    }

                    @Override
                    public void onLogoff() {
                        weChatShareDialog.dismiss();
                        share2weixin(0);


                    }
                    @Override
                    public void onCancel() {
                        weChatShareDialog.dismiss();

                    }
                });
                weChatShareDialog.show();
                break;
            case R.id.rl_setup:
                Intent intent11 = new Intent(getActivity(), SetupActivity.class);
                startActivity(intent11);
                break;
            case R.id.ll_Canon://领航者风采
                Intent intent = new Intent(getActivity(), CanonActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_college://大学堂
                Intent intent1 = new Intent(getActivity(), CollegeActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_community://社区
                Intent intent2 = new Intent(getActivity(), CommunityActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_notice://通知
                Intent intent3 = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_projectcollection://项目成交
                Intent intent4 = new Intent(getActivity(), OrderActivity.class);//进入项目成交界面
                startActivity(intent4);
                break;
            case R.id.rl_diary://病历日记
                Intent intent7 = new Intent(getActivity(), PatientmanagementActivity.class);
                startActivity(intent7);
                break;
            case R.id.rl_medicine://技术联盟
                Intent intent10 = new Intent(getActivity(), TechnicalallianceActivity.class);
                startActivity(intent10);
                break;
            case R.id.rl_ranking://排行榜
                Intent intent5 = new Intent(getActivity(), ProjectmanagementActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_palace://先师宫
                Intent intent8 = new Intent(getActivity(), ApprenticeActivity.class);
                startActivity(intent8);
                break;
            case R.id.rl_prvivatedoctor://私人医生
                Intent intent9 = new Intent(getActivity(), PatientvisitActivity.class);
                startActivity(intent9);
                break;
            // The expert lecture tile opens the same CollegeActivity as the college tile.
            case R.id.rl_expertvideo://专家讲坛
                Intent intent6 = new Intent(getActivity(), CollegeActivity.class);
                startActivity(intent6);
                break;


        }
    }
    /**
     * flag becomes the request's scene: 0 sends to a WeChat chat and 1 to the timeline. If WeChat
     * is not installed, only a toast is shown. The link, title and description use the doctorId
     * and doctorname that loaddata saved, so they reflect the last successful main fetch.
     */
    private void share2weixin(int flag) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // 初始化一个WXWebpageObject对象，填写分享的网页地址
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.share.example/indexwx/"+ MaikangyishengApplication.preferences.getString("doctorId");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title ="安和好中医："+MaikangyishengApplication.preferences.getString("doctorname");
            msg.description = "通过【安和之路】微信公众号直接关注中医专家"+MaikangyishengApplication.preferences.getString("doctorname")+"，并发起咨询、预约、私人定制等相关的中医服务。";
            // 分享缩略图
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.img_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond timestamp gives each request its own transaction tag, which WeChat
            // returns in its response.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            api.sendReq(req);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the grid's id. The position maps straight into videolist, which is the
        // list the current adapter was built from.
        switch (parent.getId()) {
            case R.id.gv_video:
                Intent intent = new Intent(getActivity(), VideoplayActivity.class);
                intent.putExtra("id", videolist.get(position).getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs the main profile fetch only when the network is available. loaddata must come first
     * because it creates the item1 that execute runs.
     */
    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {

            loaddata();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Last main response. get writes it, update reads it, and connect's success callback later
     * reads it again for the name and portrait.
     */
    private UserBean dBean;

    private void loaddata() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // The result is stored in dBean rather than returned, so update reads whatever the
                // latest get stored.
                dBean = MaikangyishengApplication.cRequest.get_MAIN(MaikangyishengApplication.preferences.getString("token"),10,0);

            }


            @Override
            public void update() {
                // A null bean, or one whose string form is empty, is treated as a lapsed login and
                // only prompts the user to log in again.
                if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {

                    // Saved so share2weixin can build the share link and title later without
                    // another request.
                    MaikangyishengApplication.preferences.saveString("doctorname", dBean.getDoctorName());
                    MaikangyishengApplication.preferences.saveString("doctorId", dBean.getDoctorId());
                    tv_name.setText(dBean.getDoctorName());
                    // Each count is joined with an empty string so setText receives text; passing
                    // an int would make TextView treat it as a resource id.
                    tv_reservationnumber.setText(dBean.getDoctorReserve() + "");
                    tv_casesnumber.setText(dBean.getDoctorCase() + "");
                    tv_flownumber.setText(dBean.getDoctorFollow() + "");

                    if (dBean.getDoctorImg() != null) {
                        ImageLoader.getInstance()
                                .displayImage("http://203.0.113.10:4001/show/" + dBean.getDoctorImg().replace("\\", "//"), iv_headportrait, mOptions);
                        // The IM connection is only made when the portrait path is non-null, and
                        // connect's success callback reads getDoctorImg again to build the user's
                        // portrait URI.
                        connect(MaikangyishengApplication.preferences.getString("rytoken"));
                    }

                    if (videolist != null && videolist.size() > 0) {
                        videolist.clear();
                    }

                    videolist = dBean.getVideoList();
                    // If the server returns no videos, the adapter is left on the cleared list and
                    // told that it changed.
                    if (videolist != null && videolist.size() > 0) {
                        // A new adapter is built over each non-empty response list, so the grid
                        // and onItemClick index the same list.
                        videodapter = new ViedoGridviewAdapter(videolist, getActivity());
                        gv_video.setAdapter(videodapter);
                    } else if (videodapter != null) {
                        videodapter.notifyDataSetChanged();
                    }

                } else {
                    showToast("请重新登录");
                }
            }

        };
    }

    /**
     * Unread notice fetch, same pattern: notice builds item1, which is then executed at once.
     */
    private void getnotice() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            notice();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void notice() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                json = MaikangyishengApplication.cRequest.get_NPTICENUMBER(MaikangyishengApplication.preferences.getString("token"));
            }


            @Override
            public void update() {
                try {
                    // The body is parsed again for each field read. An empty body or a code other
                    // than 200 leaves the badge unchanged.
                    if (json != null && !json.equals("") && new JSONObject(json).optString("code").equals("200")) {
                        String bean = new JSONObject(json).optString("data");
                        // A data value that is not numeric throws NumberFormatException, which is
                        // caught below and leaves the badge as it was.
                        int count = Integer.parseInt(bean);
                        // Badge rules: 0 hides it, 1 to 99 shows the number, and anything else,
                        // including 100 and negatives, shows an ellipsis. For example, data "7"
                        // shows 7 and "150" shows "...".
                        if (count == 0) {
                            mUnreadNumView.setVisibility(View.GONE);
                        } else if (count > 0 && count < 100) {
                            mUnreadNumView.setVisibility(View.VISIBLE);
                            mUnreadNumView.setText(String.valueOf(count));
                        } else {
                            mUnreadNumView.setVisibility(View.VISIBLE);
                            mUnreadNumView.setText("...");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        };
    }

    /**
     * Order count fetch, same pattern: order builds item1, which is then executed at once.
     */
    private void getorder() {
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            order();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void order() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                ajson = MaikangyishengApplication.cRequest.get_NUMBER(MaikangyishengApplication.preferences.getString("token"));
            }


            @Override
            public void update() {
                try {
                    // The data field is itself a JSON object. It holds three counts, csA, csB and
                    // csC, each read as a string and parsed on its own.
                    if (ajson != null && !ajson.equals("") && new JSONObject(ajson).optString("code").equals("200")) {
                        String data = new JSONObject(ajson).optString("data");
                        String csA = new JSONObject(data).optString("csA");
                        int csAcount = Integer.parseInt(csA);
                        String csB = new JSONObject(data).optString("csB");
                        int csBcount = Integer.parseInt(csB);
                        String csC = new JSONObject(data).optString("csC");
                        int csCcount = Integer.parseInt(csC);

                        // Example: csA "3", csB "5" and csC "0" give a sum of 8, shown as 8; a sum
                        // of 120 shows the ellipsis.
                        int sum=csAcount+csBcount+csCcount;


                        if (sum==0) {
                            // Unlike the notice badge, this one becomes INVISIBLE when the sum is
                            // 0, so it keeps its layout space.
                            project_num.setVisibility(View.INVISIBLE);
                        } else if (sum > 0 && sum < 100) {
                            project_num.setVisibility(View.VISIBLE);
                            project_num.setText(String.valueOf(sum));
                        } else {
                            project_num.setVisibility(View.VISIBLE);
                            project_num.setText("...");
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
    }
    /**
     * Connects the RongIM client only when running in the app's main process, whose name equals
     * the package name; other processes skip it. The token is the rytoken read from preferences by
     * the caller.
     */
    private void connect(String token) {

        if (getActivity().getApplicationInfo().packageName.equals(MaikangyishengApplication.getCurProcessName(getActivity().getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // An incorrect token is only logged.
                    Log.e("LoginActivity", "--重连");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginActivity", "--onSuccess" + userid);
                    // On success, the current IM user is set from dBean's name and portrait, and
                    // that info is attached to outgoing messages.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, dBean.getDoctorName(),
                            Uri.parse("http://203.0.113.10:4001/show/" + dBean.getDoctorImg().replace("\\", "//"))));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }
    @Override
    public void onResume() {
        getnotice();
        loadData();
        getorder();
        super.onResume();
    }
}
