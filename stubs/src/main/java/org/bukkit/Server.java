package org.bukkit;

import org.bukkit.command.CommandSender;

/**
 * Stand-in of Bukkit's server interface: the members the plug-in calls.
 */
public interface Server {

  CommandSender getConsoleSender();

  boolean dispatchCommand(CommandSender sender, String commandLine);
}
