/*
 * Shows the progressdialog layout in the CustomProgressDialog style with a fixed loading message;
 * it has no listener, and callers show and dismiss it themselves.
 */
package com.jd.maikangyishengapp.dialog;

import android.content.Context;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;

public class ProgressAlertDialog extends BaseDialog {

    private Context context;
    private TextView id_tv_loadingmsg;

    public ProgressAlertDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        setContentView(R.layout.progressdialog);

        id_tv_loadingmsg =(TextView) this.findViewById(R.id.id_tv_loadingmsg);
        id_tv_loadingmsg.setText("清理中");

    }
}
