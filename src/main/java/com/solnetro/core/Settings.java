/*
 * Loads three settings from the plugin config into static fields at enable, writing defaults for
 * missing keys: material (emerald block when missing or not a valid name), multiplevotes (false)
 * and ipchecking (true), then saves the config and logs the two flags.
 */
package com.solnetro.core;

import org.bukkit.Material;

public class Settings {

	public static boolean multivote;
	public static boolean ipchecking;
	public static Material mat;
	
	public static void setDefaults(){
		Messages.setDefaults();
		if(Main.getPlugin().getConfig().get("material") == null){
			Main.getPlugin().getConfig().set("material", Material.EMERALD_BLOCK.name());
			mat = Material.EMERALD_BLOCK;
		}else{
			try{
				// The name is uppercased first, e.g. diamond_block becomes DIAMOND_BLOCK; an
				// unknown name throws and falls back to emerald block.
				mat = Material.valueOf(Main.getPlugin().getConfig().getString("material").toUpperCase());
			}catch(Exception e){
				mat = Material.EMERALD_BLOCK;
			}
		}
		if(Main.getPlugin().getConfig().get("multiplevotes") == null){
			Main.getPlugin().getConfig().set("multiplevotes", false);
			multivote = false;
		}else{
			multivote = Main.getPlugin().getConfig().getBoolean("multiplevotes");
		}
		if(Main.getPlugin().getConfig().get("ipchecking") == null){
			Main.getPlugin().getConfig().set("ipchecking", true);
			ipchecking = true;
		}else{
			ipchecking = Main.getPlugin().getConfig().getBoolean("ipchecking");
		}
		Main.getPlugin().saveConfig();
		System.out.println("Ipchecking set to " + ipchecking + "!");
		System.out.println("Multiple Votes set to " + multivote + "!");	
	}
	
}
