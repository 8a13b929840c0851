// Stand-in for the game server's API, not the real one: the colours the plug-in uses, printed as
// their colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
