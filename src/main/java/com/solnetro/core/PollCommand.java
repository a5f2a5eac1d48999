/*
 * Handles the poll and polls labels for players only, dispatching on the first argument to open
 * voting inventories, add multi-poll options, end a poll, show results, toggle the blacklist, or
 * create yes/no and multi polls. The static options list holds creators still adding options to a
 * pending multi poll; bare /poll removes them, and a per-tick task started by createmulti then
 * calls Poll.multiCreate. Text after the first one or two arguments is joined with single spaces
 * into the question or option name.
 */
package com.solnetro.core;

import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PollCommand implements CommandExecutor {

	/**
	 * UUIDs of creators in the option-adding step of createmulti; separate from Poll.options.
	 */
	public static ArrayList<UUID> options = new ArrayList<UUID>();
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(label.equalsIgnoreCase("poll") || label.equalsIgnoreCase("polls")){
			//vote
			//create <all or permission> 'Question Here'
			//createmulti <all or permission> 'question here'
			//end
			//results
			//options <option> - add option to solnetro
			
			if(!(sender instanceof Player)){
				// Non-player senders get no reply.
				return true;
			}
			final Player p = (Player) sender;
			
			if(args.length == 0){
				// For a pending creator, bare /poll ends the option-adding step; the task notices
				// on its next tick and starts the poll.
				if(options.contains(p.getUniqueId())){
					options.remove(p.getUniqueId());
					return true;
				}
				p.sendMessage(ChatColor.RED + "/poll create <permission/all> 'Question', /poll createmulti <permission/all> 'Question', /poll end, /poll results");
				return true;
			}
			
			if(args[0].equalsIgnoreCase("vote")){
				// An empty Poll.options means a yes/no poll, so the Yes/No inventory opens;
				// otherwise the option inventory.
				if(Poll.options.isEmpty()){
					Poll.createPollInventory(p);
					return true;
				}else{
					Poll.createSolneTroInventory(p);
					return true;
				}
			}
			
			if(args[0].equalsIgnoreCase("options")){
				if(options.contains(p.getUniqueId())){
					if(args.length < 2){
						p.sendMessage(ChatColor.RED + "/poll options <option>");
						return true;
					}
					String msg = "";
					// Each argument from index 1 gets a leading space, which substring(1) drops;
					// e.g. /poll options Red Team adds Red Team.
					for(int i = 1; i < args.length; i++){
						msg = msg + " " + args[i];
					}
					msg = msg.substring(1);
					// Adding a name that already exists resets its total to 0.
					Poll.options.put(msg, 0);
					p.sendMessage(ChatColor.GREEN + "Option added! To start the poll, type /poll!");
					return true;
				}else{
					p.sendMessage(ChatColor.RED + "You have not created a multi poll!");
					return true;
				}
			}
			
			if(args[0].equalsIgnoreCase("end")){
				if(!p.hasPermission("poll.end")){
					p.sendMessage(Messages.getMessage("command"));
					return true;
				}
				// Ends as yes/no or multi depending on whether any options are set.
				if(Poll.options.isEmpty()){
					Poll.end(p);
				}else{
					Poll.multiEnd(p);
				}
				return true;
			}
			
			if(args[0].equalsIgnoreCase("results")){
				if(!p.hasPermission("poll.view")){
					p.sendMessage(Messages.getMessage("command"));
					return true;
				}
				Poll.current(p);
				return true;
			}

			// Without poll.blacklist this test fails, and since no later branch matches blacklist,
			// the usage line at the end is sent.
			if(args[0].equalsIgnoreCase("blacklist") && p.hasPermission("poll.blacklist")){
				if(args.length < 2){
					p.sendMessage(ChatColor.RED + "/poll blacklist <player>");
					return true;
				}
				if(Bukkit.getPlayer(args[1]) == null){
					p.sendMessage(ChatColor.RED + "That player is not online!");
					return true;
				}
				// Toggles: a listed player is removed, anyone else is added.
				if(Blacklist.is(Bukkit.getPlayer(args[1]))){
					Blacklist.remove(Bukkit.getPlayer(args[1]));
					p.sendMessage(ChatColor.GREEN + args[1] + " has been removed from the blacklist!");
					return true;
				}else{
					Blacklist.add(Bukkit.getPlayer(args[1]));
					p.sendMessage(ChatColor.GREEN + args[1] + " has been added to the blacklist!");
					return true;
				}
			}
			
			if(args[0].equalsIgnoreCase("createmulti")){
				// Needs solnetro.create, while the yes/no create branch needs poll.create.
				if(p.hasPermission("solnetro.create")){
					if(args.length < 3){
						p.sendMessage(ChatColor.RED + "/poll create <permission/all> 'Question', /poll createmulti <permission/all> 'Question', /poll end, /poll results");
						return true;
					}
					if(options.contains(p.getUniqueId())){
						p.sendMessage(ChatColor.RED + "You have already created a multi poll! To start it, type /poll!");
						return true;
					}
					String msg = "";
					for(int i = 2; i < args.length; i++){
						msg = msg + " " + args[i];
					}
					msg = msg.substring(1);
					final String message = msg;
					// Lowercased and stored now, before options are added, so canVote uses e.g.
					// all or a lowercase permission node.
					String permission = args[1].toLowerCase();
					Poll.canvote = permission;
					// A running poll is closed now, before the new options go into Poll.options.
					if(Poll.options.isEmpty()){
						Poll.winner();
					}else{
						Poll.multiWinner();
					}
					options.add(p.getUniqueId());
					// Starts the poll once the creator finishes adding options (types /poll) or goes offline
					new BukkitRunnable(){
						@Override
						public void run(){
							if(p != null && p.isOnline() && options.contains(p.getUniqueId())){
								return;
							}
							// Cancelled before multiCreate so the poll is started only once.
							this.cancel();
							Poll.multiCreate(p, message);
						}
					}.runTaskTimer(Main.getPlugin(), 1, 1);
					p.sendMessage(ChatColor.GREEN + "You have created a multi-poll! To add options, type /poll options <OPTION>!");
					return true;
				}else{
					p.sendMessage(Messages.getMessage("command"));
					return true;
				}
			}
			
			if(args[0].equalsIgnoreCase("create")){
				if(!p.hasPermission("poll.create")){
					p.sendMessage(Messages.getMessage("command"));
					return true;
				}
				if(args.length < 3){
					p.sendMessage(ChatColor.RED + "/poll create <permission/all> 'Question', /poll createmulti <permission/all> 'Question', /poll end, /poll results");
					return true;
				}
				String msg = "";
				// The question is every argument from index 2; e.g. /poll create all Is it day
				// sets canvote to all and the question to Is it day.
				for(int i = 2; i < args.length; i++){
					msg = msg + " " + args[i];
				}
				msg = msg.substring(1);
				String permission = args[1].toLowerCase();
				Poll.canvote = permission;
				Poll.create(p, msg);
				return true;
			}
			
			// Unknown subcommands fall through to this usage line.
			p.sendMessage(ChatColor.RED + "/poll create <permission/all> 'Question', /poll createmulti <permission/all> 'Question', /poll end, /poll results");
		}
		return true;
	}
	
}
