/*
 * Stand-in for the RongCloud IM kit's plugin (see io.rong.imkit.RongIM): a button under a
 * conversation's input.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
	Drawable obtainDrawable(Context context);

	String obtainTitle(Context context);

	void onClick(Fragment currentFragment, RongExtension extension);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
