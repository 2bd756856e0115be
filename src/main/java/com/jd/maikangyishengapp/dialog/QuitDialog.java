/*
 * Shows the dialog_quit layout with two text options and maps taps on tv_logoff and tv_quit to the
 * onLogoff and onQuit methods of a QuitListener set through setListener. Without a listener, taps
 * are ignored, and neither tap dismisses the dialog here.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

public class QuitDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private QuitListener listener;
    private TextView tv_logoff,tv_quit;

    public QuitDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.context = context;
        setContentView(R.layout.dialog_quit);
        tv_logoff=(TextView)findViewById(R.id.tv_logoff);
        tv_quit=(TextView)findViewById(R.id.tv_quit);
        tv_logoff.setOnClickListener(this);
        tv_quit.setOnClickListener(this);

    }
    /**
     * Each branch tests identity against one stored view, so at most one callback runs per tap.
     */
    @Override
    public void onClick(View view) {
        if (view == tv_logoff && listener != null){
            listener.onLogoff();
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



    public interface QuitListener {
        void onLogoff();
        void onQuit();
    }

}
