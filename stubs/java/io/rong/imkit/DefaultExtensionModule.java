/*
 * Stand-in for the RongCloud IM kit's extension module (see io.rong.imkit.RongIM): a module
 * registered with RongExtensionManager lists the plugins shown below a conversation of each type.
 * This one lists none; the app's module extends it with its own.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule {

	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		return new ArrayList<IPluginModule>();
	}
}
