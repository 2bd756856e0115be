/*
 * Shows the dialog_photo layout with three text options in the Holo light dialog theme and
 * forwards taps to a QuitListener: tv_takephoto calls onLogoff, tv_photo calls photo and tv_quit
 * calls onQuit. With no listener set, every tap is dropped. The dialog stays open after a tap
 * unless the listener closes it.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

public class PhotographDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private QuitListener listener;
    private TextView tv_takephoto,tv_photo,tv_quit;

    public PhotographDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.context = context;
        setContentView(R.layout.dialog_photo);
        tv_takephoto=(TextView)findViewById(R.id.tv_takephoto);
        tv_photo=(TextView)findViewById(R.id.tv_photo);
        tv_quit=(TextView)findViewById(R.id.tv_quit);
        tv_takephoto.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_quit.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        if (view == tv_takephoto && listener != null){
            listener.onLogoff();
        }
        if (view == tv_photo && listener != null){
            listener.photo();
        }
        if (view == tv_quit && listener != null){
            listener.onQuit();
        }
    }

    public QuitListener getListener() {
        return listener;
    }
    public void setListener(QuitListener listener) {
        this.listener = listener;
    }



    /**
     * Distinct from the QuitListener types nested in QuitDialog and WeChatShareDialog; this one
     * adds photo between the two method names they share.
     */
    public interface QuitListener {
        void onLogoff();
        void photo();
        void onQuit();
    }

}
