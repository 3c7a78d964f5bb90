package org.bukkit.command;

/**
 * Stand-in of Bukkit's Command: the plug-in only receives it.
 */
public abstract class Command {
}
