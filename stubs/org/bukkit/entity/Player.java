// Stand-in for a player.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private final World world;
	private final List<String> permissions;

	public Player(String name, World world, List<String> permissions)
	{
		super(name);
		this.world = world;
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission)
	{
		return permissions.stream().anyMatch(permission::equalsIgnoreCase);
	}

	public boolean isOp()
	{
		return permissions.contains("op");
	}

	public World getWorld()
	{
		return world;
	}

	public Location getLocation()
	{
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		// Volume, pitch and location are ignored; the sound is only printed.
		System.out.println(name + " hears " + sound);
	}
}
