/*
 * Supplies chat text for polls: each key is looked up under messages.<key> in the plugin config
 * and falls back to a built-in colored default, and setDefaults writes the defaults into the
 * config. All of this reads config through Main.getPlugin(), so it works only after onEnable has
 * stored the plugin.
 */
package com.solnetro.core;

import net.md_5.bungee.api.ChatColor;

public class Messages {

	
	/**
	 * For example, getMessage("nopoll") returns the configured text if messages.nopoll exists,
	 * otherwise the red default from getDefault.
	 */
	public static String getMessage(String message){
		if(Main.getPlugin().getConfig().get("messages." + message) != null){
			return Main.getPlugin().getConfig().getString("messages." + message);
		}else{
			return getDefault(message);
		}
	}
	
	
	/**
	 * Only messages.command is checked as a marker: if it exists, none of the other keys are
	 * written even when some are missing, and getMessage still falls back for those.
	 */
	public static void setDefaults(){
		if(Main.getPlugin().getConfig().get("messages.command") == null){
			Main.getPlugin().getConfig().set("messages.command", getDefault("command"));
			Main.getPlugin().getConfig().set("messages.cantvote", getDefault("cantvote"));
			Main.getPlugin().getConfig().set("messages.pollvote", getDefault("pollvote"));
			Main.getPlugin().getConfig().set("messages.nopoll", getDefault("nopoll"));
			Main.getPlugin().getConfig().set("messages.alreadyvoted", getDefault("alreadyvoted"));
			Main.getPlugin().getConfig().set("messages.results", getDefault("results"));
			Main.getPlugin().getConfig().set("messages.newpoll", getDefault("newpoll"));
			Main.getPlugin().saveConfig();
		}
	}
	
	public static String getDefault(String message){
		switch(message){
			case "command":
				return ChatColor.RED + "You cannot use this command!";
			case "cantvote":
				return ChatColor.RED + "You cannot vote in this poll!";
			case "pollvote":
				return ChatColor.GREEN + "You have successfully voted on '%poll%'!";
			case "nopoll":
				return ChatColor.RED + "There is not a poll going on right now!";
			case "alreadyvoted":
				return ChatColor.RED + "You have already voted on this poll!";
			case "results":
				return ChatColor.GRAY + "--- POLL RESULTS ---";
			case "newpoll":
				return ChatColor.GRAY + "--- NEW POLL ---";
			// Any key not listed here yields this generic error text.
			default:
				return ChatColor.RED + "There has been a poll error!";
			
		}
	}
	
}
