// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit {

	// The stand-in server's state: every player seen, by lower-case name, online or not.
	public static Map<String, Player> players = new LinkedHashMap<String, Player>();
	public static Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	public static List<Listener> listeners = new ArrayList<Listener>();
	public static List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();

	public static Collection<Player> getOnlinePlayers(){
		List<Player> online = new ArrayList<Player>();
		for(Player p : players.values()){
			if(p.isOnline()){
				online.add(p);
			}
		}
		return online;
	}

	public static Player getPlayer(UUID id){
		for(Player p : getOnlinePlayers()){
			if(p.getUniqueId().equals(id)){
				return p;
			}
		}
		return null;
	}

	/**
	 * Only an exact case-insensitive match among online players is found, whereas Bukkit falls
	 * back to an online name starting with this text.
	 */
	public static Player getPlayer(String name){
		Player p = players.get(name.toLowerCase());
		return p != null && p.isOnline() ? p : null;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}
}
