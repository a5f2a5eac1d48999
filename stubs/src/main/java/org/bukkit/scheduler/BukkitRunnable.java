// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long wait;
	private long period;

	public void runTaskTimer(Plugin plugin, long delay, long period){
		wait = delay;
		this.period = period;
		Bukkit.tasks.add(this);
	}

	public void cancel(){
		Bukkit.tasks.remove(this);
	}

	// One server tick: each task whose wait is over runs, and waits its period again.
	public static void tick(){
		for(BukkitRunnable task : new ArrayList<BukkitRunnable>(Bukkit.tasks)){
			if(--task.wait <= 0){
				task.wait = task.period;
				task.run();
			}
		}
	}
}
