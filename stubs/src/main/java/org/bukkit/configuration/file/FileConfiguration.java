package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of Bukkit's file configuration: a YAML file read with SnakeYAML.
 */
public class FileConfiguration {

  private final Map<?, ?> root;

  public FileConfiguration(File file) {
    Map<?, ?> data = null;
    if (file.exists()) {
      try (Reader reader = Files.newBufferedReader(file.toPath())) {
        data = new Yaml().load(reader);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    root = data == null ? new LinkedHashMap<>() : data;
  }

  /**
   * Follows a dotted path such as "database.host".
   *
   * @return the scalar there as text, or null when there is none.
   */
  public String getString(String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return node == null || node instanceof Map || node instanceof List ? null : node.toString();
  }

  public void save(File file) {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(root, writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
