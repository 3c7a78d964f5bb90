package org.bukkit;

/**
 * Stand-in of Bukkit's static access to the running server.
 */
public final class Bukkit {

  private static Server server;

  private Bukkit() {
  }

  public static Server getServer() {
    return server;
  }

  public static void setServer(Server server) {
    Bukkit.server = server;
  }
}
