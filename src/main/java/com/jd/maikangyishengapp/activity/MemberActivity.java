/*
 * Shows one group's name, member count and members, split across two grids, and lets the user
 * leave the group or, as its creator, remove single members. Each onResume calls loadingData,
 * whose task fetches the group details and, in OnTaskDone, fills the header and rebuilds both
 * grids. Click handlers write a one-entry JSON array into members and a flag into type; the delete
 * task later sends both fields, so they must be set before delete() runs. On a "201" reply, type
 * "1" ends the screen with RESULT_OK, and any other type reloads the group.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GroupmemberGridviewAdapter;
import com.jd.maikangyishengapp.bean.GroupBean;
import com.jd.maikangyishengapp.bean.GroupdeatialBean;
import com.jd.maikangyishengapp.bean.GroupmemberBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout back_layout;
	private TextView title_name;
	/**
	 * groupId comes from the launching intent; groupname and createUser are filled by each load;
	 * type and members are written by the click handlers and read only by the delete task.
	 */
	private String groupId, groupname, createUser,type,members;
	private RelativeLayout rl_invitation,rl_signout;
	private TextView tv_name,tv_signout;
	private MkGridView gv_doctor,gv_member;
	private GroupdeatialBean dBean;
	private List<GroupmemberBean> groupmemberlist,mylist;
	private GroupmemberGridviewAdapter groupmemberGridviewAdapter;
	/**
	 * Rebuilt from the fetched list on each load: entries with memberType "0" go here, and all
	 * others go to groupmemberNewList. A grid tap position indexes these lists directly.
	 */
	private ArrayList<GroupmemberBean> groupdoctorNewList = new ArrayList<GroupmemberBean>();
	private ArrayList<GroupmemberBean> groupmemberNewList = new ArrayList<GroupmemberBean>();
	/**
	 * Copied from the group information on load; only the value 1 lets grid taps build a removal
	 * request.
	 */
	private int isCreateUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		// groupId is read here in onCreate, before onResume starts the first load that needs it.
		groupId = getIntent().getStringExtra("groupId");
		rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
		rl_signout = (RelativeLayout) findViewById(R.id.rl_signout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		gv_doctor = (MkGridView) findViewById(R.id.gv_doctor);
		gv_member = (MkGridView) findViewById(R.id.gv_member);
		tv_signout = (TextView) findViewById(R.id.tv_signout);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_invitation.setOnClickListener(this);
		rl_signout.setOnClickListener(this);
		gv_doctor.setOnItemClickListener(this);
		gv_member.setOnItemClickListener(this);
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
		case R.id.rl_invitation:
			Intent intent = new Intent(this, MedicalLeagueActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupname", groupname);
			startActivity(intent);
			break;
		case R.id.rl_signout:
			// mylist is set only by a load that returned details, so tapping leave before that, or
			// with an empty list, does nothing.
			if (mylist == null || mylist.isEmpty()) {
				break;
			}
			type="1";
			JSONObject job=new JSONObject();
			JSONArray jsonArray=new JSONArray();
			try {
				JSONObject job1=new JSONObject();
				// Only the first entry of mylist is sent, with memberType fixed to "0", and it
				// uses getId/getRyid where grid taps use getMemberId/getMemberRyid.
				job1.put("id", mylist.get(0).getId());
				job1.put("memberType", "0");
				job1.put("ryid", mylist.get(0).getRyid());
				jsonArray.put(job1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			members=jsonArray.toString();
			// Leaving sends the request at once, while removals wait for the confirmation dialog.
			delete();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_doctor:
			// Taps from anyone but the creator fall through without effect.
			if (isCreateUser==1) {
				// Compares the creator's id with the tapped entry's member id, so the creator
				// cannot remove their own entry.
				if (createUser.equals(groupdoctorNewList.get(position).getMemberId())) {
					showToast("不能删除自己");
				}else {
					JSONObject job=new JSONObject();
					JSONArray jsonArray=new JSONArray();
					try {
						JSONObject job1=new JSONObject();
						job1.put("id", groupdoctorNewList.get(position).getMemberId());
						job1.put("memberType", groupdoctorNewList.get(position).getMemberType());
						job1.put("ryid", groupdoctorNewList.get(position).getMemberRyid());
						jsonArray.put(job1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					members=jsonArray.toString();
					// type "0" makes a successful reply reload the grids instead of closing. The
					// request itself is only sent when the dialog's confirm button is pressed.
					type="0";
					showDialog("您确定要将该专家移除群组？");
				}
			}
			break;

		case R.id.gv_member:
			if (isCreateUser==1) {
				type="0";
				JSONObject job=new JSONObject();
				JSONArray jsonArray=new JSONArray();
				try {
					JSONObject job1=new JSONObject();
					job1.put("id", groupmemberNewList.get(position).getMemberId());
					job1.put("memberType", groupmemberNewList.get(position).getMemberType());
					job1.put("ryid", groupmemberNewList.get(position).getMemberRyid());
					jsonArray.put(job1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				members=jsonArray.toString();
				
				showDialog("您确定要将该会员移除群组？");
			}
			break;
		}
	}

	/**
	 * With no network, only a toast is shown and the grids keep their previous contents.
	 */
	private void loadingData() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	
	private void delete() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new delete(), "正在加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	/** 自定义确定取消提示框 */
	@Override
	protected void showDialog(String title) {
		// The dialog cannot be dismissed by tapping outside it or by going back, so the user must
		// choose; confirm calls delete() with the members and type stored just before.
		final Dialog dialog = new Dialog(MemberActivity.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.diagnose_dialog);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv);
		TextView btnYes = (TextView) dialog.findViewById(R.id.yes);
		TextView btnNo = (TextView) dialog.findViewById(R.id.no);
		tv_title.setText(title);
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
	@Override
	protected void onResume() {
		// Reloading on every resume also refreshes the list after returning from the invitation
		// screen.
		loadingData();
		super.onResume();
	}

	class loaddata implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// TaskMain only stores the reply; all view updates wait for OnTaskDone.
			dBean = MaikangyishengApplication.cRequest.get_GROUPDETIAL(
					MaikangyishengApplication.preferences.getString("token"),
					groupId);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// A null reply leaves every view and list as it was.
			if (dBean != null && !TextUtils.isEmpty(dBean.toString())) {
				GroupBean groupBean = dBean.getGroupInformation();
				groupname = groupBean.getName();
				tv_name.setText(groupname);
				isCreateUser=groupBean.getIsCreateUser();
				createUser=groupBean.getCreateUser();
				// For the creator only, the leave row gets a different label; the request it sends
				// is built the same way.
				if (isCreateUser==1) {
					tv_signout.setText("删除联盟");
				}
				title_name.setText("盟会成员（" + groupBean.getMemberNumber()
						+ "）");
				groupmemberlist = dBean.getGroupMemberList();
				mylist=dBean.getGroupMembers();
				groupdoctorNewList.clear();
				groupmemberNewList.clear();
				// Adapters are rebuilt only when the fetched list has entries; an empty or null
				// list still clears both split lists above.
				if (groupmemberlist != null && groupmemberlist.size() > 0) {
					for (int i = 0; i < groupmemberlist.size(); i++) {
						// For example, member types "0", "1", "0" put two entries in the doctor
						// grid and one in the member grid, in their original order.
						if (groupmemberlist.get(i).getMemberType().equals("0")) {
							groupdoctorNewList.add(groupmemberlist.get(i));
						}else {
							groupmemberNewList.add(groupmemberlist.get(i));
						}
					}
					groupmemberGridviewAdapter = new GroupmemberGridviewAdapter(
							groupdoctorNewList,MemberActivity.this);
					gv_doctor.setAdapter(groupmemberGridviewAdapter);
					groupmemberGridviewAdapter = new GroupmemberGridviewAdapter(
							groupmemberNewList,MemberActivity.this);
					gv_member.setAdapter(groupmemberGridviewAdapter);
					// The fetched list is emptied after the split; the two split lists keep their
					// entries.
					groupmemberlist.clear();
				}
			}
			return true;
		}
	}
	class delete implements ThreadWithProgressDialogTask {
		String json;
		@Override
		public boolean TaskMain() {
			// Sends whatever members and type the last click stored, along with the saved token
			// and groupId.
			json = MaikangyishengApplication.cRequest.delete_GROUPMEMBER(MaikangyishengApplication.preferences.getString("token"), groupId,members,type);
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
					String msg = new JSONObject(json).optString("message");
					// Only code "201" counts as success; any other code shows the server's
					// message.
					if (new JSONObject(json).optString("code").equals("201")) {
						if (type.equals("1")) {
							showToast("退出成功");
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}else {
							loadingData();
						}
					} else {						
						showToast(msg);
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
