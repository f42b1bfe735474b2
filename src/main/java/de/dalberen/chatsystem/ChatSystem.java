/*
 * Bootstraps the chat plugin. On enable it publishes itself as a static singleton, creates the
 * main and warn configurations, and seeds any missing message keys with German defaults. It then
 * wires up the chat-clear, global-mute and warn executors and the general event listener. Those
 * classes read their message texts through getInstance().getCon() when they are constructed, so
 * the singleton and the config must exist before they are built. The global-mute flag lives here
 * as shared state: the mute command toggles it and the chat listener reads it.
 */
package de.dalberen.chatsystem;

import de.dalberen.chatsystem.commands.ChatClearCommand;
import de.dalberen.chatsystem.commands.GlobalMuteCommand;
import de.dalberen.chatsystem.listener.GeneralEvents;
import de.dalberen.chatsystem.utils.Config;
import de.dalberen.chatsystem.warnsystem.WarnCommand;
import de.dalberen.chatsystem.warnsystem.WarnConfig;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatSystem extends JavaPlugin {

    /**
     * Static handle assigned in register; it is null until onEnable has run, so getInstance is
     * only usable after enable.
     */
    private static ChatSystem instance;
    private Config con;
    private WarnConfig warnConfig;
    /**
     * Starts false on each enable and is not read from or written to the config here, so every
     * start begins unmuted.
     */
    private boolean globalMute = false;


    public static ChatSystem getInstance() {
        return instance;
    }

    /**
     * register runs first because the version and author lines below read the description through
     * the static instance it assigns.
     */
    public void onEnable() {
        register();
        Bukkit.getConsoleSender().sendMessage("§a  ______ _                   _                               \n" +
                " / _____) |          _      | |              _               \n" +
                "| /     | | _   ____| |_     \\ \\  _   _  ___| |_  ____ ____  \n" +
                "| |     | || \\ / _  |  _)     \\ \\| | | |/___)  _)/ _  )    \\ \n" +
                "| \\_____| | | ( ( | | |__ _____) ) |_| |___ | |_( (/ /| | | |\n" +
                " \\______)_| |_|\\_||_|\\___|______/ \\__  (___/ \\___)____)_|_|_|\n" +
                "                                 (____/                      \n");
        Bukkit.getConsoleSender().sendMessage("§7Vesion§8: §b" + instance.getDescription().getVersion());
        // getAuthors returns a list, so this line prints in list form, for example [Name].
        Bukkit.getConsoleSender().sendMessage("§7Developer§8: §a" + instance.getDescription().getAuthors());
    }

    /**
     * Relies on the instance set during enable; prints the same banner with §c (red) instead of §a
     * (green).
     */
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§c   ______ _                   _                               \n" +
                " / _____) |          _      | |              _               \n" +
                "| /     | | _   ____| |_     \\ \\  _   _  ___| |_  ____ ____  \n" +
                "| |     | || \\ / _  |  _)     \\ \\| | | |/___)  _)/ _  )    \\ \n" +
                "| \\_____| | | ( ( | | |__ _____) ) |_| |___ | |_( (/ /| | | |\n" +
                " \\______)_| |_|\\_||_|\\___|______/ \\__  (___/ \\___)____)_|_|_|\n" +
                "                                 (____/                      \n");
        Bukkit.getConsoleSender().sendMessage("§7Vesion§8: §b" + instance.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§7Developer§8: §a" + instance.getDescription().getAuthors());
    }

        /**
         * The order matters: instance first, then both configs, then the defaults, then the
         * executors. Each executor and the listener pull their strings from the config in their
         * field initializers.
         */
        private void register() {
        instance = this;
        con = new Config();
        warnConfig = new WarnConfig();
        // Each key is written only when absent, so texts an admin has edited in the file survive a
        // restart. The first six keys are each followed by a save, and the final saveFile covers
        // the rest.
        if (!getCon().getConfiguration().contains("Messages.prefix")) {
            getCon().getConfiguration().set("Messages.prefix", "§8[§cChatSystem§8] §7");
        }
        getCon().saveFile();
        if (!getCon().getConfiguration().contains("Messages.noPerm")) {
            getCon().getConfiguration().set("Messages.noPerm", "§cKeine Rechte");
        }
        getCon().saveFile();
        if (!getCon().getConfiguration().contains("Messages.syntax")) {
            getCon().getConfiguration().set("Messages.syntax", "§cVersuche /§e<COMMAND>");
        }
        getCon().saveFile();
        if (!getCon().getConfiguration().contains("Messages.chatclear")) {
            getCon().getConfiguration().set("Messages.chatclear", "§cChat wurde Geleert");
        }
        getCon().saveFile();
        if (!getCon().getConfiguration().contains("Messages.globalmute")) {
            getCon().getConfiguration().set("Messages.globalmute", "§cGlobalMute §7wurde <STATUS>");
        }
        getCon().saveFile();
        // From here on, keys are added without a save in between; the saveFile call after
        // blockCommand writes them all at once.
        if (!getCon().getConfiguration().contains("Messages.globalmuteactive")) {
            getCon().getConfiguration().set("Messages.globalmuteactive", "§cGlobalMute §7ist §aAktiviert");
        }
        if (!getCon().getConfiguration().contains("Messages.playerNotFound")) {
            getCon().getConfiguration().set("Messages.playerNotFound", "§7Der Spieler ist §cnicht §7Online <TARGET>");
        }
        if (!getCon().getConfiguration().contains("Messages.warns")) {
            getCon().getConfiguration().set("Messages.warns", "§7Der Spieler §c<TARGET> hat §c<WARNS> §7Warns");
        }
        if (!getCon().getConfiguration().contains("Messages.zahl")) {
            getCon().getConfiguration().set("Messages.zahl", "§7Bitte gib §aeine §7Zahl ein");
        }
        if (!getCon().getConfiguration().contains("Messages.addWarns")) {
            getCon().getConfiguration().set("Messages.addWarns", "§7Du hast dem Spieler §c<TARGET> §7einen §cWarn §7Punkt gegeben");
        }
        if (!getCon().getConfiguration().contains("Messages.bekommen")) {
            getCon().getConfiguration().set("Messages.bekommen", "Du hast einen §cWarn §7Punkt bekommen");
        }
        if (!getCon().getConfiguration().contains("Messages.notify")) {
            getCon().getConfiguration().set("Messages.notify", "Das Teammitglied §a<PLAYER> §7hat den Spieler §c<TARGET> §7Verwarnt");
        }
        if (!getCon().getConfiguration().contains("Messages.removeWarn")) {
            getCon().getConfiguration().set("Messages.removeWarn", "Du hast dem Spieler §c<TARGET> §7einen §cWarn §7Punkt entzogen");
        }
        if (!getCon().getConfiguration().contains("Messages.entzogen")) {
            getCon().getConfiguration().set("Messages.entzogen", "Dir wurde ein §cWarn §7Punkt entzogen");
        }
        if (!getCon().getConfiguration().contains("Messages.noWarns")) {
            getCon().getConfiguration().set("Messages.noWarns", "Der Spieler §c<TARGET> §7hat §ckeine Warn §7Punkte");
        }
         // Used as the kick text for players with three or more warns; the \n breaks become
         // separate lines on the kick screen.
         if (!getCon().getConfiguration().contains("Messages.kick")) {
            getCon().getConfiguration().set("Messages.kick", "§7Du wurdest vom Server §cPERMANENT §7Gebannt\n" +
                    " §7Grund: §cDu hattest zu viele Warns \n " +
                    "\n §7Du möchtest enbannt werden? \n " +
                    "§7TeamSpeak: §6DeinServer§7.de");
        }
        if (!getCon().getConfiguration().contains("Messages.blockCommand")) {
            getCon().getConfiguration().set("Messages.blockCommand", "§cDiseser Befehl wurde §c§lDeaktiviert");
        }
        getCon().saveFile();
        // Writes the warn data once at startup; per-player entries are added later by the join
        // listener.
        getWarnConfig().saveFile();


        // Each alias gets its own ChatClearCommand, and the executor accepts all three names. Each
        // alias must be declared in the plugin's command list, or getCommand returns null here.
        getCommand("cc").setExecutor(new ChatClearCommand());
        getCommand("chatclear").setExecutor(new ChatClearCommand());
        getCommand("clearchat").setExecutor(new ChatClearCommand());
        getCommand("globalmute").setExecutor(new GlobalMuteCommand());
        getCommand("warn").setExecutor(new WarnCommand());
        // The listener is created after the defaults above exist, since its field initializers
        // read four of those keys.
        getServer().getPluginManager().registerEvents(new GeneralEvents(), this);
    }

    public Config getCon() {
        return con;
    }

    public boolean isGlobalMute() {
        return globalMute;
    }

    public void setGlobalMute(boolean globalMute) {
        this.globalMute = globalMute;
    }

    public WarnConfig getWarnConfig() {
        return warnConfig;
    }
}
