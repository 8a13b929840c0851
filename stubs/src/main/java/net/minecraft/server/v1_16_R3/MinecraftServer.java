// Stand-in for the game server, not the real one: the one place where the stand-in keeps its TPS,
// which plug-ins read by reflection.
package net.minecraft.server.v1_16_R3;

public class MinecraftServer {
    private static final MinecraftServer SERVER = new MinecraftServer();

    public final double[] recentTps = {20, 20, 20};

    public static MinecraftServer getServer() {
        return SERVER;
    }
}
