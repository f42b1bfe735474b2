// Stand-in for the Bukkit API, not the real one: only what ChatSystem calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
