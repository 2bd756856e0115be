/*
 * Shows the dialog_address layout as a dialog and forwards a tap on its single confirm row to an
 * UpdateListener supplied through setListener; with no listener set, the tap does nothing and the
 * dialog stays open.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.maikangyishengapp.R;

public class AddressDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private UpdateListener listener;
    private RelativeLayout rl_confirm;


    public AddressDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        // The layout must be set before findViewById, or the lookup returns null and the next line
        // throws.
        setContentView(R.layout.dialog_address);
        rl_confirm = (RelativeLayout)findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view == rl_confirm && listener != null){
            listener.stop();
        }
    }

    public UpdateListener getListener() {
        return listener;
    }
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }



    public interface UpdateListener {
        void stop();
    }

}
