package de.talrizo.voucher.data;

import org.bukkit.plugin.Plugin;

/**
 * This Manager is used to fetch data from the server config and by that to the SQL Database
 * Information.
 */
public class ConfigManager {

  private Plugin plugin;

  public ConfigManager(Plugin plugin) {
    if (plugin == null) {
      throw new IllegalArgumentException();
    }
    this.plugin = plugin;
    this.createConfig();
  }

  /**
   * saveDefaultConfig writes the bundled config only when no file exists yet, so existing settings
   * are kept.
   */
  private void createConfig() {
    this.plugin.saveDefaultConfig();
    this.plugin.saveConfig();
  }

  /**
   * This method is used to get SQl Information from the plugin config.
   *
   * @param path - The path to the config entry
   * @return the config entry defined by the {@code path}.
   */
  public String getData(String path) {
    if (path == null) {
      throw new IllegalArgumentException();
    }
    // Returns null when the path has no entry.
    return this.plugin.getConfig().getString(path);
  }
}
