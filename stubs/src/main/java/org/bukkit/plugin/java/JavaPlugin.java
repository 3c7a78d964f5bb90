package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in of Bukkit's JavaPlugin: its data folder, config, commands and enabled state.
 */
public abstract class JavaPlugin implements Plugin {

  private File dataFolder;
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private FileConfiguration config;
  private boolean enabled;

  /** Called by the server before enabling: the data folder and the commands plugin.yml declares. */
  public final void init(File dataFolder, Collection<String> commandNames) {
    this.dataFolder = dataFolder;
    commandNames.forEach(name -> commands.put(name, new PluginCommand()));
  }

  public void onEnable() {
  }

  public final boolean isEnabled() {
    return enabled;
  }

  /** Enabling calls onEnable, which may disable the plug-in again. */
  public final void setEnabled(boolean enabled) {
    // Setting false calls no onDisable in this stub, whereas Bukkit's JavaPlugin does.
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      }
    }
  }

  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }

  @Override
  public void saveDefaultConfig() {
    File file = configFile();
    if (file.exists()) {
      return;
    }
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      dataFolder.mkdirs();
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void saveConfig() {
    getConfig().save(configFile());
  }

  @Override
  public FileConfiguration getConfig() {
    // Unlike Bukkit, no defaults come from the bundled config.yml, so a key absent from the file
    // gives null.
    if (config == null) {
      config = new FileConfiguration(configFile());
    }
    return config;
  }

  private File configFile() {
    return new File(dataFolder, "config.yml");
  }
}
