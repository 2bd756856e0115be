/*
 * Hosts a chat screen whose conversation type, target id and title come from the data URI of the
 * launching Intent. In a private chat it shows a questionnaire button and loads the target user's
 * name and avatar through a queued task, then pushes them into the RongIM user cache. In a group
 * chat it shows a member-list button, and when that screen returns RESULT_OK this activity
 * finishes.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private String title;
    private RelativeLayout back_see;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Shared queue singleton. It is taken in onCreate before initViews because private chats
     * execute a task on it during view setup.
     */
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * Rebuilt by getRefreshData before each execution.
     */
    AbTaskItem item1;
    /**
     * Written by the task's get step and read by its update step.
     */
    private String json;
    private RelativeLayout back_right;
    private ImageView top_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTaskQueue = AbTaskQueue.getInstance();
        setContentView(R.layout.activity_chat);
        initViews();

    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        back_right = (RelativeLayout) findViewById(R.id.back_right);
        top_right = (ImageView) findViewById(R.id.top_right);
        top_right.setImageResource(R.drawable.icon_grouppeople);
        back_see = (RelativeLayout) findViewById(R.id.back_see);
        // The launching Intent must carry a data URI. Its "title" query parameter becomes the
        // header text.
        title = getIntent().getData().getQueryParameter("title");
        title_name.setText(title);
        // The last path segment is upper-cased with Locale.US and mapped to the enum, so
        // ".../private" gives PRIVATE. A segment that matches no constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = getIntent().getData().getQueryParameter("targetId");
        // Chooses which header buttons appear and, for private chats, starts the profile load.
        setActionBarTitle(mConversationType, mTargetId);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        back_right.setOnClickListener(this);
        back_see.setOnClickListener(this);
    }

    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                ChatActivity.this.finish();
                break;
            case R.id.back_right:
                Intent intent = new Intent(ChatActivity.this, MemberActivity.class);
                intent.putExtra("groupId", mTargetId);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.back_see:
                /**
                 * 提交问卷
                 */
                Intent intent1 = new Intent(ChatActivity.this, InquirysheetActivity.class);
                // The chat target id is passed to the questionnaire as "member_ryid".
                intent1.putExtra("member_ryid", mTargetId);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The member list reports RESULT_OK once I have left or deleted the group.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void setActionBarTitle(Conversation.ConversationType mConversationType, String mTargetId) {
        // Only PRIVATE and GROUP change anything here. A null type and all other types leave
        // button visibility unchanged.
        if (mConversationType == null) {

        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            loagrData();
            back_see.setVisibility(View.VISIBLE);
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            back_right.setVisibility(View.VISIBLE);
        } else if (mConversationType.equals(Conversation.ConversationType.DISCUSSION)) {

        } else if (mConversationType.equals(Conversation.ConversationType.CHATROOM)) {

        } else if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {

        } else if (mConversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {

        } else if (mConversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {

        } else if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {

        }

    }

    private void loagrData() {
        if (AbAppUtil.isNetworkAvailable(ChatActivity.this)) {
            // A fresh task item is built first so the queue always runs a listener bound to the
            // current mTargetId.
            getRefreshData();
            mAbTaskQueue.execute(item1);
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    private void getRefreshData() {
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void get() {
                // Fetches the target user's profile by mTargetId.
                json = MaikangyishengApplication.cRequest.get_RYETIAL(mTargetId);
            }

            @Override
            public void update() {
                try {
                    // The cache is updated only when "code" is "200". The user image path has
                    // backslashes replaced by "//" and is appended to the image server base, and
                    // the new UserInfo for mTargetId lets the chat show the current name and
                    // avatar. Parse errors are only logged.
                    if (new JSONObject(json).optString("code").equals("200")) {
                        String data = new JSONObject(json).optString("data");
                        String userName = new JSONObject(data).optString("userName");
                        String img = new JSONObject(data).optString("userImg");
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, userName, Uri.parse("http://203.0.113.10:4001/show/" + img.replace("\\", "//"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
