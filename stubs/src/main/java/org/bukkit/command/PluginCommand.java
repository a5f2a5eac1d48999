// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	public CommandExecutor getExecutor(){
		return executor;
	}
}
