// Stand-in for a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration
{
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values)
	{
		this.values = values;
	}

	public String getString(String path)
	{
		// Keys are flat here, while Bukkit also resolves dotted paths.
		return (String) values.get(path);
	}

	public List<String> getStringList(String path)
	{
		return (List<String>) values.get(path);
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}
}
