// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private File dataFolder;
	private YamlConfiguration config;

	// Called by the stand-in server when it loads the plug-in, with plugins/<name>/.
	public void init(File dataFolder){
		this.dataFolder = dataFolder;
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public YamlConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public PluginCommand getCommand(String name){
		return Bukkit.commands.get(name);
	}

	public Server getServer(){
		return new Server();
	}
}
