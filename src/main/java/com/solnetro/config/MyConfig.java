/*
 * Wraps one YAML file: the constructor loads it once, get and set change only the loaded copy, and
 * saveConfig writes it back, printing any IOException instead of throwing.
 */
package com.solnetro.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class MyConfig {

	private File file;
	private YamlConfiguration config;

	public MyConfig(File file){
		this.file = file;
		config = YamlConfiguration.loadConfiguration(file);
	}

	public Object get(String path){
		return config.get(path);
	}

	public void set(String path, Object value){
		config.set(path, value);
	}

	public void saveConfig(){
		try{
			config.save(file);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
}
