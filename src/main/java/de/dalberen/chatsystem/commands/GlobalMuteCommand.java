/*
 * Toggles the shared global-mute flag on the ChatSystem instance and broadcasts the new state to
 * everyone; the chat listener reads the same flag to cancel messages. Only players with
 * chatsystem.globalmute may use it, and it accepts no arguments.
 */
package de.dalberen.chatsystem.commands;

import de.dalberen.chatsystem.ChatSystem;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GlobalMuteCommand implements CommandExecutor {

    /**
     * Read once at construction; & becomes § so admins can write colour codes with & in the
     * config.
     */
    private String prefix = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.prefix").replace("&", "§");
    private String noPerm = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.noPerm").replace("&", "§");
    private String syntax = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.syntax").replace("&", "§").replace("<COMMAND>", "globalmute");
    /**
     * <STATUS> is left in place here and filled per call below, e.g. "§cGlobalMute §7wurde
     * <STATUS>" becomes "...wurde §aaktiviert" when mute is switched on.
     */
    private String globalmute = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.globalmute").replace("&", "§").replace("<COMMAND>", "globalmute");

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {

        if (!(commandSender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(prefix + "§cDu bist kein Spieler");
            return true;
        }

        Player player = (Player) commandSender;

        if (command.getName().equalsIgnoreCase("globalmute")) {
            if (player.hasPermission("chatsystem.globalmute")) {
                if (args.length == 0) {

                    // Each call flips the flag: false becomes true and broadcasts a green
                    // "aktiviert", true becomes false and broadcasts a red "deaktiviert".
                    if (!ChatSystem.getInstance().isGlobalMute()) {
                        ChatSystem.getInstance().setGlobalMute(true);
                        Bukkit.broadcastMessage(prefix +  globalmute.replace("<STATUS>", "§aaktiviert"));
                    } else if (ChatSystem.getInstance().isGlobalMute()) {
                        ChatSystem.getInstance().setGlobalMute(false);
                        Bukkit.broadcastMessage(prefix + globalmute.replace("<STATUS>", "§cdeaktiviert"));
                    }
                    return true;
                } else {
                    player.sendMessage(prefix + syntax);
                }
            } else {
                player.sendMessage(prefix + noPerm);
            }
        }

        // Returning false after a permission or syntax reply lets Bukkit print the usage text as
        // well.
        return false;
    }
}
