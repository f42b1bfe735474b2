/*
 * Clears every online player's chat by sending each of them 500 empty lines, then broadcasts the
 * configured notice. It answers the cc, chatclear and clearchat commands, needs the
 * chatsystem.clearchat permission and accepts no arguments.
 */
package de.dalberen.chatsystem.commands;

import de.dalberen.chatsystem.ChatSystem;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatClearCommand implements CommandExecutor {

    /**
     * Texts are read once when the executor is built, with & turned into the § colour marker, so
     * later config edits need a new instance to take effect.
     */
    private String prefix = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.prefix").replaceAll("&", "§");
    private String noPerm = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.noPerm").replaceAll("&", "§");
    private String syntax = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.syntax").replaceAll("&", "§").replace("<COMMAND>", "chatclear");
    private String chatClear = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.chatclear").replaceAll("&", "§");


    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {

        // Console senders are refused, and the reply goes to the console.
        if (!(commandSender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(prefix + "§cDu bist kein Spieler");
            return true;
        }

        Player player = (Player) commandSender;

        if (command.getName().equalsIgnoreCase("cc") || command.getName().equalsIgnoreCase("chatclear") || command.getName().equalsIgnoreCase("clearchat")) {
            if (player.hasPermission("chatsystem.clearchat")) {
                if (args.length == 0) {

                    for (Player players : Bukkit.getOnlinePlayers()) {
                        // 500 blank lines per player push older messages out of the visible chat
                        // area.
                        for (int clear = 0; clear < 500; clear++) {
                            players.sendMessage("");
                        }
                    }

                    Bukkit.broadcastMessage(prefix + chatClear);
                    return true;
                } else {
                    player.sendMessage(prefix + syntax);
                }
            } else {
                player.sendMessage(prefix + noPerm);
            }
        }
        // Reached after a syntax or permission reply; returning false makes Bukkit also show the
        // command's usage text.
        return false;
    }
}
