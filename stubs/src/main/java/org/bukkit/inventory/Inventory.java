// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.ChatColor;

public class Inventory {

	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name){
		items = new ItemStack[size];
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}

	public ItemStack[] getContents(){
		return items;
	}

	// As the stand-in prints a menu: its title, then each filled slot, e.g. "Vote: 3 No x0, 5 Yes x0".
	public String toString(){
		String slots = "";
		for(int i = 0; i < items.length; i++){
			if(items[i] != null){
				slots += (slots.isEmpty() ? " " : ", ") + i + " " + ChatColor.stripColor(items[i].getItemMeta().getDisplayName()) + " x" + items[i].getAmount();
			}
		}
		return name + ":" + slots;
	}
}
