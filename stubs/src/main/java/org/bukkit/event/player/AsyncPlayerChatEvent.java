// Stand-in for the Bukkit API, not the real one: only what ChatSystem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }
}
