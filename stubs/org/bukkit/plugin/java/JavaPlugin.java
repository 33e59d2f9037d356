// Stand-in for the plug-in base class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	private final File file = new File("plugins/" + Bukkit.description.get("name"), "config.yml");
	private FileConfiguration config;

	public void onEnable()
	{
	}

	// plugins/NAME/config.yml where it exists, else the plug-in's own.
	public FileConfiguration getConfig()
	{
		try
		{
			// Unlike Bukkit, the jar's config.yml is not added as defaults when the file exists.
			if(config == null)
				config = new FileConfiguration(new Yaml().load(file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")));
			return config;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig()
	{
		try
		{
			file.getParentFile().mkdirs();
			if(!file.exists())
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public Bukkit getServer()
	{
		return new Bukkit();
	}

	public Command getCommand(String name)
	{
		return Bukkit.commands.get(name);
	}
}
