// Stand-in for the game server's API, not the real one: a plug-in's top-level config values.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean bool && bool;
    }

    public Options options() {
        return options;
    }

    /** The stand-in never writes a config, so these options change nothing. */
    public static class Options {
        public Options header(String header) {
            return this;
        }

        public Options copyHeader(boolean copyHeader) {
            return this;
        }
    }
}
