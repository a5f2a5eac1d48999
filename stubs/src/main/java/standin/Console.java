// Stand-in for a Bukkit server (stubs/, see README.md): it loads each plug-in jar in plugins/, then
// takes players' actions from its console, a line at a time, until "stop" or the end of its input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Console {

	private static List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private static CommandSender console = message -> System.out.println(ChatColor.stripColor(message));

	public static void main(String[] args) throws Exception {
		File folder = new File("plugins");
		File[] jars = folder.listFiles();
		for(int i = 0; jars != null && i < jars.length; i++){
			if(jars[i].getName().endsWith(".jar")){
				URLClassLoader loader = new URLClassLoader(new URL[]{jars[i].toURI().toURL()}, Console.class.getClassLoader());
				try{
					load(loader.findResource("plugin.yml"), loader, folder);
				}catch(Exception e){
					e.printStackTrace(System.out);
				}
			}
		}
		run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	// Reads the plug-in's plugin.yml, creates its main class, registers its commands and enables it.
	@SuppressWarnings("unchecked")
	public static void load(URL description, ClassLoader loader, File folder) throws Exception {
		Map<String, Object> yml;
		try(InputStream in = description.openStream()){
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(new File(folder, name));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		for(String label : commands.keySet()){
			PluginCommand command = new PluginCommand();
			Bukkit.commands.put(label, command);
			if(commands.get(label) != null && commands.get(label).get("aliases") != null){
				for(String alias : (List<String>) commands.get(label).get("aliases")){
					Bukkit.commands.put(alias, command);
				}
			}
		}
		System.out.println("Enabling " + name);
		plugins.add(plugin);
		plugin.onEnable();
	}

	// Takes console lines until "stop" or the end of input, then disables the plug-ins and forgets
	// the server's state.
	public static void run(BufferedReader in) throws Exception {
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")){
			try{
				handle(line.trim().split(" +"));
			}catch(Throwable e){
				e.printStackTrace(System.out);
			}
			try{
				// Exactly one scheduler tick passes per console line, however long the wait
				// between lines, whereas a Bukkit server ticks about twenty times a second.
				BukkitRunnable.tick();
			}catch(Throwable e){
				e.printStackTrace(System.out);
			}
		}
		for(JavaPlugin plugin : plugins){
			System.out.println("Disabling " + plugin.getDataFolder().getName());
			plugin.onDisable();
		}
		plugins.clear();
		Bukkit.players.clear();
		Bukkit.commands.clear();
		Bukkit.listeners.clear();
		Bukkit.tasks.clear();
	}

	private static void handle(String[] words) throws Exception {
		if(words[0].equals("join") && words.length > 1){
			player(words[1]).join(words.length > 2 ? words[2] : "127.0.0.1");
		}else if(words[0].equals("quit") && words.length > 1){
			player(words[1]).quit();
		}else if(words[0].equals("perm") && words.length > 2){
			player(words[1]).permissions.add(words[2]);
		}else if(words[0].equals("look") && words.length > 1){
			player(words[1]).sendMessage(player(words[1]).getOpenInventory().getTopInventory().toString());
		}else if(words.length > 1 && words[1].startsWith("/")){
			words[1] = words[1].substring(1);
			command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
		}else if(words.length > 2 && words[1].equals("click")){
			click(player(words[0]), Integer.parseInt(words[2]));
		}else if(!words[0].isEmpty()){
			command(console, words);
		}
	}

	private static Player player(String name){
		if(!Bukkit.players.containsKey(name.toLowerCase())){
			Bukkit.players.put(name.toLowerCase(), new Player(name));
		}
		return Bukkit.players.get(name.toLowerCase());
	}

	// The executor gets the label as typed, in lower case, and the words after it.
	private static void command(CommandSender sender, String[] words){
		String label = words[0].toLowerCase();
		PluginCommand command = Bukkit.commands.get(label);
		if(command == null){
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		// The executor's boolean result is ignored here, whereas Bukkit sends the command's
		// plugin.yml usage when it returns false.
		command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
	}

	// A click on a slot of the open menu goes to each @EventHandler; uncancelled, it takes the stack out.
	private static void click(Player player, int slot) throws Exception {
		Inventory inventory = player.getOpenInventory().getTopInventory();
		InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
		for(Listener listener : Bukkit.listeners){
			for(Method method : listener.getClass().getMethods()){
				// Handlers run in the order their listeners were registered, whereas Bukkit orders
				// them by each handler's priority.
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					method.invoke(listener, event);
				}
			}
		}
		if(!event.isCancelled()){
			inventory.setItem(slot, null);
		}
	}
}
