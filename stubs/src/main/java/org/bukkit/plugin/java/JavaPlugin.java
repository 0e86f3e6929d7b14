package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's plug-in base class: the server hands it itself and the name and version from plugin.yml. */
public abstract class JavaPlugin {
	private Server server;
	private String fullName;

	public final void init(Server server, String fullName) {
		this.server = server;
		this.fullName = fullName;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public String toString() {
		return fullName;
	}
}
