/*
 * Handles three player events. During a global mute, chat is cancelled unless the sender holds
 * chatsystem.globalmute.write, and & colour codes are translated for permitted players. On join,
 * each player gets a warn record keyed by UUID and is kicked at three or more warns. Listed server
 * commands are blocked for players without chatsystem.command.use.
 */
package de.dalberen.chatsystem.listener;

import de.dalberen.chatsystem.ChatSystem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class GeneralEvents implements Listener {

    /**
     * Cached once when register creates the listener, so config edits need a restart to show up
     * here.
     */
    private String prefix = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.prefix").replace("&", "§");
    private String globalMuteIsActive = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.globalmuteactive").replace("&", "§");
    private String kick = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.kick").replace("&", "§");
    private String blockCommand = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.blockCommand").replace("&", "§");

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (ChatSystem.getInstance().isGlobalMute()) {
            if (!player.hasPermission("chatsystem.globalmute.write")) {
                event.setCancelled(true);
                player.sendMessage(prefix + globalMuteIsActive);
            }
        }
        // Runs even for a cancelled message; with chatsystem.color, "&aHi" becomes "§aHi" and
        // shows in colour.
        if (player.hasPermission("chatsystem.color")) {
            event.setMessage(event.getMessage().replaceAll("&", "§"));
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // The name and count are seeded only when absent, so an existing count is kept and a
        // stored name is not refreshed after a name change.
        if (!ChatSystem.getInstance().getWarnConfig().getConfiguration().contains(player.getUniqueId().toString() + ".name")) {
            ChatSystem.getInstance().getWarnConfig().getConfiguration().set(player.getUniqueId().toString() + ".name", player.getName());
        }
        if (!ChatSystem.getInstance().getWarnConfig().getConfiguration().contains(player.getUniqueId().toString() + ".warns")) {
            ChatSystem.getInstance().getWarnConfig().getConfiguration().set(player.getUniqueId().toString() + ".warns", 0);
        }

        // Saved on every join, even when nothing new was added.
        ChatSystem.getInstance().getWarnConfig().saveFile();

        // A count of 3 or more kicks the player right after joining; a freshly seeded record holds
        // 0 and passes.
        if (ChatSystem.getInstance().getWarnConfig().getConfiguration().getInt(player.getUniqueId().toString() + ".warns") >= 3) {
            player.kickPlayer(kick);
        }
    }

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Drops the leading slash and splits on spaces, so "/bukkit:plugins list" yields
        // command[0] = "bukkit:plugins".
        String[] command = event.getMessage().substring(1).split(" ");

        // The prefix check catches namespaced forms such as bukkit:ver or minecraft:tell.
        if (command[0].startsWith("bukkit") || (command[0].startsWith("minecraft"))) {
            if (!player.hasPermission("chatsystem.command.use")) {
                event.setCancelled(true);
                player.sendMessage(prefix + blockCommand);
            }
        }
        // These are exact, case-insensitive matches on the first word, so "/PL" and "/Help" are
        // blocked too.
        if (command[0].equalsIgnoreCase("pl") || command[0].equalsIgnoreCase("plugins") || command[0].equalsIgnoreCase("help") || command[0].equalsIgnoreCase("?") || command[0].equalsIgnoreCase("me") || command[0].equalsIgnoreCase("say") || command[0].equalsIgnoreCase("list") || command[0].equalsIgnoreCase("about") || command[0].equalsIgnoreCase("ver") || command[0].equalsIgnoreCase("version") || command[0].equalsIgnoreCase("icanhasbukkit") || command[0].equalsIgnoreCase("tell")) {
            if (!player.hasPermission("chatsystem.command.use")) {
                event.setCancelled(true);
                player.sendMessage(prefix + blockCommand);
            }
        }
    }
}
