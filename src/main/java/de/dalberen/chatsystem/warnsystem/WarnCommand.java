/*
 * Handles the warn command, which lets permitted players view, add or remove a warning count kept
 * per player under the player's UUID in the warn config. Message templates are read from the main
 * config once, when the executor is built, and their placeholders such as <TARGET> are filled on
 * each call. Adding a warn messages both sides and every permitted online player, and kicks the
 * target once the count reaches three, then saves. Removing lowers the count but never below zero.
 * Only online players can be targeted.
 */
package de.dalberen.chatsystem.warnsystem;

import de.dalberen.chatsystem.ChatSystem;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WarnCommand implements CommandExecutor {
    /**
     * Each template is read while the object is constructed, so the plugin instance and its config
     * must be loaded first, and later config edits do not reach an existing executor. Replacing &
     * with § turns config-style colour codes into Minecraft formatting codes.
     */
    private String prefix = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.prefix").replaceAll("&", "§");
    private String noPerm = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.noPerm").replaceAll("&", "§");
    /**
     * The shared syntax template has its <COMMAND> placeholder bound to warn here, so the same
     * config text can serve other commands.
     */
    private String syntax = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.syntax").replaceAll("&", "§").replace("<COMMAND>", "warn");
    private String chatClear = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.chatclear").replaceAll("&", "§");
    private String playerNotFound = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.playerNotFound").replaceAll("&", "§");
    private String warns = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.warns").replaceAll("&", "§");
    private String zahl = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.zahl").replaceAll("&", "§");
    private String addWarns = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.addWarns").replaceAll("&", "§");
    private String warning = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.bekommen").replaceAll("&", "§");
    private String notify = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.notify").replaceAll("&", "§");
    private String removeWarn = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.removeWarn").replaceAll("&", "§");
    private String entzogen = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.entzogen").replaceAll("&", "§");
    private String noWarns = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.noWarns").replaceAll("&", "§");
    private String kick = ChatSystem.getInstance().getCon().getConfiguration().getString("Messages.kick").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        // Non-player senders, such as the console, are refused, because the permission check and
        // replies below need a Player.
        if (!(commandSender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(this.prefix + "§cDu bist kein Spieler");
            return true;
        }
        Player player = (Player) commandSender;
        if (command.getName().equalsIgnoreCase("warn")) {
            if (player.hasPermission("chatsystem.warnsystem.use")) {
                // With no arguments, usage lines are shown, framed by two lines that hold only the
                // prefix.
                if (args.length == 0) {
                    player.sendMessage(this.prefix + "");
                    player.sendMessage(this.prefix + "/§cWarn §8<§cUser§8> <§cadd§8> <§cAnzahl§8>");
                    player.sendMessage(this.prefix + "/§cWarn §8<§cUser§8>");
                    player.sendMessage(this.prefix + "/§cWarn §8<§cUser§8> <§cRemove§8> <§cAnzahl§8>");
                    player.sendMessage(this.prefix + "");

                } else if (args.length == 1) {
                    // Bukkit.getPlayer resolves only online players, so an offline name falls
                    // through to the not-found message.
                    Player target = Bukkit.getPlayer(args[0]);
                    if (target != null) {
                        /*Es wird angezeigt wie viele Warns der Spieler hat*/
                        player.sendMessage(this.prefix + this.warns.replaceAll("<WARNS>", String.valueOf(ChatSystem.getInstance().getWarnConfig().getConfiguration().getInt(target.getUniqueId().toString() + ".warns")))
                                .replaceAll("<TARGET>", target.getName()));
                    } else {
                        player.sendMessage(this.prefix + this.playerNotFound.replace("<TARGET>", args[0]));
                    }
                } else if (args.length >= 1) {
                    if (args[1].equalsIgnoreCase("add")) {
                        // Exactly three arguments are required; any other count gets the zahl
                        // message.
                        if (args.length == 3) {
                            Player target = Bukkit.getPlayer(args[0]);
                            if (target != null) {
                                player.sendMessage(this.prefix + this.addWarns.replaceAll("<TARGET>", target.getName()));
                                target.sendMessage(this.prefix + this.warning);
                                // Each add raises the stored count by one. For example, a stored 2
                                // becomes 3, which meets the kick threshold below.
                                int add = ChatSystem.getInstance().getWarnConfig().getConfiguration().getInt(target.getUniqueId().toString() + ".warns") + 1;
                                // The check uses the new count, so the third warn kicks, as
                                // GeneralEvents.onJoin does for 3 or more.
                                if (add >= 3) {
                                    // The kick happens before the save, but the target reference
                                    // is still valid, so the new count is still written for the
                                    // kicked player.
                                    target.kickPlayer(kick);
                                }
                                ChatSystem.getInstance().getWarnConfig().getConfiguration().set(target.getUniqueId().toString() + ".warns", add);
                                // set only changes the in-memory configuration; saveFile is what
                                // writes the new count out.
                                ChatSystem.getInstance().getWarnConfig().saveFile();
                                // Every online holder of the permission is notified, including the
                                // issuer, with <PLAYER> filled by the issuer and <TARGET> by the
                                // warned player.
                                for (Player players : Bukkit.getOnlinePlayers()) {
                                    if (players.hasPermission("chatsystem.warnsystem.use")) {
                                        players.sendMessage(this.prefix + this.notify.replaceAll("<PLAYER>", player.getName())
                                                .replaceAll("<TARGET>", target.getName()));
                                    }
                                }
                            } else {
                                player.sendMessage(this.prefix + this.playerNotFound.replace("<TARGET>", args[0]));
                            }
                        } else {
                            player.sendMessage(this.prefix + this.zahl);
                        }
                    } else if (args[1].equalsIgnoreCase("remove")) {
                        if (args.length == 3) {
                            Player target = Bukkit.getPlayer(args[0]);
                            if (target != null) {
                                // Decrementing only when the count is above zero keeps it from
                                // going negative. For example, 1 becomes 0, and a second remove
                                // then gets the noWarns message.
                                if (ChatSystem.getInstance().getWarnConfig().getConfiguration().getInt(target.getUniqueId().toString() + ".warns") > 0) {
                                    target.sendMessage(this.prefix + this.entzogen);
                                    player.sendMessage(this.prefix + this.removeWarn.replaceAll("<TARGET>", target.getName()));
                                    int remove = ChatSystem.getInstance().getWarnConfig().getConfiguration().getInt(target.getUniqueId().toString() + ".warns") - 1;
                                    ChatSystem.getInstance().getWarnConfig().getConfiguration().set(target.getUniqueId().toString() + ".warns", remove);
                                    ChatSystem.getInstance().getWarnConfig().saveFile();
                                } else {
                                    player.sendMessage(this.prefix + this.noWarns.replace("<TARGET>", target.getName()));
                                }
                            } else {
                                player.sendMessage(this.prefix + this.playerNotFound.replace("<TARGET>", args[0]));
                            }
                        } else {
                            player.sendMessage(this.prefix + this.zahl);
                        }
                    } else {
                        // A second argument other than add or remove, compared case-insensitively,
                        // gets the syntax template.
                        player.sendMessage(this.prefix + this.syntax);

                    }
                } else {
                    player.sendMessage(this.prefix + this.syntax);
                }
            } else {
                // Lacking chatsystem.warnsystem.use blocks every form of the command, including
                // the no-argument usage text.
                player.sendMessage(this.prefix + this.noPerm);
            }
        }
        // Returning true on every path means Bukkit never adds its own usage message, so all
        // feedback comes from the templates above.
        return true;
    }
}
