/*
 * Handles the /colt command and its tab completion. A sender must first hold one of four colt.*
 * permissions, then each subcommand (reload, help, gettps) needs its own cmdonlowtps.* permission.
 * Each branch acts through Main's shared static instance.
 */
package me.calnoro.cmdonlowtps;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandExecutor implements org.bukkit.command.CommandExecutor, TabCompleter {

	// On command
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// The outer check uses colt.* nodes and the inner checks use cmdonlowtps.* nodes, so
		// running a subcommand needs a permission from each set.
		if (sender.hasPermission("colt.*") || sender.hasPermission("colt.reload") || sender.hasPermission("colt.help") || sender.hasPermission("colt.gettps")) {
			if (command.getName().equalsIgnoreCase("colt")) {
				// Returning false makes Bukkit also show the command's usage text.
				if (args.length <= 0) {
					sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] " + ChatColor.RED + "No arguements entered. Try /colt help.");
					return false;
				}
				
				if (sender.hasPermission("cmdonlowtps.reload")) {
					if (args[0].equalsIgnoreCase("reload")) {
						sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] " + ChatColor.RED + "Config Reloaded");
						Main.getInstance().getLogger().info("CmdOnLowTPS Config Reloaded");
						Main.getInstance().reloadConfig();
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("reload")) {
					sender.sendMessage(ChatColor.RED+"You do not have permission to do this command!");
				}

				if (sender.hasPermission("cmdonlowtps.help")) {
					if (args[0].equalsIgnoreCase("help")) {
						sender.sendMessage(ChatColor.DARK_AQUA + "-----CmdOnLowTPS Help Menu-----");
						sender.sendMessage(ChatColor.RED+"/colt reload"+ChatColor.WHITE+" Reload the config.");
						sender.sendMessage(ChatColor.RED+"/colt gettps"+ChatColor.WHITE+" This command will show you the current tps.");
						// Help also raises Main's doThisManyTimes counter, which the repeating
						// task lowers by one for each command it dispatches while Or-Continually
						// is false.
						Main.getInstance().doThisManyTimes++;
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.RED+"You do not have permission to do this command!");
				}
				
				if (sender.hasPermission("cmdonlowtps.gettps")) {
					if (args[0].equalsIgnoreCase("gettps")) {
						sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] " + ChatColor.RED + "TPS: "+ChatColor.YELLOW+Main.getInstance().Tps());
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("gettps")) {
					sender.sendMessage(ChatColor.RED+"You do not have permission to do this command!");
				}
			}
		}
		// Reached for unknown or denied subcommands and for senders without any outer permission.
		return false;
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command,
			String alias, String[] args) {
		if (command.getName().equalsIgnoreCase("colt")) {
			// Suggestions are offered only for the first argument and only to players. Otherwise
			// null lets Bukkit use its default completion.
			if (args.length == 1) {
				if (sender instanceof Player) {
					return Arrays.asList("reload", "help", "gettps");
				}
			}
		}
		return null;
	}
}
