/*
 * Handles a single "gm" chat command that switches players between SURVIVAL and CREATIVE or
 * reports their current mode. onCommand first picks a branch from the number of arguments and the
 * words help, info and get. It then checks permissions and either changes the sender's own mode,
 * changes another online player's mode, or sends text back. A failed number parse or a failed
 * player lookup moves control into catch blocks, which try the next reading of the argument. The
 * plugin keeps no state of its own: every answer comes from the server's live player list at the
 * moment of the call.
 */
package de.bw2801.plugins.changegamemode;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps no fields, so every command is judged afresh from the sender, the arguments and the
 * server's current players.
 */
public class ChangeGameMode extends JavaPlugin{

	/**
	 * Only logs to standard output; there is nothing to release.
	 */
	public void onDisable() {
		System.out.println(this + " disabled!");

	}
	
	public void onEnable() {
		System.out.println(this + " enabled!");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// A non-player sender such as the console leaves this null, so the later instanceof checks
		// on player are false for it.
		final Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("gm")) {
			// Toggling your own mode only swaps SURVIVAL and CREATIVE. A player in any other mode is left
			// unchanged and gets no message.
			if (args.length == 0) { //TOGGLES THE PLAYERS OWN GAMEMODE
				if (player instanceof Player) {
					if (player.hasPermission("cgm.change")) {
						if (player.getGameMode() == GameMode.SURVIVAL) {
							player.setGameMode(GameMode.CREATIVE);
							player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
						} else if (player.getGameMode() == GameMode.CREATIVE) {
							player.setGameMode(GameMode.SURVIVAL);
							player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
						}
					} else {
						player.sendMessage(ChatColor.RED +"You don't have permissions to change your gamemode.");
					}
				} else {
					System.out.println("You cannot change 'your' gamemode via console.");
				}
			} else if (args.length == 1 && !args[0].equals("help") && !args[0].equals("info") && !args[0].equals("get")){
				try { //CHANGES THE PLAYERS OWN GAMEMODE TO A GIVEN GAMEMODE
					// Any argument that parses as an int is always read as a mode, so "1" means
					// CREATIVE even if a player has that name. Input like "Steve" throws
					// NumberFormatException and goes on to the name lookup in the catch below.
					int gameMode = Integer.parseInt(args[0]);
					if (player instanceof Player) {
						if (player.hasPermission("cgm.change")) {
							if (gameMode == 0) {
								if (player.getGameMode() != GameMode.SURVIVAL) {
									player.setGameMode(GameMode.SURVIVAL);
									player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
								} else {
									player.sendMessage("You already are in " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
								}
							} else if (gameMode == 1) {
								if (player.getGameMode() != GameMode.CREATIVE) {
									player.setGameMode(GameMode.CREATIVE);
									player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
								} else {
									player.sendMessage("You already are in " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
								}
							} else {
								player.sendMessage("There is no gamemode with the integer " +ChatColor.RED +gameMode);
							}
						} else {
							player.sendMessage(ChatColor.RED +"You don't have permissions to change your gamemode.");
						}
					} else {
						System.out.println("You cannot change 'your' gamemode via console.");
					}
				} catch (NumberFormatException e) {
					try { //TOGGLES THE GAMEMODE OF THE NAMED PLAYER
						// getPlayer returns null when no online player matches the name. Naming
						// yourself leads to the same toggle as a bare "/gm".
						Player target = getServer().getPlayer(args[0]);
						if (target == player) {
							if (player.hasPermission("cgm.change")) {
								if (player.getGameMode() == GameMode.SURVIVAL) {
									player.setGameMode(GameMode.CREATIVE);
									player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
								} else if (player.getGameMode() == GameMode.CREATIVE) {
									player.setGameMode(GameMode.SURVIVAL);
									player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
								}
							} else {
								player.sendMessage(ChatColor.RED +"You don't have permissions to change your gamemode.");
							}
						} else { //CHANGES THE GAMEMODE FROM ANOTHER PLAYER
							// If target is null and the sender has cgm.change.other,
							// target.hasPermission throws. The catch at the end of this block then
							// reports that no such player exists.
							if (player.hasPermission("cgm.change.other")) {
								// The target's cgm.change.disallow protects that player from
								// changes by others, whatever permissions the sender holds.
								if (!target.hasPermission("cgm.change.disallow")) {
									if (target.getGameMode() == GameMode.SURVIVAL) {
										target.setGameMode(GameMode.CREATIVE);
										target.sendMessage("Your gamemode has been changed to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
										player.sendMessage("You changed " +ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
									} else {
										target.setGameMode(GameMode.SURVIVAL);
										target.sendMessage("Your gamemode has been changed to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
										player.sendMessage("You changed " +ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
									}
								} else {
									player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode is not changeable by others.");
								}
							} else {
								player.sendMessage(ChatColor.RED +"You don't have permissions to change others gamemode.");
							}
						}
					} catch (Exception ev) {
						player.sendMessage("There is no player with the name " +ChatColor.GOLD +args[0]);
					}
				}
			} else if (args.length == 2 && !args[0].equals("info") && !args[0].equals("get")) {//CHANGES A PLAYERS GAMEMODE TO A GIVEN GAMEMODE
				// The name is looked up before the mode is parsed. For example, "/gm Steve x"
				// makes parseInt throw and lands in the NumberFormatException handler, which
				// explains the syntax and reads args[1] as the bad value.
				try {
					Player target = getServer().getPlayer(args[0]);
					int gameMode = Integer.parseInt(args[1]);
						// This branch runs when the name resolves to the sender. The separate
						// instanceof check below still guards non-player senders on this path.
						if (target == player) {
							if (player instanceof Player) {
								if (player.hasPermission("cgm.change")) {
									if (gameMode == 0) {
										if (player.getGameMode() != GameMode.SURVIVAL) {
											player.setGameMode(GameMode.SURVIVAL);
											player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
										} else {
											player.sendMessage("You already are in " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
										}
									} else if (gameMode == 1) {
										if (player.getGameMode() != GameMode.CREATIVE) {
											player.setGameMode(GameMode.CREATIVE);
											player.sendMessage("You changed your gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
										} else {
											player.sendMessage("You already are in " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
										}
									} else {
										player.sendMessage("There is no gamemode with the integer " +ChatColor.RED +gameMode);
									}
								} else {
									player.sendMessage(ChatColor.RED +"You don't have permissions to change your gamemode.");
								}
							} else {
								System.out.println("You cannot change 'your' gamemode via console.");
							}
						} else {
						if (player.hasPermission("cgm.change.other")) {
							// A null target from an unknown name throws at hasPermission inside
							// this inner try, so the caught exception becomes the "no player"
							// message. It does not escape to the outer NumberFormatException
							// handler.
							try {
								if (!target.hasPermission("cgm.change.disallow")) {
									// Mode numbers match the own-mode branch: 0 is SURVIVAL, 1 is
									// CREATIVE, and any other integer is rejected. A target
									// already in the requested mode gets no message; only the
									// sender is told.
									if (gameMode == 0) {
										if (target.getGameMode() != GameMode.SURVIVAL) {
											target.setGameMode(GameMode.SURVIVAL);
											target.sendMessage("Your gamemode has been changed to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
											player.sendMessage("You changed " +ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode to " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
										} else {
											player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" already is in " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
										}
									} else if (gameMode == 1) {
										if (target.getGameMode() != GameMode.CREATIVE) {
											target.setGameMode(GameMode.CREATIVE);
											target.sendMessage("Your gamemode has been changed to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
											player.sendMessage("You changed " +ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode to " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
										} else {
											player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" already is in " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
										}
									}  else {
										player.sendMessage("There is no gamemode with the integer " +ChatColor.RED +gameMode);
									}
								} else {
									player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +"s gamemode is not changeable by others.");
								}
							} catch (Exception ev) {
								player.sendMessage("There is no player with the name " +ChatColor.GOLD +args[0]);
							}
						} else {
							player.sendMessage(ChatColor.RED +"You don't have permissions to change others gamemode.");
						}
					}
					
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.GOLD +args[1] +ChatColor.WHITE +" is not a gamemode integer.");
					player.sendMessage("Use " +ChatColor.GOLD +"/gm [target] [mode] " +ChatColor.WHITE +" to change a gamemode.");
				}
			} else if (args.length == 2 && args[0].equals("info")) { //SHOWS A PLAYERS GAMEMODE OR ALL PLAYERS IN A GAMEMODE
				// cgm.info guards both the single-player lookup and the listing of every player in
				// a mode.
				if (player.hasPermission("cgm.info")) {
					try {
						Player target = getServer().getPlayer(args[1]);
						// When args[1] names no online player, target is null and
						// target.getGameMode throws, so control drops into the catch. For example,
						// "/gm info 0" normally finds no player called "0" and becomes a listing
						// of SURVIVAL players. A found player in a mode other than SURVIVAL or
						// CREATIVE gets no reply.
						if (target == getServer().getPlayer(args[1])) {
							if (target.getGameMode() == GameMode.SURVIVAL) {
								player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" is in " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
							} else if (target.getGameMode() == GameMode.CREATIVE) {
								player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" is in " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
							}
						}
					} catch(Exception e) {
						try {
							// A non-numeric, unknown name such as "xyz" fails again here, and the
							// second catch prints the usage text.
							int gameMode = Integer.parseInt(args[1]);
							//GET ALL PLAYERS GAMEMODES
							if (gameMode == 0) {
								player.sendMessage("Show all players with " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +":");
							} else if (gameMode == 1) {
								player.sendMessage("Show all players with " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +":");
							}
							// Players are gathered world by world, so the list covers everyone
							// currently in any loaded world. Each match is shown as its display
							// name followed by the number, for example "Steve(1)".
							for (World world : getServer().getWorlds()) {
								for (Player targ : world.getPlayers()) {
									if (gameMode == 0) {
										if (targ.getGameMode() == GameMode.SURVIVAL) {
											player.sendMessage(ChatColor.GOLD +targ.getDisplayName() +ChatColor.WHITE +"(" +ChatColor.RED +gameMode +ChatColor.WHITE +")");
										}
									} else if (gameMode == 1) {
										if (targ.getGameMode() == GameMode.CREATIVE) {
											player.sendMessage(ChatColor.GOLD +targ.getDisplayName() +ChatColor.WHITE +"(" +ChatColor.RED +gameMode +ChatColor.WHITE +")");
										}
									}
								}
							}
						} catch (Exception ev) {
							player.sendMessage("Use " +ChatColor.GOLD +"/gm info <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
						}
					}
				} else {
					player.sendMessage(ChatColor.RED +"You don't have permissions to check gamemodes.");
				}
			} else if (args.length == 2 && args[0].equals("get")) { //SHOWS A PLAYERS GAMEMODE OR ALL PLAYERS IN A GAMEMODE
				if (player.hasPermission("cgm.info")) {
					try {
						Player target = getServer().getPlayer(args[1]);
						// As in the info branch, a null target throws here and sends the argument
						// on to be parsed as a mode number for listing.
						if (target == getServer().getPlayer(args[1])) {
							if (target.getGameMode() == GameMode.SURVIVAL) {
								player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" is in " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +".");
							} else if (target.getGameMode() == GameMode.CREATIVE) {
								player.sendMessage(ChatColor.GOLD +target.getDisplayName() +ChatColor.WHITE +" is in " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +".");
							}
						}
					} catch(Exception e) {
						try {
							// A value like "1" lists CREATIVE players; text that is neither a
							// player nor a number falls to the usage message below.
							int gameMode = Integer.parseInt(args[1]);
							//GET ALL PLAYERS GAMEMODES
							if (gameMode == 0) {
								player.sendMessage("Show all players with " +ChatColor.GOLD +"SURVIVAL MODE" +ChatColor.WHITE +":");
							} else if (gameMode == 1) {
								player.sendMessage("Show all players with " +ChatColor.GOLD +"CREATIVE MODE" +ChatColor.WHITE +":");
							}
							for (World world : getServer().getWorlds()) {
								for (Player targ : world.getPlayers()) {
									if (gameMode == 0) {
										if (targ.getGameMode() == GameMode.SURVIVAL) {
											player.sendMessage(ChatColor.GOLD +targ.getDisplayName() +ChatColor.WHITE +"(" +ChatColor.RED +gameMode +ChatColor.WHITE +")");
										}
									} else if (gameMode == 1) {
										if (targ.getGameMode() == GameMode.CREATIVE) {
											player.sendMessage(ChatColor.GOLD +targ.getDisplayName() +ChatColor.WHITE +"(" +ChatColor.RED +gameMode +ChatColor.WHITE +")");
										}
									}
								}
							}
						} catch (Exception ev) {
							player.sendMessage("Use " +ChatColor.GOLD +"/gm get <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
						}
					}
				} else {
					player.sendMessage(ChatColor.RED +"You don't have permissions to check gamemodes.");
				}
			} else if (args.length == 1 && args[0].equals("help")) {
				player.sendMessage("Use " +ChatColor.GOLD +"/gm [target] [mode] " +ChatColor.WHITE +" to change a gamemode.");
				player.sendMessage("Use " +ChatColor.GOLD +"/gm info <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
				player.sendMessage("Use " +ChatColor.GOLD +"/gm get <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
			} else if (args.length == 1 && args[0].equals("info")) {
				player.sendMessage("Use " +ChatColor.GOLD +"/gm info <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
			} else if (args.length == 1 && args[0].equals("get")) {
				player.sendMessage("Use " +ChatColor.GOLD +"/gm get <target/gamemode> " +ChatColor.WHITE +" to check gamemodes.");
			} else {
				player.sendMessage("Use " +ChatColor.GOLD +"/gm [target] [mode] " +ChatColor.WHITE +" to change a gamemode.");
			}
			// Returning true for every "gm" call tells Bukkit the command was handled, so its own
			// usage message from the plugin description is not shown.
			return true;
		}
		// Any other command name reaching this plugin is reported as not handled.
		return false;
	}
}
