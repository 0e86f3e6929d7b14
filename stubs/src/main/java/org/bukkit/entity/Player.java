package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

/** Stand-in for an online player: a name, a game mode and permissions; what it is told prints as "[NAME] text". */
public class Player extends CommandSender {
	private final String name;
	private GameMode gameMode;

	public Player(String name, GameMode gameMode, Collection<String> permissions) {
		super(permissions);
		this.name = name;
		this.gameMode = gameMode;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
