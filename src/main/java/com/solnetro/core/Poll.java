/*
 * Holds one poll at a time as static state shared by every caller: poll is the question (empty
 * means none running), yes and no hold weighted yes/no totals, options maps each option name to
 * its weighted total, voted records what each UUID chose, and canvote is all/everyone or a
 * permission. PollCommand starts and ends polls and opens the voting inventories; clicks come back
 * through onInventoryClick to addYes, addNo or addVote. Whether options is empty decides whether a
 * poll is handled as yes/no or multi-option. Ending a poll announces results to eligible online
 * players and resets this state.
 */
package com.solnetro.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Poll implements Listener {

	/**
	 * Per player UUID, the vote names cast in the current poll (yes, no or option names), in
	 * voting order.
	 */
	public static HashMap<UUID, ArrayList<String>> voted = new HashMap<UUID, ArrayList<String>>();
	public static HashMap<String, Integer> options = new HashMap<String, Integer>(); 
	/**
	 * Compared case-insensitively with all and everyone; any other value is used as a permission
	 * node by canVote.
	 */
	public static String canvote = "";
	public static int yes = 0;
	public static int no = 0;
	/**
	 * The empty string marks that no poll is running.
	 */
	public static String poll = "";
	
	/**
	 * Ties keep whichever option comes first in HashMap order, so with no votes at all the first
	 * option wins with 0. As winner() does, this leaves no poll running.
	 */
	public static void multiWinner(){
		// With nothing running it returns before the reset, so options is left as it is.
		if(poll.equalsIgnoreCase("")){
			return;
		}
		String most = "";
		// Starting below zero lets an option with 0 votes still win; e.g. options A=2, B=5 ends
		// with most B and mostin 5.
		int mostin = -1;
		for(String s : options.keySet()){
			if(options.get(s) > mostin){
				most = s;
				mostin = options.get(s);
			}
		}
		String winner = ChatColor.GREEN + most + " has won with " + mostin + " votes!";
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(canVote(pl)){
				pl.sendMessage(winner);
				for(String s : options.keySet()){
					if(!s.equalsIgnoreCase(most)){
						pl.sendMessage(ChatColor.GRAY + s + " had " + options.get(s) + " votes!");
					}
				}
			}
		}
		poll = "";
		yes = 0;
		no = 0;
		voted.clear();
		options.clear();
	}
	
	public static void winner(){
		if(poll.equalsIgnoreCase("")){
			return;
		}
		String winner = "";
		// Ties go to Yes: 3 yes and 3 no announces Yes as the winner with 3 votes.
		if(yes >= no){
			winner = ChatColor.GREEN + "Yes has won with " + yes + " votes! No had " + no + " votes!";
		}else{
			winner = ChatColor.GREEN + "No has won with " + no + " votes! Yes had " + yes + " votes!";
		}
		// Only players passing canVote see the results, and canvote is still the old poll's value
		// here because it is not reset below.
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(canVote(pl)){
				pl.sendMessage(Messages.getMessage("results"));
				pl.sendMessage(ChatColor.GRAY + poll);
				pl.sendMessage(winner);
			}
		}
		poll = "";
		yes = 0;
		no = 0;
		voted.clear();
		options.clear();
	}
	
	/**
	 * True means the vote is refused: after any earlier vote, yes or no is always refused; an
	 * option is refused when multivote is off, or when on only if that same option was already
	 * chosen.
	 */
	public static boolean alreadyVoted(Player p, String vote){
		// With IP checking, a vote from another online account on the same address counts as this player's
		if(Settings.ipchecking){
			for(UUID u : voted.keySet()){
				// Offline voters are skipped, and if several online voters share the address, the
				// last match in map order replaces p for the checks below.
				if(Bukkit.getPlayer(u) != null && Bukkit.getPlayer(u).getAddress().getAddress().getHostAddress().equalsIgnoreCase(p.getAddress().getAddress().getHostAddress())){
					p = Bukkit.getPlayer(u);
				}
			}
		}
		if(voted.get(p.getUniqueId()) == null){
			return false;
		}
		// Matched ignoring case, so an option named Yes or No also takes this path.
		if(vote.equalsIgnoreCase("yes") || vote.equalsIgnoreCase("no")){
			return true;
		}else{
			if(Settings.multivote){
				if(voted.get(p.getUniqueId()).contains(vote)){
					return true;
				}else{
					return false;
				}
			}else{
				return true;
			}
		}
	}
	
	public static boolean canVote(Player p){
		// Blacklisted players are refused whatever canvote says.
		if(Blacklist.is(p)){
			return false;
		}
		if(canvote.equalsIgnoreCase("all") || canvote.equalsIgnoreCase("everyone")){
			return true;
		}else{
			if(p.hasPermission(canvote)){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Builds a new list of the old names plus name and stores it under p's UUID; repeated names
	 * are not filtered here.
	 */
	public static void votedAdd(Player p, String name){
		if(voted.containsKey(p.getUniqueId())){
			ArrayList<String> names = new ArrayList<String>();
			for(String s : voted.get(p.getUniqueId())){
				names.add(s);
			}
			names.add(name);
			voted.put(p.getUniqueId(), names);
		}else{
			ArrayList<String> names = new ArrayList<String>();
			names.add(name);
			voted.put(p.getUniqueId(), names);
		}
	}
	
	/**
	 * Checks run in order eligibility, earlier vote, running poll, and only then is the weight
	 * added and recorded; the message is returned for the caller to send.
	 */
	public static String addYes(Player p){
		if(canVote(p)){
			if(alreadyVoted(p, "yes")){
				return Messages.getMessage("alreadyvoted");
			}
			if(poll.equalsIgnoreCase("")){
				return Messages.getMessage("nopoll");
			}
			yes += getWeight(p);
			votedAdd(p, "yes");
			// Refreshes slot 5 of every open Vote inventory so viewers see the new yes total as
			// the stack size.
			for(Player pl : Bukkit.getOnlinePlayers()){
				if(pl.getOpenInventory().getTopInventory().getName().equals("Vote")){
					ItemStack item = createItem(Settings.mat, ChatColor.GREEN + "Yes", ChatColor.GREEN + "Vote yes on this poll.", yes);
					pl.getOpenInventory().getTopInventory().setItem(5, item);
				}
			}
			return Messages.getMessage("pollvote").replace("%poll%", poll);
		}else{
			return Messages.getMessage("cantvote");
		}
	}
	
	/**
	 * Returns the lowest n from 2 to 100 for which p has vote.n, else 1; e.g. a player holding
	 * vote.3 and vote.10 counts as 3.
	 */
	public static int getWeight(Player p){
		for(int count = 2; count <= 100; count++){
			if(p.hasPermission("vote." + count)){
				return count;
			}
		}
		return 1;
	}
	
	/**
	 * Same checks as addYes, but messages are sent straight to p instead of returned.
	 */
	public static void addVote(Player p, String name){
		if(canVote(p)){
			if(alreadyVoted(p, name)){
				p.sendMessage(Messages.getMessage("alreadyvoted"));
				return;
			}
			if(poll.equalsIgnoreCase("")){
				p.sendMessage(Messages.getMessage("nopoll"));
				return;
			}
			votedAdd(p, name);
			// name must already be a key in options, since its Integer is unboxed before the
			// weight is added.
			options.put(name, options.get(name)+getWeight(p));
			for(Player pl : Bukkit.getOnlinePlayers()){
				if(pl.getOpenInventory().getTopInventory().getName().equals("Vote Options")){
					for(ItemStack item : pl.getOpenInventory().getTopInventory().getContents()){
						// Items are matched by display name ignoring case and grown in place by
						// the voter's weight, since createSolneTroInventory uses the option name
						// as the display name.
						if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equalsIgnoreCase(name)){
							item.setAmount(item.getAmount()+getWeight(p));
						}
					}
				}
			}
			p.sendMessage(Messages.getMessage("pollvote").replace("%poll%", poll));
		}else{
			p.sendMessage(Messages.getMessage("cantvote"));
		}
	}
	
	public static String addNo(Player p){
		if(canVote(p)){
			if(alreadyVoted(p, "no")){
				return Messages.getMessage("alreadyvoted");
			}
			if(poll.equalsIgnoreCase("")){
				return Messages.getMessage("nopoll");
			}
			no += getWeight(p);
			votedAdd(p, "no");
			for(Player pl : Bukkit.getOnlinePlayers()){
				if(pl.getOpenInventory().getTopInventory().getName().equals("Vote")){
					ItemStack item = createItem(Material.REDSTONE_BLOCK, ChatColor.RED + "No", ChatColor.RED + "Vote no on this poll.", no);
					pl.getOpenInventory().getTopInventory().setItem(3, item);
				}
			}
			return Messages.getMessage("pollvote").replace("%poll%", poll);
		}else{
			return Messages.getMessage("cantvote");
		}
	}
	
	/**
	 * If no poll is running, winner and multiWinner both return at once, so options added through
	 * /poll options survive into the new poll.
	 */
	public static void multiCreate(Player p, String question){
		if(options.isEmpty()){
			winner();
		}else{
			multiWinner();
		}
		yes = 0;
		no = 0;
		poll = question;
		voted.clear();
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(canVote(pl)){
				pl.sendMessage(Messages.getMessage("newpoll"));
				ComponentBuilder message = new ComponentBuilder(ChatColor.GREEN + question + "? Click!");
				// Clicking the green line runs /polls vote as the clicking player.
				BaseComponent[] msg = message.event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/polls vote")).create();
				pl.spigot().sendMessage(msg);
				pl.sendMessage(Messages.getMessage("newpoll"));
			}
		}
	}
	
	/**
	 * If a poll is running, the creator first sees its question and yes/no tallies, then winner or
	 * multiWinner announces and resets it.
	 */
	public static void create(Player p, String question){
		if(!poll.equalsIgnoreCase("")){
			p.sendMessage(Messages.getMessage("results"));
			p.sendMessage(ChatColor.BLUE + poll);
			p.sendMessage(ChatColor.GREEN.toString() + yes);
			p.sendMessage(ChatColor.RED.toString() + no);
			if(options.isEmpty()){
				winner();
			}else{
				multiWinner();
			}
		}
		poll = question;
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(canVote(pl)){
				pl.sendMessage(Messages.getMessage("newpoll"));
				ComponentBuilder message = new ComponentBuilder(ChatColor.GREEN + question + "? Click!");
				BaseComponent[] msg = message.event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/polls vote")).create();
				pl.spigot().sendMessage(msg);
				pl.sendMessage(Messages.getMessage("newpoll"));
			}
		}
	}
	
	/**
	 * Used when options is non-empty; prints no yes/no tallies, as multiWinner reports the option
	 * totals.
	 */
	public static void multiEnd(Player p){
		if(poll.equalsIgnoreCase("")){
			p.sendMessage(Messages.getMessage("nopoll"));
			return;
		}
		p.sendMessage(Messages.getMessage("results"));
		p.sendMessage(ChatColor.BLUE + poll);
		multiWinner();
	}
	
	public static void end(Player p){
		if(poll.equalsIgnoreCase("")){
			p.sendMessage(Messages.getMessage("nopoll"));
			return;
		}
		p.sendMessage(Messages.getMessage("results"));
		p.sendMessage(ChatColor.BLUE + poll);
		p.sendMessage(ChatColor.GREEN.toString() + yes);
		p.sendMessage(ChatColor.RED.toString() + no);
		winner();
	}
	
	/**
	 * Shows only the question and the yes/no tallies; option totals are not listed.
	 */
	public static void current(Player p){
		if(poll.equalsIgnoreCase("")){
			p.sendMessage(Messages.getMessage("nopoll"));
		}else{
			p.sendMessage(Messages.getMessage("results"));
			p.sendMessage(ChatColor.BLUE + poll);
			p.sendMessage(ChatColor.GREEN.toString() + yes);
			p.sendMessage(ChatColor.RED.toString() + no);
		}
	}
	
	/**
	 * amount becomes the stack size, which is how tallies appear in the voting inventories.
	 */
	public static ItemStack createItem(Material mat, String name, String desc, int amount){
		ItemStack item = new ItemStack(mat, amount);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(desc));
		item.setItemMeta(meta);
		return item;
	}
	
	public static void createPollInventory(Player player){
		// The title Vote is how addYes, addNo and onInventoryClick recognise this inventory; slots
		// 3 and 5 match the slots addNo and addYes refresh.
		Inventory stats = Bukkit.createInventory(null, 9, "Vote");
		ItemStack no = createItem(Material.REDSTONE_BLOCK, ChatColor.RED + "No", ChatColor.RED + "Vote no on this poll.", Poll.no);
		stats.setItem(3, no);
		ItemStack yes = createItem(Settings.mat, ChatColor.GREEN + "Yes", ChatColor.GREEN + "Vote yes on this poll.", Poll.yes);
		stats.setItem(5, yes);
		player.openInventory(stats);
	}
	
	public static void createSolneTroInventory(Player player){
		// Options fill slots from 0 in HashMap order, one slot each.
		Inventory stats = Bukkit.createInventory(null, 27, "Vote Options");
		int count = 0;
		for(String s : options.keySet()){
			ItemStack item = createItem(Settings.mat, s, ChatColor.RED + "Vote '" + s + "' on this poll.", options.get(s));
			stats.setItem(count, item);
			count++;
		}
		player.openInventory(stats);
	}
	
	/**
	 * Cancels clicks in either voting inventory so items stay put, and routes by title: in Vote,
	 * display names containing Yes or No go to addYes or addNo and the inventory closes; in Vote
	 * Options, the display name is passed to addVote as the option name.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();
		if(e.getClickedInventory() != null && e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null){
			if(e.getClickedInventory().getName().equals("Vote")){
				e.setCancelled(true);
				String name = e.getCurrentItem().getItemMeta().getDisplayName();
				// Substring match, so the colored display names still match; Yes is tried first.
				if(name.contains("Yes")){
					p.sendMessage(addYes(p));
					p.closeInventory();
					return;
				}
				if(name.contains("No")){
					p.sendMessage(addNo(p));
					p.closeInventory();
					return;
				}
			}
			if(e.getClickedInventory().getName().equals("Vote Options")){
				e.setCancelled(true);
				String name = e.getCurrentItem().getItemMeta().getDisplayName();
				addVote(p, name);
			}
		}
	}
	
}
