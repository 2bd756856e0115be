/*
 * Shows the dialog_phone layout with a cancel and a confirm text view and relays each tap to the
 * matching method of its own nested ConsultationListener. Taps are ignored until setListener
 * supplies a listener, and closing the dialog is left to that listener or the caller.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

public class PhoneDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private ConsultationListener listener;
    private TextView tv_cancle,tv_confirm;

    public PhoneDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_phone);
        tv_cancle = (TextView)findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);


    }
    @Override
    public void onClick(View view) {
        if (view == tv_cancle && listener != null){
            listener.cancel();
        }
        if (view == tv_confirm && listener != null){
            listener.confirm();
        }
    }

    public ConsultationListener getListener() {
        return listener;
    }

    public void setListener(ConsultationListener listener) {
        this.listener = listener;
    }

    /**
     * A distinct type from ConsultationDialog.ConsultationListener despite the same name and
     * methods, so code must import or qualify the one it means.
     */
    public interface ConsultationListener {
        void cancel();
        void confirm();
    }
}
