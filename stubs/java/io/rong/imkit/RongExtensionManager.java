/*
 * Stand-in for the RongCloud IM kit's extension manager (see io.rong.imkit.RongIM): it keeps the
 * extension modules registered at start, whose plugins the conversation's bar (RongExtension) shows.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongExtensionManager {

	private static final RongExtensionManager instance = new RongExtensionManager();
	private final Map<Class<?>, DefaultExtensionModule> modules = new LinkedHashMap<Class<?>, DefaultExtensionModule>();

	public static RongExtensionManager getInstance() {
		return instance;
	}

	/** Once per module class (the application registers its module at each start). */
	public void registerExtensionModule(DefaultExtensionModule module) {
		modules.put(module.getClass(), module);
	}

	/** The stand-in's own: the registered modules' plugins for a conversation of that type. */
	List<IPluginModule> plugins(Conversation.ConversationType type) {
		List<IPluginModule> plugins = new ArrayList<IPluginModule>();
		for (DefaultExtensionModule module : modules.values()) {
			plugins.addAll(module.getPluginModules(type));
		}
		return plugins;
	}
}
