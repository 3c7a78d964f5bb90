package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import org.bukkit.command.CommandSender;

/**
 * Stand-in of Bukkit's Player: a name, the UUID an offline-mode server derives from it, and the
 * permission nodes it was given. Messages to it are printed with its name.
 */
public class Player implements CommandSender {

  private final String name;
  private final Set<String> permissions;

  public Player(String name, String... permissions) {
    this.name = name;
    this.permissions = Set.of(permissions);
  }

  @Override
  public String getName() {
    return name;
  }

  public UUID getUniqueId() {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  public boolean hasPermission(String node) {
    return permissions.contains(node);
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("to " + name + ": " + message);
  }
}
