/*
 * Shows the dialog_wechatshare layout with three text options in the Holo light dialog theme and
 * relays taps to a QuitListener: tv_friends calls onLogoff, tv_circle calls onQuit and tv_cancel
 * calls onCancel. No callback runs until setListener is given a listener, and no tap dismisses the
 * dialog here.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

public class WeChatShareDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private QuitListener listener;
    private TextView tv_friends,tv_circle,tv_cancel;

    public WeChatShareDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.context = context;
        setContentView(R.layout.dialog_wechatshare);
        tv_friends=(TextView)findViewById(R.id.tv_friends);
        tv_circle=(TextView)findViewById(R.id.tv_circle);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        tv_friends.setOnClickListener(this);
        tv_circle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        if (view == tv_friends && listener != null){
            listener.onLogoff();
        }
        if (view == tv_circle && listener != null){
            listener.onQuit();
        }
        if (view == tv_cancel && listener != null){
            listener.onCancel();
        }
    }

    public QuitListener getListener() {
        return listener;
    }
    public void setListener(QuitListener listener) {
        this.listener = listener;
    }



    /**
     * Its own nested type, separate from QuitDialog.QuitListener and
     * PhotographDialog.QuitListener; it adds onCancel to the onLogoff and onQuit names they share.
     */
    public interface QuitListener {
        void onLogoff();
        void onQuit();
        void onCancel();
    }

}
