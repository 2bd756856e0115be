/*
 * Adds a chat-panel plugin that asks the server to end the current consultation and, on a 201
 * reply, blacklists the other party and posts a contact card. onClick snapshots the conversation
 * type, target id, signed-in user id and fragment into fields that the inner put task reads.
 * TaskMain stores the raw reply, and OnTaskDone branches on its code field. A second click
 * overwrites those fields.
 */
package com.jd.maikangyishengapp.rongyun.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.global.AbAppData;
import com.jd.maikangyishengapp.rongyun.module.message.ContactMessage;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlugin implements IPluginModule {

    /**
     * Set by onClick and read by put; all stay null until the first click.
     */
    Conversation.ConversationType conversationType;
    String targetId;
    String doctorryid;
    Fragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.end);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        doctorryid = RongIM.getInstance().getCurrentUserId();
        fragment = currentFragment;

        // Without a connection no request starts and only a short toast is shown; the check and
        // both messages use the fragment's activity.
        if (AbAppUtil.isNetworkAvailable(currentFragment.getActivity())) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // A new put task is made on each click and run behind a progress dialog with the
            // loading text.
            tDialog.Run(currentFragment.getActivity(), new put(), "亲，正在努力加载...");
        } else {
            Toast.makeText(currentFragment.getActivity(), "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



    class put implements ThreadWithProgressDialogTask {

        String json;
        String data;

        @Override
        public boolean TaskMain() {
            // The reply is kept in json for OnTaskDone; TaskMain reports true whatever came back.
            json = MaikangyishengApplication.cRequest.put_MEDICINE(targetId,doctorryid);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply takes the last branch and logs the reply itself.
                if (json != null && !json.equals("")) {
                    // optString gives an empty string for a missing key, so a reply without code
                    // ends in the final else and is only logged.
                    data = new JSONObject(json).optString("message");
                    String status = new JSONObject(json).optString("code");
                    // The send starts right after the blacklist call without waiting for it; the
                    // blacklist outcomes are only logged.
                    if (status.equals("201")) {
                        AbAppData.printLog("put_MEDICINE", data);
                        //加入黑名单
                        RongIM.getInstance().addToBlacklist(targetId, new RongIMClient.OperationCallback(){
                            @Override
                            public void onSuccess() {
                             Log.e("fragment","加入黑名单成功");

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e("fragment","加入黑名单失败");

                            }
                        });

                        // Built from the signed-in user's id and sent to targetId in the
                        // conversation type captured at click time; the send callbacks do nothing
                        // with the result.
                        ContactMessage contactMessage = ContactMessage.obtain(RongIMClient.getInstance().getCurrentUserId());
                        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, contactMessage), null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                            }
                        });

                    } else  if(status.equals("400")){
                            // Code 400 tells the user the client has bought this doctor's project,
                            // so the consultation cannot be ended.
                            Toast.makeText(fragment.getActivity(), "该客户购买了您的项目，无法结束咨询", Toast.LENGTH_SHORT).show();
                            AbAppData.printLog("put_MEDICINE", data);
                    } else {
                        AbAppData.printLog("put_MEDICINE", data);
                    }
                } else {
                    AbAppData.printLog("put_MEDICINE", "json:" + json);
                }

            } catch (JSONException e) {
                // A reply that is not valid JSON lands here: the trace is printed, the user sees
                // nothing, and true is still returned.
                e.printStackTrace();
            }
            return true;
        }
    }
}
