/*
 * Common Dialog parent that only passes the context and theme resource through to Dialog.
 */
package com.jd.maikangyishengapp.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
