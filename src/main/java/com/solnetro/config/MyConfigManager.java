/*
 * Builds a MyConfig for a file in the plug-in's data folder, loading that file anew on every call.
 */
package com.solnetro.config;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class MyConfigManager {

	private JavaPlugin plugin;

	public MyConfigManager(JavaPlugin plugin){
		this.plugin = plugin;
	}

	public MyConfig getNewConfig(String fileName){
		return new MyConfig(new File(plugin.getDataFolder(), fileName));
	}
	
}
