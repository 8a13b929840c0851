// Stand-in for the game server's API, not the real one: a plug-in as the stand-in server loads it.
// Its config is plugins/<name>/config.yml, and the config.yml in its jar gives the keys that file lacks.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the stand-in server with the plug-in's plugin.yml, before onEnable(). */
    @SuppressWarnings("unchecked")
    public void init(Server server, Map<String, Object> description, File pluginsFolder) {
        String name = (String) description.get("name");
        this.server = server;
        dataFolder = new File(pluginsFolder, name);
        logger = Logger.getLogger(name);
        ((Map<String, Map<String, Object>>) description.get("commands"))
                .forEach((label, command) -> commands.put(label, new Command(label, (String) command.get("usage"))));
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    /**
     * A plain Logger named after the plug-in, whereas Bukkit's PluginLogger puts the plug-in's
     * name before each message.
     */
    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // File values replace the jar's per top-level key, so a nested section is replaced
            // whole; Bukkit instead keeps the jar's config as defaults looked up path by path.
            Map<String, Object> values = new HashMap<>(new Yaml().<Map<String, Object>>load(in));
            if (file.exists()) {
                values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
            }
            config = new FileConfiguration(values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
