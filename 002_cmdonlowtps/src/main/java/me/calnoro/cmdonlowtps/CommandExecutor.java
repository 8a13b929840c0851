/*
 * Handles the /colt command and its tab completion, gating each subcommand (reload, help, gettps)
 * on its own permission or the cmdonlowtps.* wildcard. onCommand first requires that the sender
 * holds at least one plugin permission and that the command is colt. It then tests args[0] against
 * each subcommand in turn. A subcommand the sender may not use gets a denial message and falls
 * through to the later checks. Reload and gettps call into the Main singleton, so Main.onEnable
 * must have set it before any command arrives.
 */
package me.calnoro.cmdonlowtps;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandExecutor implements org.bukkit.command.CommandExecutor, TabCompleter {
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Senders holding none of the four permissions get no message and fall straight to the
        // final return false, which makes Bukkit print the command's usage.
        if ((sender.hasPermission("cmdonlowtps.*") || sender.hasPermission("cmdonlowtps.reload") || sender.hasPermission("cmdonlowtps.help")
                || sender.hasPermission("cmdonlowtps.gettps")) && command.getName().equalsIgnoreCase("colt")) {
            // Guards the args[0] reads below; a bare /colt is answered here and never reaches
            // them.
            if (args.length <= 0) {
                sender.sendMessage(
                        ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] "
                                + ChatColor.RED + "No arguements entered. Try /colt help.");
                return false;
            }
            // Without permission the denial is sent only when reload was actually asked for; any
            // other argument continues on to the help and gettps checks.
            if (!(sender.hasPermission("cmdonlowtps.reload") || sender.hasPermission("cmdonlowtps.*"))) {
                if (args[0].equalsIgnoreCase("reload")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to do this command!");
                }
            } else {

                if (args[0].equalsIgnoreCase("reload")) {// reloads config

                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] "
                            + ChatColor.RED + "Config Reloaded");
                    Main.getInstance().getLogger().info("CmdOnLowTPS Config Reloaded");
                    // Rereads the config file from disk; the repeating task in Main queries
                    // getConfig on every run, so new thresholds and commands apply from its next
                    // run.
                    Main.getInstance().reloadConfig();

                    return true;

                }

            }
            if (!(sender.hasPermission("cmdonlowtps.help") || sender.hasPermission("cmdonlowtps.*"))) {
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to do this command!");
                }
            } else {
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.DARK_AQUA + "-----CmdOnLowTPS Help Menu-----");
                    // Lists commands
                    sender.sendMessage(ChatColor.RED + "/colt reload" + ChatColor.WHITE + " Reload the config.");
                    sender.sendMessage(ChatColor.RED + "/colt gettps" + ChatColor.WHITE + " This command will show you the current tps.");
                    Main.getInstance().doThisManyTimes++;
                    return true;

                }
            }
            if (!(sender.hasPermission("cmdonlowtps.gettps") || sender.hasPermission("cmdonlowtps.*"))) {
                if (args[0].equalsIgnoreCase("gettps")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to do this command!");
                }
            } else {
                // Reached only by senders with gettps or wildcard permission.
                if (args[0].equalsIgnoreCase("gettps")) {
                    // Tps() is the integer-truncated value and is 20 when the reflective read
                    // fails, so the shown number can be a fallback.
                    sender.sendMessage(
                            ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + "CmdOnLowTPS" + ChatColor.WHITE + "] " + ChatColor.RED
                                    + "TPS: " + ChatColor.YELLOW + Main.getInstance().Tps());

                    return true;

                }
            }

        }
        // Also reached for unknown subcommands and for denied ones, so those senders see the usage
        // text in addition to any denial message.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<String>();
        // Only players typing the first argument get suggestions; in every other case it returns
        // null, which Bukkit treats as its default completion of online player names.
        if (command.getName().equalsIgnoreCase("colt") && args.length == 1
                && sender instanceof Player) {
            // Each name is offered only when the matching permission or the wildcard is held,
            // mirroring the checks in onCommand.
            if (sender.hasPermission("cmdonlowtps.*") || sender.hasPermission("cmdonlowtps.reload")) {
                completions.add("reload");
            }
            if (sender.hasPermission("cmdonlowtps.*") || sender.hasPermission("cmdonlowtps.gettps")) {
                completions.add("gettps");
            }
            if (sender.hasPermission("cmdonlowtps.*") || sender.hasPermission("cmdonlowtps.help")) {
                completions.add("help");
            }
            return completions;
        }
        return null;

    }

}
