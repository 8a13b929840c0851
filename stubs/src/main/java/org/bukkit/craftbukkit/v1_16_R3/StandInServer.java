// Stand-in for the game server, not the real one: loads plug-in jars, ticks 20 times a second and
// runs console lines (see README.md). Its package ends in a version, as plug-ins expect.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.server.v1_16_R3.MinecraftServer;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<String> onlinePlayers = new TreeSet<>();
    private final File pluginsFolder;
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Arrays.fill(MinecraftServer.getServer().recentTps, 20);
        Bukkit.setServer(this);
    }

    public static void main(String[] jars) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        for (String jar : jars) {
            server.load(new File(jar));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            try {
                for (String line = lines.poll(); line != null; line = lines.poll()) {
                    if (line.equals("stop")) {
                        return;
                    }
                    server.consoleLine(line);
                }
                server.scheduler.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Thread.sleep(50);
        }
    }

    /** Loads a plug-in jar (or classes folder) in a class loader of its own and enables it. */
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, description, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console line: tps, as and tab are the stand-in's own; any other runs as the console. */
    public void consoleLine(String line) {
        String[] words = line.split(" ", 4);
        switch (words[0]) {
            case "tps" -> Arrays.fill(MinecraftServer.getServer().recentTps, Double.parseDouble(words[1]));
            case "as" -> dispatchCommand(player(words[1], words[2]), words[3]);
            case "tab" -> out.println(tabComplete(player(words[1], words[2]), words[3]));
            default -> dispatchCommand(console, line);
        }
    }

    /** The completions for the line's last word; the online players' names where the command gives null. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = command(words[0]);
        List<String> completions = command == null ? null
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // Returns every online name whatever the last word is, whereas Bukkit's fallback keeps
        // only the names that start with that word.
        return completions != null ? completions : new ArrayList<>(onlinePlayers);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equals("say")) {
            out.println("[Server] " + String.join(" ", args));
            return true;
        }
        Command command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        // Runs the executor without testing any permission plugin.yml sets for the command, which
        // Bukkit's PluginCommand tests before calling the executor.
        return command.execute(sender, words[0], args);
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    private Command command(String label) {
        return plugins.stream().map(plugin -> plugin.getCommand(label)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /** An online, non-op player holding just the given nodes ("-": none). */
    private Player player(String name, String nodes) {
        List<String> held = nodes.equals("-") ? List.of() : List.of(nodes.split(","));
        onlinePlayers.add(name);
        return new Player() {
            public void sendMessage(String message) {
                out.println(name + ": " + message);
            }

            public boolean hasPermission(String node) {
                return held.contains(node);
            }
        };
    }
}
