package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in of Bukkit's Plugin: the config members the plug-in calls.
 */
public interface Plugin {

  /** Copies the bundled config.yml into the data folder when none is there. */
  void saveDefaultConfig();

  /** Writes the config back to config.yml in the data folder. */
  void saveConfig();

  /** The config read from config.yml in the data folder. */
  FileConfiguration getConfig();
}
