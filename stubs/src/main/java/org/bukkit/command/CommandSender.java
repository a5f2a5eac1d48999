// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
