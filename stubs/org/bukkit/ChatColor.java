// Stand-in for the chat colours.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only three of Bukkit's colours exist here.
	 */
	GOLD('6'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		return text.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
