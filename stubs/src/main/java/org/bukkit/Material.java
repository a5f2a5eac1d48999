// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit;

public enum Material {
	EMERALD_BLOCK, REDSTONE_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK
}
