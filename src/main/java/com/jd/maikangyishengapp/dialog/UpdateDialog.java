/*
 * Shows the dialog_update layout with two text options and passes taps to an UpdateListener:
 * textview_gengxin calls update and textview_zanbugengxin calls stop. Taps before setListener do
 * nothing, and no tap handler here closes the dialog, so the listener or caller decides when to
 * dismiss it.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

/**
 * 版本更新提示框
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private UpdateListener listener;
    private TextView tv_gengxin,tv_zanbugengxin;

    public UpdateDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_update);

        tv_gengxin = (TextView)findViewById(R.id.textview_gengxin);
        tv_zanbugengxin = (TextView)findViewById(R.id.textview_zanbugengxin);
        tv_gengxin.setOnClickListener(this);
        tv_zanbugengxin.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {

        if (view == tv_gengxin && listener != null){
            listener.update();
        }
        if (view == tv_zanbugengxin && listener != null){
            listener.stop();
        }
    }

    public UpdateListener getListener() {
        return listener;
    }
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }



    /**
     * Distinct from AddressDialog.UpdateListener, which has only stop; one class can implement
     * both because the stop signatures match.
     */
    public interface UpdateListener {
        void update();
        void stop();
    }

}
