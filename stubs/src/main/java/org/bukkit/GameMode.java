package org.bukkit;

/** Stand-in for Bukkit's game modes: the two the plug-in uses. */
public enum GameMode {
	SURVIVAL, CREATIVE
}
