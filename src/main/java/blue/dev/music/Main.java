/*
 * Plugin entry point that sets the static plugin, scheduler and cooldown state that Cmds reads. It
 * registers Cmds as the /music executor and as an event listener, and writes the default config if
 * none exists.
 */
package blue.dev.music;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin
{
	public static Main plugin;
	public static List<Player> cooldown = new ArrayList<Player>();
	public static BukkitScheduler scheduler;
	private Cmds cmds;
	
	public String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
	
	public void onEnable()
	{
		// Set first, since Cmds reaches the plugin and scheduler through these static fields.
		plugin = this;
		scheduler = this.getServer().getScheduler();
		cmds = new Cmds();
		getCommand("music").setExecutor(cmds);
		Bukkit.getPluginManager().registerEvents(cmds, this);
		saveDefaultConfig();
		Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Music has been successfully enabled!");
	}
}
