/*
 * Shows the dialog_newgroup layout in the platform Holo light dialog theme and turns taps on three
 * views into ProjecteditListener calls: ll_confirm calls confirm, rl_grodpimg calls img and
 * ll_cancle calls cancel. Each check also requires a listener, so taps before setListener are
 * ignored. No tap handler here dismisses the dialog.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jd.maikangyishengapp.R;

public class NewgroupDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private ProjecteditListener listener;
    private LinearLayout ll_cancle,ll_confirm;
    private RelativeLayout rl_grodpimg;

    public NewgroupDialog(Context context) {
        // Uses the framework's no-action-bar, minimum-width dialog theme rather than the app's
        // custom_dialog_style used by several sibling dialogs.
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.context = context;
        setContentView(R.layout.dialog_newgroup);
        ll_cancle=(LinearLayout)findViewById(R.id.ll_cancle);
        ll_cancle.setOnClickListener(this);
        ll_confirm=(LinearLayout)findViewById(R.id.ll_confirm);
        ll_confirm.setOnClickListener(this);
        rl_grodpimg=(RelativeLayout)findViewById(R.id.rl_grodpimg);
        rl_grodpimg.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        if (view == ll_confirm && listener != null){
            listener.confirm();
        }
        if (view == rl_grodpimg && listener != null){
            listener.img();
        }
        if (view == ll_cancle && listener != null){
            listener.cancel();
        }
    }

    public ProjecteditListener getListener() {
        return listener;
    }
    public void setListener(ProjecteditListener listener) {
        this.listener = listener;
    }



    public interface ProjecteditListener {
        void confirm();
        void img();
        void cancel();

    }

}
