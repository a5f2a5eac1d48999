/*
 * Keeps a per-player voting blacklist in the Blacklist.yml config, keyed by UUID string: add
 * stores true, remove stores null to delete the key, and each change is saved at once.
 */
package com.solnetro.core;

import org.bukkit.entity.Player;

public class Blacklist {

	public static void add(Player p){
		 Main.blacklist.set(p.getUniqueId().toString(), true);
		 Main.blacklist.saveConfig();
	}
	
	public static void remove(Player p){
		Main.blacklist.set(p.getUniqueId().toString(), null);
		Main.blacklist.saveConfig();
	}
	
	/**
	 * Any stored value counts as blacklisted, not only true.
	 */
	public static boolean is(Player p){
		if(Main.blacklist.get(p.getUniqueId().toString()) != null){
			return true;
		}
		return false;
	}
	
}
