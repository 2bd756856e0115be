/*
 * Shows the dialog_consultation layout with two tappable rows and maps each tap to a
 * ConsultationListener callback: rl_xinxi calls confirm and rl_phone calls cancel. The listener is
 * optional and set after construction, so taps made before it is set are dropped. No tap handler
 * here dismisses the dialog.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.maikangyishengapp.R;

public class ConsultationDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private ConsultationListener listener;
    private RelativeLayout rl_xinxi,rl_phone;

    public ConsultationDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_consultation);
        rl_xinxi = (RelativeLayout)findViewById(R.id.rl_xinxi);
        rl_xinxi.setOnClickListener(this);
        rl_phone = (RelativeLayout)findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(this);


    }
    /**
     * Compares by identity against the stored row views, so only these two rows trigger callbacks.
     */
    @Override
    public void onClick(View view) {
        if (view == rl_xinxi && listener != null){
            listener.confirm();
        }
        if (view == rl_phone && listener != null){
            listener.cancel();
        }
    }

    public ConsultationListener getListener() {
        return listener;
    }

    public void setListener(ConsultationListener listener) {
        this.listener = listener;
    }

    public interface ConsultationListener {
        void confirm();
        void cancel();
    }
}
