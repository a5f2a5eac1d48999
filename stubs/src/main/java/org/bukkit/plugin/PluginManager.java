// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class PluginManager {

	public void registerEvents(Listener listener, Plugin plugin){
		Bukkit.listeners.add(listener);
	}
}
