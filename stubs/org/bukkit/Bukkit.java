// Stand-in for the Bukkit server: loads the plug-in, runs 20 ticks a second, reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Bukkit
{
	public static Map<String, Object> description;
	public static Map<String, Command> commands;
	public static BukkitScheduler scheduler;
	private static List<Listener> listeners;
	private static Map<String, Player> players;
	private static final CommandSender console = new CommandSender("Console");

	/**
	 * Here the plugin manager is a new Bukkit object, unlike Bukkit, which returns the server's
	 * PluginManager.
	 */
	public static Bukkit getPluginManager()
	{
		return new Bukkit();
	}

	public static CommandSender getConsoleSender()
	{
		return console;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	/**
	 * The plugin argument is ignored here, while Bukkit registers each listener under its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	// Hands the event to each @EventHandler method that takes it.
	private static void callEvent(Object event) throws Exception
	{
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}

	public static void start() throws Exception
	{
		scheduler = new BukkitScheduler();
		listeners = new ArrayList<>();
		players = new HashMap<>();
		commands = new HashMap<>();
		description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		for(String name : ((Map<String, Object>) description.get("commands")).keySet())
			commands.put(name, new Command(name));
		((JavaPlugin) Class.forName((String) description.get("main")).newInstance()).onEnable();
	}

	// One console line, as the README lists them.
	public static void console(String line) throws Exception
	{
		String[] words = line.split(" ");
		if(words[0].equals("join"))
			players.put(words[1], new Player(words[1], new World(words[2]), Arrays.asList(words).subList(3, words.length)));
		else if(words[0].equals("quit"))
			callEvent(new PlayerQuitEvent(players.remove(words[1])));
		else if(words[0].equals("death"))
			callEvent(new PlayerDeathEvent(players.get(words[1])));
		else
		{
			int at = words[0].startsWith("/") ? 0 : 1;
			String label = words[at].substring(1).toLowerCase();
			commands.get(label).execute(at == 0 ? console : players.get(words[0]), label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception
	{
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while(true)
		{
			while(in.ready())
			{
				String line = in.readLine();
				if(line.equals("stop"))
					return;
				console(line);
			}
			scheduler.tick();
			Thread.sleep(50);
		}
	}
}
