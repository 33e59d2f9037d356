// Stand-in for a place in a world.
package org.bukkit;

public class Location
{
}
