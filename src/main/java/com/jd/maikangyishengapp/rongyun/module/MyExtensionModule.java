package com.jd.maikangyishengapp.rongyun.module;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts MyPlugin below private conversations only: it ends the consultation with the member on the
 * other side (and blacklists him), which a group has not.
 */
public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list replaces the default plugins, so every other conversation type gets none at
        // all.
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            pluginModules.add(new MyPlugin());
        }
        return pluginModules;
    }
}
