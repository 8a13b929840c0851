/*
 * Runs a configured list of console commands while the server's TPS stays low. onEnable stores the
 * singleton, writes the default config, registers the colt executor and schedules a sync task
 * every 20 ticks. That task counts low-TPS runs in gameSeconds. Whenever TPS is at or above the
 * threshold, it resets that count and refills doThisManyTimes from config. Once the count passes
 * the interval and runs remain, or Or-Continually is true, it dispatches every listed command. TPS
 * is read by reflection from the server's recentTps field.
 */
package me.calnoro.cmdonlowtps;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {
  private static Main instance;

  public static Main getInstance() {
    return instance;
  }

  int enableInt;
  List<String> enableList;
  boolean enableBool;
  /**
   * Remaining allowed runs, decremented by the task and refilled whenever TPS recovers.
   */
  int doThisManyTimes;
  /**
   * Counts task runs, not wall-clock seconds; under lag the task runs less often than once a
   * second.
   */
  int gameSeconds;

  @Override
  public void onEnable() {
    instance = this;
    this.enableList = this.getConfig().getStringList("Do-These-Commands");
    this.enableInt = this.getConfig().getInt("This-Many-Times-Total");
    this.enableInt = this.getConfig().getInt("Every-This-Many-Seconds");
    this.enableInt = this.getConfig().getInt("While-The-TPS-Is-This-Low");
    this.enableBool = this.getConfig().getBoolean("Or-Continually");
    this.saveDefaultConfig();
    this.getConfig().options().header("~~~~~~CmdOnLowTPS Config~~~~~~~\r\n"
        + "By exampleauthor\r\n" + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    this.getConfig().options().copyHeader(true);
    getCommand("colt").setExecutor(new CommandExecutor());
    this.reloadConfig();
    BukkitScheduler scheduler = this.getServer().getScheduler();
    // Delay 0 and period 20 ticks, so at 20 TPS the task runs once per second on the main thread.
    scheduler.scheduleSyncRepeatingTask(this, new Runnable() {

      public void run() {
        gameSeconds++;

        // Example with threshold 15 and interval 10: TPS readings of 12 push gameSeconds to 11,
        // which exceeds 10, so the commands fire; a reading of exactly 15 resets the count
        // instead.
        if (Tps() >= getConfig().getInt("While-The-TPS-Is-This-Low")) {
          gameSeconds = 0;
          doThisManyTimes = getConfig().getInt("This-Many-Times-Total");

        }
        if (gameSeconds > getConfig().getInt("Every-This-Many-Seconds") && (getConfig().getBoolean("Or-Continually")||(doThisManyTimes > 0)) && Tps() <= getConfig().getInt("While-The-TPS-Is-This-Low")) {
          for (String command : getConfig().getStringList("Do-These-Commands")) {


            getServer().dispatchCommand(getServer().getConsoleSender(), command);
            // The reset and the decrement happen once per command, so a list of three commands
            // uses up three of doThisManyTimes in one firing.
            gameSeconds = 0;
            if(getConfig().getBoolean("Or-Continually")==false) {
              doThisManyTimes--;
            }

          }

        } else {
          return;
        }

      }
    }, 0L, 20L);


  }

  public int Tps() {
    try {
      return getTPS();
    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
        | NoSuchMethodException | SecurityException | ClassNotFoundException
        | NoSuchFieldException e) {
      e.printStackTrace();
    }
    // The fallback of 20 counts as healthy unless the configured threshold is above 20.
    return 20;
  }

  public int getTPS() throws IllegalAccessException, IllegalArgumentException,
      InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException,
      NoSuchFieldException {
    String packageName = Bukkit.getServer().getClass().getPackage().getName();
    // Takes the last segment of the server implementation's package name, which the reflective
    // class lookup below needs to build the server class name.
    String version = packageName.substring(packageName.lastIndexOf('.') + 1);
    Class<?> minecraftServerClass = null;
    Object minecraftServer = null;
    Field tpsField = null;
    minecraftServerClass = Class.forName("net.minecraft.server." + version + "." + "MinecraftServer");
    minecraftServer = minecraftServerClass.getMethod("getServer").invoke(null);
    tpsField = minecraftServer.getClass().getField("recentTps");
    double[] tps = null;
    try {
      tps = (double[]) tpsField.get(minecraftServer);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // The cast truncates, so a reading of 19.97 becomes 19.
    return (int) tps[0];


  }
}
