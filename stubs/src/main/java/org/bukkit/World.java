package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** Stand-in for a Bukkit world: only the players in it. */
public class World {
	private final List<Player> players = new ArrayList<>();

	public List<Player> getPlayers() {
		return players;
	}
}
