package org.bukkit.command;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for whoever sends a command; as it is, the server console, whose messages print as they are. */
public class CommandSender {
	private final Set<String> permissions;

	public CommandSender(Collection<String> permissions) {
		this.permissions = new HashSet<>(permissions);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
}
