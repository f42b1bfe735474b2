// Stand-in for the Bukkit API, not the real one: only what ChatSystem calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPermission(String name);

    String getName();

    UUID getUniqueId();

    void kickPlayer(String message);
}
