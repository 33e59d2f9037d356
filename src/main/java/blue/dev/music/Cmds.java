/*
 * Handles the /music command for players: it plays a chosen music disc sound to the sender and
 * stops them from starting another until it ends. onCommand checks the player's world against the
 * Allowed-Worlds config list, with an optional op override. It then checks the per-song permission
 * and hands a matched name to playCD. playCD plays the sound, adds the player to the shared
 * Main.cooldown list and schedules a delayed task that frees the player and sends the Song-Over
 * message. Quit and death events also free the player, and the playing map stops a stale timer
 * from acting after that.
 */
package blue.dev.music;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Cmds implements CommandExecutor, Listener
{
	/**
	 * Names accepted as arguments. Matching ignores case, and the list entry itself, not the typed
	 * text, is passed on, so playCD's case-sensitive switch finds it.
	 */
	private String[] songs = {"13", "11", "bells", "cat", "blocks", "chirp", "far", "mall", "mellohi", "stal", "strad", "ward", "broken", "wait"};
	// Each player's latest song task, so that an older task does not end a newer song.
	private Map<Player, Runnable> playing = new HashMap<Player, Runnable>();

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if(sender instanceof Player)
		{
			Player p = (Player) sender;

			// the player's world must match one of the configured worlds
			boolean allowedWorld = false;
			// Names are compared ignoring case, and an empty list leaves every world restricted.
			for(String each : Main.plugin.getConfig().getStringList("Allowed-Worlds"))
			{
				if(p.getWorld().getName().equalsIgnoreCase(each))
					allowedWorld = true;
			}

			if(allowedWorld)
			{
				if(cmd.getName().equalsIgnoreCase("music"))
				{
					if(args.length == 0)
					{
						if(p.hasPermission("music.admin") || p.isOp())
						{
							p.sendMessage(Main.plugin.prefix + ChatColor.GOLD + "Commands: ");
							p.sendMessage(ChatColor.GREEN + "/music");
							p.sendMessage(ChatColor.GREEN + "/music <bells||13||cat||blocks||chirp||far||mall||mellohi||stal||strad||ward||broken||11||wait>");
						}
					}
					else if(args.length == 1)
					{
						// The permission node is built from the raw argument, so "/music cat"
						// needs music.cat unless the player is an op. An argument that matches no
						// song passes silently with no message.
						if(p.hasPermission("music." + args[0]) || p.isOp())
						{
							for(String e : Arrays.asList(songs))
							{
								if(args[0].equalsIgnoreCase(e))
									playCD(e, p);
							}
						}
						else
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.prefix + Main.plugin.getConfig().getString("No-Permission")));
					}
				}
			}
			else if(Main.plugin.getConfig().getBoolean("Ops-Override-World-Restriction"))
			{
				if(p.isOp())
				{
					if(cmd.getName().equalsIgnoreCase("music"))
					{
						if(args.length == 0)
						{
							if(p.hasPermission("music.admin") || p.isOp())
							{
								p.sendMessage(Main.plugin.prefix + ChatColor.GOLD + "Commands: ");
								p.sendMessage(ChatColor.GREEN + "/music");
								p.sendMessage(ChatColor.GREEN + "/music <bells||13||cat||blocks||chirp||far||mall||mellohi||stal||strad||ward||broken||11||wait>");
							}
						}
						else if(args.length == 1)
						{
							if(p.hasPermission("music." + args[0]) || p.isOp())
							{
								for(String e : Arrays.asList(songs))
								{
									if(args[0].equalsIgnoreCase(e))
										playCD(e, p);
								}
							}
							else 
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.prefix+ Main.plugin.getConfig().getString("No-Permission")));
						}
					}
				}
				else
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.prefix + Main.plugin.getConfig().getString("Restricted-World")));
				}
			}
			else
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.prefix + Main.plugin.getConfig().getString("Restricted-World")));
			}
		}
		else
		{
			sender.sendMessage(ChatColor.RED + "This plugin is intended for players only!");
		}
		// Returning true in every case stops Bukkit from showing the command's usage text.
		return true;
	}

	public void playCD(String cd, Player p)
	{
		// A player in the cooldown list already has a song running and is refused.
		if(!Main.cooldown.contains(p))
		{
			Sound s = null;
			int time = 0;

			// Some names share a record sound: "bells" plays RECORD_13 and "broken" plays
			// RECORD_11. The time is the delay in server ticks before the song counts as over, so
			// 3560 ticks at 20 per second is 178 seconds.
			switch(cd)
			{
			case "13":
			case "bells":
				s = Sound.RECORD_13;
				time = 3560;
				break;
			case "11":
			case "broken":	
				s = Sound.RECORD_11;
				time = 1420;
				break;
			case "blocks":
				s = Sound.RECORD_BLOCKS;
				time = 6900;
				break;
			case "cat":
				s = Sound.RECORD_CAT;
				time = 3700;
				break;
			case "chirp":
				s = Sound.RECORD_CHIRP;
				time = 3700;
				break;
			case "far":
				s = Sound.RECORD_FAR;
				time = 3480;
				break;
			case "mall":
				s = Sound.RECORD_MALL;
				time = 3940;
				break;
			case "mellohi":
				s = Sound.RECORD_MELLOHI;
				time = 1920;
				break;
			case "stal":
				s = Sound.RECORD_STAL;
				time = 3000;
				break;
			case "strad":
				s = Sound.RECORD_STRAD;
				time = 3760;
				break;
			case "ward":
				s = Sound.RECORD_WARD;
				time = 5020;
				break;
			case "wait":
				s = Sound.RECORD_WAIT;
				time = 4760;
				break;
			}

			// Volume and pitch are 1 at the player's own location, and only this player hears it.
			p.playSound(p.getLocation(), s, 1, 1);
			Main.cooldown.add(p);
			Main.scheduler.scheduleSyncDelayedTask(Main.plugin, new Runnable() {		
				{
					playing.put(p, this);
				}
				@Override
				public void run() {
					// The player may already have been removed by quitting or dying, or have started a
					// newer song since. In either case no song-over message is sent.
					if(playing.remove(p, this) && Main.cooldown.contains(p))
					{
						Main.cooldown.remove(p);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',Main.plugin.prefix + Main.plugin.getConfig().getString("Song-Over")));
					}
				}
			}, time);
		}
		else
		{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.prefix + Main.plugin.getConfig().getString("Song-Already-Playing")));
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		// Removing the player on quit lets them start a song at once after rejoining. The pending
		// timer then sends nothing, because the player is no longer in the list or a newer task
		// has replaced it.
		if(Main.cooldown.contains(e.getPlayer()))
			Main.cooldown.remove(e.getPlayer());
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e)
	{
		if(e.getEntity() instanceof Player)
		{
			// As on quit, death ends the cooldown so a new song can start at once, and the old
			// timer then sends no Song-Over message.
			Player p = e.getEntity();
			if(Main.cooldown.contains(p))
				Main.cooldown.remove(p);
			
		}
	}
}
