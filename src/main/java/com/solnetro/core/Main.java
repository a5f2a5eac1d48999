/*
 * Plugin entry point: on enable it publishes itself through the static getPlugin accessor, opens
 * Blacklist.yml into the static blacklist field, loads settings and message defaults, then wires
 * the poll command and the inventory-click listener.
 */
package com.solnetro.core;

import com.solnetro.config.MyConfig;
import com.solnetro.config.MyConfigManager;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	private static Plugin plugin;

	public static Plugin getPlugin() { return plugin; }

	MyConfigManager manager;
	public static MyConfig blacklist;
	
	public void onEnable() {
		plugin = this;
		manager = new MyConfigManager(this);
		blacklist = manager.getNewConfig("Blacklist.yml");
        
		// Runs after plugin is set, because Settings and Messages read the config through
		// Main.getPlugin().
		Settings.setDefaults();

		getCommand("poll").setExecutor(new PollCommand());
		getServer().getPluginManager().registerEvents(new Poll(), this);
	}

	public void onDisable() {
		  plugin = null;
	}  
}
