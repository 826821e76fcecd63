/*
 * Declares a single command-handling method with the same signature as Bukkit's
 * CommandExecutor.onCommand.
 */
package com.selvedex.command.util;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
