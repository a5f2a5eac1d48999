// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public String toString(){
		return "\u00a7" + code;
	}

	public static String stripColor(String text){
		return text == null ? null : text.replaceAll("\u00a7.", "");
	}
}
