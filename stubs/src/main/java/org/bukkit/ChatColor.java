package org.bukkit;

/** Stand-in for Bukkit's chat colours: each prints as the section sign and its code, as chat carries it. */
public enum ChatColor {
	GOLD('6'), WHITE('f'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
