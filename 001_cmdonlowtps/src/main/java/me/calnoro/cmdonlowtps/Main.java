package me.calnoro.cmdonlowtps;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs the configured console commands repeatedly while the server TPS stays below the configured
 * level.
 */
public class Main extends JavaPlugin {

	int enableInt;
	List<String> enableList;
	boolean enableBool;
	int doThisManyTimes;
	int gameSeconds;

	// Getting main class from other
	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	public void onEnable() {

		// Making main class accessible to others
		instance = this;

		// creating/reading config
		enableList = getConfig().getStringList("Do-These-Commands");
		enableInt = getConfig().getInt("This-Many-Times-Total");
		enableInt = getConfig().getInt("Every-This-Many-Seconds");
		enableInt = getConfig().getInt("While-The-TPS-Is-This-Low");
		enableBool = getConfig().getBoolean("Or-Continually");

		// creating config
		saveDefaultConfig();
		getConfig().options().header("~~~~~~CmdOnLowTPS Config~~~~~~~\r\n" + "By pluginauthor"+"\r\n" + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		getConfig().options().copyHeader(true);

		// Enabling commands
		getCommand("colt").setExecutor(new CommandExecutor());

		// Schedulers (runnables)
		BukkitScheduler scheduler = getServer().getScheduler();
		// Starts at once and repeats every 20 ticks on the main thread, so gameSeconds counts
		// passes, not wall-clock seconds when the server lags.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {


			public void run() {
				gameSeconds++;
				// A reading at or above the threshold resets the timer and refills the budget. The
				// run count therefore limits only one low-TPS stretch, and a TPS equal to the
				// threshold never fires.
				if (Tps() >= getConfig().getInt("While-The-TPS-Is-This-Low")) {
					gameSeconds = 0;
					doThisManyTimes = getConfig().getInt("This-Many-Times-Total");
				}
				// Needs strictly more passes than Every-This-Many-Seconds, e.g. 30 fires on the
				// 31st pass.
				if (gameSeconds > getConfig().getInt("Every-This-Many-Seconds") && (getConfig().getBoolean("Or-Continually") == true || doThisManyTimes > 0) && Tps() <= getConfig().getInt("While-The-TPS-Is-This-Low")) {
					for (String command : getConfig().getStringList("Do-These-Commands")) {
						getServer().dispatchCommand(getServer().getConsoleSender(), command);
						gameSeconds = 0;
						if (getConfig().getBoolean("Or-Continually") == false) {
							// The budget drops once per listed command, so a list of 3 uses 3 per
							// run.
							doThisManyTimes--;
						}
					}
				}

			}

		}, 0L, 20L);
	}


	/**
	 * A failed reflective read is printed and reported as 20, which counts as healthy whenever the
	 * threshold is 20 or less.
	 */
	public int Tps() {
		try {
			return getTPS();
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException | NoSuchFieldException e) {
			e.printStackTrace();
		}
		return 20;
	}

	/**
	 * Method getTPS: Retrieves server's TPS by reading the server's recentTps field using reflection. Any exceptions thrown while retrieving the field are passed on to the caller.
	 * 
	 * @return tps - Server's TPS as int
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 **/
	public int getTPS() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, NoSuchFieldException {
		// Derive the server version from the server's package name
		String packageName = Bukkit.getServer().getClass().getPackage().getName();
		// Keeps only the last package segment, which is needed to build the server class name
		// below.
		String version = packageName.substring(packageName.lastIndexOf('.') + 1);
		
		Class<?> minecraftServerClass = null;

		Object minecraftServer = null;
		Field tpsField = null;

		// Attempt to retrieve server's tps
		minecraftServerClass = Class.forName("net.minecraft.server." + version + "." + "MinecraftServer");
		// getServer is static, hence the null target.
		minecraftServer = minecraftServerClass.getMethod("getServer").invoke(null);
		tpsField = minecraftServer.getClass().getField("recentTps");

		double[] tps = null;
		try {
			// Read the recent TPS values from the server instance
			tps = (double[]) tpsField.get(minecraftServer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Uses the first recentTps entry and truncates it, so 19.97 becomes 19.
		return (int) tps[0];
	}

}
