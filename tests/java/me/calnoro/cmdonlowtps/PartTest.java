package me.calnoro.cmdonlowtps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.craftbukkit.v1_16_R3.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that both parts share, each part as the stand-in server loads it from its target/classes,
 * in a fresh plugins folder. Each part's ColtTest adds its own permission nodes and completions.
 */
abstract class PartTest {
    /**
     * The § codes are the stub ChatColor's output: f for WHITE, 3 for DARK_AQUA and c for RED.
     */
    static final String TAG = "§f[§3CmdOnLowTPS§f] §c";
    static final String USAGE = "/colt <reload|help|gettps>\n";
    static final String DENIED = "bob: §cYou do not have permission to do this command!\n";
    static final String BATCH = "[Server] a\n[Server] b\n";
    static final String MENU = "§3-----CmdOnLowTPS Help Menu-----\n§c/colt reload§f Reload the config.\n"
            + "§c/colt gettps§f This command will show you the current tps.\n";

    @TempDir
    Path plugins;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StandInServer server;

    static String config(boolean continually) {
        return "Do-These-Commands: [say a, say b]\nThis-Many-Times-Total: 3\nEvery-This-Many-Seconds: 1\n"
                + "While-The-TPS-Is-This-Low: 15\nOr-Continually: " + continually + "\n";
    }

    Path configFile() {
        return plugins.resolve("CmdOnLowTPS/config.yml");
    }

    void start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // A fresh server resets the static TPS array to 20 and registers itself with Bukkit, so a
        // TPS set by an earlier test does not carry over.
        server = new StandInServer(plugins.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    String run(String... lines) {
        // Drops everything printed earlier, including output from enabling, so the result holds
        // only these lines' output.
        out.reset();
        for (String line : lines) {
            server.consoleLine(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Ticks until the low-TPS task, which repeats every 20 ticks, has run n times more. */
    String runs(int n) {
        out.reset();
        for (int tick = 0; tick < 20 * n; tick++) {
            server.getScheduler().tick();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesTheJarsConfigAndRegistersColt() throws Exception {
        start(null);
        // With no config written beforehand, enabling must copy the jar's config.yml unchanged
        // into plugins/CmdOnLowTPS.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(configFile()));
        assertEquals(MENU, run("colt help"));
    }

    @Test
    void lowTpsRunsEachCommandUntilTheTotalIsSpentAndRecoveryRefillsIt() throws Exception {
        start(config(false));
        assertEquals(config(false), Files.readString(configFile()));
        runs(1);
        run("tps 7");
        assertEquals("", runs(1));
        assertEquals(BATCH, runs(1));
        assertEquals(BATCH, runs(10));
        // A TPS equal to the configured 15 prints nothing over the next 60 ticks.
        run("tps 15");
        assertEquals("", runs(3));
        run("tps 7");
        assertEquals(BATCH, runs(2));
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        start(config(false));
        // The plug-in sees Or-Continually as true only after the reload; six runs at TPS 7 then
        // print three batches.
        Files.writeString(configFile(), config(true));
        assertEquals(TAG + "Config Reloaded\n", run("colt reload"));
        runs(1);
        run("tps 7");
        assertEquals(BATCH.repeat(3), runs(6));
    }

    @Test
    void gettpsShowsTheServersTpsCutToAWholeNumber() throws Exception {
        start(null);
        // 12.7 shows as 12, so the value is cut, not rounded to 13.
        assertEquals(TAG + "TPS: §e12\n", run("tps 12.7", "colt gettps"));
    }

    @Test
    void noArgumentGivesTheHintAndTheUsage() throws Exception {
        start(null);
        assertEquals(TAG + "No arguements entered. Try /colt help.\n" + USAGE, run("colt"));
        // A player with no nodes gets only the usage, without the hint the console gets and
        // without the denial line.
        assertEquals("bob: " + USAGE, run("as bob - colt"));
    }
}
