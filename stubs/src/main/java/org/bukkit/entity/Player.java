// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {

	private final String name;
	private final UUID id;
	private InetSocketAddress address;
	private boolean online;
	private final Inventory own = new Inventory(5, "container.crafting");
	private InventoryView view = new InventoryView(own);
	public Set<String> permissions = new HashSet<String>();

	// As on a server in offline mode, the UUID comes from the name.
	public Player(String name){
		this.name = name;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void join(String ip) throws UnknownHostException {
		address = new InetSocketAddress(InetAddress.getByName(ip), 25565);
		online = true;
	}

	public void quit(){
		online = false;
		closeInventory();
	}

	public UUID getUniqueId(){
		return id;
	}

	public InetSocketAddress getAddress(){
		return address;
	}

	public boolean isOnline(){
		return online;
	}

	/**
	 * Only nodes added to this set count, so operator status and plugin.yml defaults grant nothing
	 * here, unlike Bukkit.
	 */
	public boolean hasPermission(String node){
		return permissions.contains(node);
	}

	public void sendMessage(String message){
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public Spigot spigot(){
		return new Spigot();
	}

	public class Spigot {

		/**
		 * Components are printed as plain text with each click value appended, instead of being
		 * sent to a client as chat.
		 */
		public void sendMessage(BaseComponent... message){
			String text = BaseComponent.toPlainText(message);
			for(BaseComponent part : message){
				if(part.getClickEvent() != null){
					text += " (click: " + part.getClickEvent().getValue() + ")";
				}
			}
			Player.this.sendMessage(text);
		}
	}

	public InventoryView getOpenInventory(){
		return view;
	}

	public void openInventory(Inventory inventory){
		view = new InventoryView(inventory);
		sendMessage(inventory.toString());
	}

	public void closeInventory(){
		view = new InventoryView(own);
	}
}
