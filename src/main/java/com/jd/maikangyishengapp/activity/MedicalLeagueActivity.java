/*
 * Lets the user pick doctors and members to invite into a group, then posts the picks. Two tabs
 * share one list view: type "0" loads doctors into GroupdoctorAdapter and type "1" loads members
 * into GroupuserAdapter. Each page is fetched through cRequest with the stored token, groupId,
 * limit, offset and optional search text. initActions rebuilds the first-page task item1 and the
 * load-more task item2 for the current type and runs item1; the list's load-more callback runs
 * item2. Ticks live in two id-keyed maps that outlast tab switches, searches and reloads, and the
 * confirm button turns both into a JSON array that the post task sends.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.GroupuserBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请盟员
 */
public class MedicalLeagueActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout,rl_right;
    private TextView title_name,tv_right;
    private LinearLayout ll_tab1,ll_tab2;
    private TextView tv_tab1_,tv_tab2_;
    private AbPullListView lv_main;
    private ImageView iv_image,img_no;
    private EditText edit_search;
    /**
     * groupId comes from the launching intent and is sent with every page fetch and with the final
     * post.
     */
    private String groupId;
    /**
     * groupname is sent only with the post; members holds the JSON array text built when confirm
     * is pressed.
     */
    private String groupname,members;

    private GroupuserAdapter userAdapter;
    private GroupdoctorAdapter doctorAdapter;
    /**
     * Raw page returned by the last fetch; each update() copies it into the shown list and then
     * clears it.
     */
    private List<GroupuserBean> memberlist,doctorlist;

    private AbTaskQueue mAbTaskQueue = null;
    /**
     * item1 loads the first page and item2 the next page. Every initActions call rebuilds both for
     * the current type, so they stay null until the first call.
     */
    AbTaskItem item1, item2;

    /**
     * Rows shown in each tab. Each adapter keeps a reference to one of these lists, so appending
     * here and calling notifyDataSetChanged is enough to show a new page.
     */
    private ArrayList<GroupuserBean> doctorNewsList = new ArrayList<GroupuserBean>();
    private ArrayList<GroupuserBean> memberNewsList = new ArrayList<GroupuserBean>();

    /**
     * "0" selects the doctor tab and "1" the member tab. The same string is passed to the server
     * as the list type, and any other value leaves item1 and item2 as they were.
     */
    private  String type="0";

    /**
     * Page size sent with every request, for both the first page and load more.
     */
    private int limit = 20;//初始化范围;
    /**
     * Start offset for the next load-more request. After each load it is set to the number of rows
     * held.
     */
    private int offset = 0;//初始化偏移量
    /**
     * Null or empty means the plain list request; any other text switches both tasks to the search
     * request.
     */
    private String searchcontent;

    /**
     * The ticked doctors, keyed by id, so a tick stays with the person whatever row a search or a
     * reload puts him in. Absent ids read as unchecked.
     */
    private LinkedHashMap<String, GroupuserBean> SelectdoctorState = new LinkedHashMap<String, GroupuserBean>();

    /**
     * The ticked members, keyed by id.
     */
    private LinkedHashMap<String, GroupuserBean> SelectmemberState = new LinkedHashMap<String, GroupuserBean>();
    
    /**
     * Snapshots of the two maps, taken when confirm is pressed. They are rebuilt each time, so a
     * row unticked before confirming is dropped.
     */
    private ArrayList<GroupuserBean> seletcmemberlist=new ArrayList<GroupuserBean>();
    private ArrayList<GroupuserBean> seletcdoctorlist=new ArrayList<GroupuserBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must exist before initViews, because initViews ends in initEvents and
        // initActions, which execute item1 on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_medicalleague);

        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("邀请盟员");

        rl_right=(RelativeLayout)findViewById(R.id.rl_right);
        tv_right=(TextView)findViewById(R.id.tv_right);
        tv_right.setText("确定");

        ll_tab1=(LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2=(LinearLayout) findViewById(R.id.ll_tab2);
        tv_tab1_=(TextView) findViewById(R.id.tv_tab1_);
        tv_tab2_=(TextView) findViewById(R.id.tv_tab2_);

        img_no=(ImageView)findViewById(R.id.img_no);

        lv_main=(AbPullListView) findViewById(R.id.lv_main);
        iv_image=(ImageView)findViewById(R.id.iv_image);
        groupId=getIntent().getStringExtra("groupId");
        groupname=getIntent().getStringExtra("groupname");

        edit_search=(EditText)findViewById(R.id.edit_search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    
                    // A null Editable reads as empty, which means the unfiltered list. The search
                    // reloads the first page of the current tab only.
                    searchcontent=edit_search.getText()==null?"":edit_search.getText().toString();
                    initActions();
                    return true;
                }
                return false;
            }
        });

        initEvents();
    }

    @Override
    protected void initEvents() {
        //关闭下拉刷新
        lv_main.setPullRefreshEnable(false);

        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        iv_image.setOnClickListener(this);

        initActions();
    }

    @Override
    protected void initActions() {
        // Offline, nothing is rebuilt or loaded and the old rows stay on screen.
        if (AbAppUtil.isNetworkAvailable(this)) {
            //加载列表数据
            //下拉刷新
            refreshListView();
            //ListView 刷新
            getRefreshData();
            // Both tasks must be built before item1 runs. item2 is not run here; it waits for the
            // list's load-more callback.
            getMoreList();
            mAbTaskQueue.execute(item1);
        }else{
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                // Switching tabs goes through setTitleBg, which reloads the first page for the new
                // type; the ticks in both maps are kept.
                type="0";
                setTitleBg(type);
                break;
            case R.id.ll_tab2:
                type="1";
                setTitleBg(type);
                break;
            case R.id.back_layout:
                // Leaves without posting; the ticks are held only by this activity and go with it.
                finish();
                break;
            case R.id.rl_right:
                // Refresh both snapshots from the maps right before building the payload, so ticks
                // made on either tab and under any search are sent.
                setdoctorCheck();
                setmemberCheck();

                    JSONObject todojson=new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                // Members go into the array first, then doctors. For example, one ticked member
                // and two ticked doctors give a three-object array with the member at index 0;
                // with nothing ticked the array is empty and "[]" is still posted.
                if (seletcmemberlist.size()>0){
                    for (int j=0;j<seletcmemberlist.size();j++){
                        try {
                            // Each object carries id, memberType taken from the bean's type, and
                            // ryid. A JSONException skips only that one entry.
                            JSONObject jsonObject =new JSONObject();
                            jsonObject.put("id",seletcmemberlist.get(j).getId());
                            jsonObject.put("memberType",seletcmemberlist.get(j).getType());
                            jsonObject.put("ryid",seletcmemberlist.get(j).getRyid());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (seletcdoctorlist.size()>0){
                    for (int j=0;j<seletcdoctorlist.size();j++){
                        try {
                            JSONObject jsonObject =new JSONObject();
                            jsonObject.put("id",seletcdoctorlist.get(j).getId());
                            jsonObject.put("memberType",seletcdoctorlist.get(j).getType());
                            jsonObject.put("ryid",seletcdoctorlist.get(j).getRyid());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stored in a field because the post task reads members when it runs.
                members=jsonArray.toString();
                
                post();
                break;
            case R.id.iv_image:
                // Tapping the search icon does the same as the keyboard search action.
                searchcontent=edit_search.getText()==null?"":edit_search.getText().toString();
                initActions();
            default:
                break;
        }
    }

    private void refreshListView() {
        //设置下拉刷新，与加载更多的监听
        lv_main.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                mAbTaskQueue.execute(item1);
            }

            @Override
            public void onLoadMore() {
                mAbTaskQueue.execute(item2);
            }
        });
    }

    private void getRefreshData() {
        //设置刷新
        if (type.equals("0")){
            item1 = new AbTaskItem();
            item1.listener = new AbTaskListener() {

                @Override
                public void get() {
                    if (TextUtils.isEmpty(searchcontent)){
                        // The first page starts at offset 0, whatever offset holds from earlier
                        // loads.
                        doctorlist = MaikangyishengApplication.cRequest.get_GROUPUSER(MaikangyishengApplication.preferences.getString("token"), type,limit,0,groupId);
                    }else{
                        doctorlist = MaikangyishengApplication.cRequest.get_GROUPSEARH(MaikangyishengApplication.preferences.getString("token"), type,limit,0,searchcontent,groupId);
                    }
                }

                @Override
                public void update() {
                    // Cleared before the check, so an empty result empties the tab and shows the
                    // img_no placeholder instead of keeping old rows.
                    doctorNewsList.clear();
                    if (doctorlist != null&&doctorlist.size()>0) {
                        img_no.setVisibility(View.GONE);
                        doctorNewsList.addAll(doctorlist);
                        // For example, a 20-row first page sets offset to 20 for the next
                        // load-more.
                        offset = doctorlist.size();
                        // The rows were copied into doctorNewsList, so clearing the raw page does
                        // not touch the shown list.
                        doctorlist.clear();
                    }else{
                        img_no.setVisibility(View.VISIBLE);
                    }
                    // A fresh adapter on every refresh, wrapping the same doctorNewsList that load
                    // more appends to.
                    doctorAdapter = new GroupdoctorAdapter(doctorNewsList, MedicalLeagueActivity.this);
                    lv_main.setAdapter(doctorAdapter);
                    lv_main.stopRefresh();
                }
            };
        }else if(type.equals("1")){
            // Same flow as the doctor branch, filling memberlist and memberNewsList and binding
            // GroupuserAdapter.
            item1 = new AbTaskItem();
            item1.listener = new AbTaskListener() {

                @Override
                public void get() {
                    if (TextUtils.isEmpty(searchcontent)){
                        memberlist = MaikangyishengApplication.cRequest.get_GROUPUSER(MaikangyishengApplication.preferences.getString("token"), type,limit,0,groupId);
                    }else{
                        memberlist = MaikangyishengApplication.cRequest.get_GROUPSEARH(MaikangyishengApplication.preferences.getString("token"), type,limit,0,searchcontent,groupId);
                    }
                }

                @Override
                public void update() {
                    memberNewsList.clear();
                    if (memberlist != null&&memberlist.size()>0) {
                        img_no.setVisibility(View.GONE);
                        memberNewsList.addAll(memberlist);
                        offset = memberlist.size();
                        memberlist.clear();
                    }else{
                        img_no.setVisibility(View.VISIBLE);
                    }
                    userAdapter = new GroupuserAdapter(memberNewsList, MedicalLeagueActivity.this);
                    lv_main.setAdapter(userAdapter);
                    lv_main.stopRefresh();
                }
            };
        }
    }

    private void getMoreList() {
        if(type.equals("0")){
            item2 = new AbTaskItem();
            item2.listener = new AbTaskListener() {
                @Override
                public void get() {
                    if (TextUtils.isEmpty(searchcontent)){
                        // Continues from offset, which the last update of either task set to the
                        // count of rows held.
                        doctorlist = MaikangyishengApplication.cRequest.get_GROUPUSER(MaikangyishengApplication.preferences.getString("token"), type,limit,offset,groupId);
                    }else{
                        doctorlist = MaikangyishengApplication.cRequest.get_GROUPSEARH(MaikangyishengApplication.preferences.getString("token"), type,limit,offset,searchcontent,groupId);
                    }

                }

                @Override
                public void update() {
                    // A null or empty page leaves the list and offset untouched and only reports
                    // that nothing more exists.
                    if (doctorlist != null&&doctorlist.size()>0) {
                        doctorNewsList.addAll(doctorlist);
                        
                        doctorAdapter.notifyDataSetChanged();
                        // Called before offset is updated, so it scrolls to the first row of the
                        // new page: after a 20-row list gets 20 more, that is row 20.
                        lv_main.setSelection(offset);
                        // For example, 20 rows plus 20 more gives 40 rows, so the next offset is
                        // 40.
                        offset = doctorNewsList.size();
                        doctorlist.clear();
                    }else{
                        showToast("没有更多了");
                    }
                    // Ends the loading state whether or not rows arrived.
                    lv_main.stopLoadMore();
                }
            };
        }else if(type.equals("1")){
            item2 = new AbTaskItem();
            item2.listener = new AbTaskListener() {
                @Override
                public void get() {
                    if (TextUtils.isEmpty(searchcontent)){
                        memberlist = MaikangyishengApplication.cRequest.get_GROUPUSER(MaikangyishengApplication.preferences.getString("token"), type,limit,offset,groupId);
                    }else{
                        memberlist = MaikangyishengApplication.cRequest.get_GROUPSEARH(MaikangyishengApplication.preferences.getString("token"), type,limit,offset,searchcontent,groupId);
                    }
                }

                @Override
                public void update() {
                    if (memberlist != null&&memberlist.size()>0) {
                        memberNewsList.addAll(memberlist);
                        
                        userAdapter.notifyDataSetChanged();
                        // Here offset is updated first, so setSelection gets the new row count:
                        // after 20 plus 20 rows it is 40.
                        offset = memberNewsList.size();
                        lv_main.setSelection(offset);
                        memberlist.clear();
                    }else{
                        showToast("没有更多了");
                    }
                    lv_main.stopLoadMore();
                }
            };
        }
    }

    private void post() {
        // Offline, nothing is posted and the screen stays open.
        if (AbAppUtil.isNetworkAvailable(this)) {
            //提交数据
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // The post task runs under a progress dialog that shows the given message.
            tDialog.Run(this, new post(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * The parameter shadows the type field; callers set the field first, so initActions builds
     * tasks for the new tab. The current search text is reread and applied to the new tab too.
     */
    private  void setTitleBg(String type){
        if(type.equals("0")){
            ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);

            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
        }else if(type.equals("1")){
            ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
            ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);

            tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
            tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
        }
        searchcontent=edit_search.getText()==null?"":edit_search.getText().toString();
        initActions();
    }
    /**
     * Selection follows the person: everyone ticked is picked, in the order ticked, whether or not
     * the rows now shown hold him.
     */
    private void setmemberCheck(){
        seletcmemberlist.clear();
        seletcmemberlist.addAll(SelectmemberState.values());
    }
    private void setdoctorCheck(){
        seletcdoctorlist.clear();
        seletcdoctorlist.addAll(SelectdoctorState.values());
    }

    /**
     * Binds doctor rows: name, hospital name, avatar and a checkbox tied by id to
     * SelectdoctorState.
     */
    public class GroupdoctorAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same list object as doctorNewsList, so rows appended by load more appear after
         * notifyDataSetChanged.
         */
        List<GroupuserBean> anotherlist;
        /**
         * Holds the bean of the most recently bound row. The checkbox listener reads
         * anotherlist.get(position) instead, because this field changes with every later getView
         * call.
         */
        GroupuserBean anotherBean;

        public GroupdoctorAdapter(List<GroupuserBean> _list, Context _context) {
            this.context = _context;
            anotherlist = _list;
        }

        private void initDate() {
            for (int i = 0; i < doctorNewsList.size(); i++) {
                boolean chk=SelectdoctorState.containsKey(doctorNewsList.get(i).getId());
                if (chk) {
                    SelectdoctorState.put(doctorNewsList.get(i).getId(),doctorNewsList.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, so its checkbox has no earlier listener.
            View view = LayoutInflater.from(context).inflate(R.layout.item_groupdoctor, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_hospitaladdress = view.findViewById(R.id.tv_hospitaladdress);
            RoundImageView iv_img=(RoundImageView) view.findViewById(R.id.iv_img);

            CheckBox cb=(CheckBox) view.findViewById(R.id.cb);

            anotherBean =anotherlist.get(position);

            tv_name.setText(anotherBean.getName());
            tv_hospitaladdress.setText(anotherBean.getHospitalName());
            // The tag is the ryid, so the check below passes only when ryid is non-null. The
            // picture loads only when img is non-null as well; otherwise the default head picture
            // stays.
            iv_img.setTag(anotherBean.getRyid());

            iv_img.setImageResource(R.drawable.pic_head);
            if (iv_img.getTag() != null && iv_img.getTag().equals(anotherBean.getRyid()) &&anotherBean.getImg()!=null) {
                // Backslashes in the stored image path are turned into "//" before the path is
                // appended to the image server base; mOptions caches the result in memory and on
                // disk.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + anotherBean.getImg().replace("\\", "//"), iv_img, mOptions);
            }

           // Set before the listener is attached, so restoring the tick from the map does not fire
           // a toggle.
           cb.setChecked(SelectdoctorState.containsKey(anotherBean.getId()));

            cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
               
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    // Toggles on whether the id is already in the map, not on isChecked, so each
                    // change flips the entry. Keying by id keeps a person ticked after a new
                    // search moves his row.
                    boolean chk=SelectdoctorState.containsKey(anotherlist.get(position).getId());
                    if (!chk) {
                        SelectdoctorState.put(anotherlist.get(position).getId(),anotherlist.get(position));
                    }else {
                        SelectdoctorState.remove(anotherlist.get(position).getId());
                    }
                }
            });
            return view;
        }
    }

    /**
     * Binds member rows the same way as GroupdoctorAdapter, but shows the region name instead of
     * the hospital name and uses SelectmemberState.
     */
    public class GroupuserAdapter extends BaseAdapter {
        private Context context;
        List<GroupuserBean> anotherlist;
        GroupuserBean anotherBean;

        public GroupuserAdapter(List<GroupuserBean> _list, Context _context) {
            this.context = _context;
            anotherlist = _list;
        }

        private void initDate() {
            for (int i = 0; i < memberNewsList.size(); i++) {
                boolean chk=SelectmemberState.containsKey(memberNewsList.get(i).getId());
                if (chk) {
                    SelectmemberState.put(memberNewsList.get(i).getId(),memberNewsList.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_groupuser, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_address = view.findViewById(R.id.tv_address);
            RoundImageView iv_img=(RoundImageView) view.findViewById(R.id.iv_img);

            CheckBox cb=(CheckBox) view.findViewById(R.id.cb);

            anotherBean =anotherlist.get(position);

            tv_name.setText(anotherBean.getName());
            tv_address.setText(anotherBean.getRegionName());
            iv_img.setTag(anotherBean.getRyid());

            iv_img.setImageResource(R.drawable.pic_head);
            if (iv_img.getTag() != null && iv_img.getTag().equals(anotherBean.getRyid()) &&anotherBean.getImg()!=null) {
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + anotherBean.getImg().replace("\\", "//"), iv_img, mOptions);
            }

            cb.setChecked(SelectmemberState.containsKey(anotherBean.getId()));

            cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
               
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    // The same id-keyed toggle as on the doctor rows, against SelectmemberState.
                    boolean chk=SelectmemberState.containsKey(anotherlist.get(position).getId());
                    if (!chk) {
                        SelectmemberState.put(anotherlist.get(position).getId(),anotherlist.get(position));
                    }else {
                        SelectmemberState.remove(anotherlist.get(position).getId());
                    }
                }
            });
            return view;
        }
    }

    /**
     * Static, so both adapters share one set of options across all rows.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .build();


    /**
     * Posts the selection: TaskMain sends the token, groupId, groupname and members and keeps the
     * reply, and OnTaskDone then reads it.
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.post_GROUPMEMBERS(MaikangyishengApplication.preferences.getString("token"),groupId,groupname,members);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply only shows a toast. Code "201" closes the screen; any
                // other code shows a toast asking the user to pick members.
                if (json!=null&&!json.equals("")){
                    JSONObject jb = new JSONObject(json);
                    if (jb.optString("code").equals("201")) {
                        finish();
                    }else{
                        showToast("请选择想邀请的盟员");
                    }
                }else{
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
