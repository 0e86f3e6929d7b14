package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a rebuilt one. It loads the plug-in that plugin.yml on the classpath names,
 * then reads standard input until it ends:
 * "join NAME WORLD MODE [PERMISSION ...]" brings a player online, "NAME /cmd ARGS..." is typed by that player and
 * "/cmd ARGS..." at the console.
 */
public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<>();

	public Player getPlayer(String name) {
		for (World world : worlds.values()) {
			for (Player player : world.getPlayers()) {
				if (player.getDisplayName().equalsIgnoreCase(name)) {
					return player;
				}
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Server server = new Server();
		plugin.init(server, description.get("name") + " v" + description.get("version"));
		plugin.onEnable();

		CommandSender console = new CommandSender(List.of());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			List<String> words = Arrays.asList(line.trim().split("\\s+"));
			if (words.get(0).isEmpty()) {
				continue;
			}
			if (words.get(0).equals("join")) {
				Player player = new Player(words.get(1), GameMode.valueOf(words.get(3)), words.subList(4, words.size()));
				server.worlds.computeIfAbsent(words.get(2), name -> new World()).getPlayers().add(player);
				continue;
			}
			CommandSender sender = console;
			if (!words.get(0).startsWith("/")) {
				sender = server.getPlayer(words.get(0));
				words = words.subList(1, words.size());
			}
			String label = words.get(0).substring(1);
			if (commands.containsKey(label)) {
				plugin.onCommand(sender, new Command(label), label, words.subList(1, words.size()).toArray(new String[0]));
			} else {
				sender.sendMessage("Unknown command.");
			}
		}
		plugin.onDisable();
	}
}
