/*
 * Stand-in for the RongCloud IM kit's extension bar (see io.rong.imkit.RongIM): the bar under a
 * conversation that holds, one button each, the plugins that the registered extension modules list
 * for that conversation's type.
 */
package io.rong.imkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
	private Conversation.ConversationType conversationType;
	private String targetId;

	public RongExtension(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	/** The stand-in's own: sets the conversation and makes its plugins' buttons. */
	public void setConversation(final Fragment fragment, Conversation.ConversationType type, String targetId) {
		this.conversationType = type;
		this.targetId = targetId;
		removeAllViews();
		for (final IPluginModule plugin : RongExtensionManager.getInstance().plugins(type)) {
			TextView button = new TextView(getContext());
			button.setText(plugin.obtainTitle(getContext()));
			button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
			button.setGravity(Gravity.CENTER);
			button.setPadding(24, 12, 24, 12);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					plugin.onClick(fragment, RongExtension.this);
				}
			});
			addView(button);
		}
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}
}
