// Stand-in for a Minecraft server, not the real one: it loads one plug-in jar as a server does and
// drives it from lines typed at its console (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final File root;
    private final PrintStream out;
    private JavaPlugin plugin;

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8))
                .run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Loads and enables the plug-in, runs the console's lines until stop or their end, then disables it. */
    public void run(File pluginJar, BufferedReader console) throws Exception {
        Bukkit.setServer(this);
        try (URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
             InputStream stream = loader.findResource("plugin.yml").openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(stream);
            plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(root, "plugins/" + description.getName()));
            plugin.onEnable();
            for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
                try {
                    handle(line);
                } catch (Exception e) {
                    e.printStackTrace(out);
                }
            }
            plugin.onDisable();
        }
    }

    private void handle(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = players.get(words[0].replaceFirst(":$", ""));
        if (words[0].equals("join")) {
            player = new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length));
            players.put(words[1], player);
            call(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            players.remove(words[1]);
        } else if (line.startsWith("/")) {
            command(this, line.substring(1));
        } else if (words[0].endsWith(":") && player != null) {
            String text = line.substring(words[0].length()).trim();
            if (text.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
                call(event);
                if (!event.isCancelled()) {
                    command(player, event.getMessage().substring(1));
                }
            } else {
                // This handler runs on the console thread, where Bukkit fires this event
                // asynchronously.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
                call(event);
                if (!event.isCancelled()) {
                    broadcastMessage("<" + player.getName() + "> " + event.getMessage());
                }
            }
        } else {
            out.println("Unknown line, or the player is not online: " + line);
        }
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            // This reply is shorter than a Bukkit server's unknown-command message.
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Hands the event to each registered listener's @EventHandler methods that take its type. */
    private void call(Object event) throws Exception {
        // Handlers run in reflection order, with no EventPriority ordering, and the plugin
        // argument to registerEvents is ignored.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    /**
     * Only online players receive the broadcast, whereas a Bukkit server also shows broadcasts on
     * its console.
     */
    public void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void sendMessage(String message) {
        out.println("[console] " + message);
    }

    private class OnlinePlayer implements Player {

        private final String name;
        private final List<String> permissions;

        OnlinePlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /**
         * Only the names listed on the join line count, while Bukkit also grants permissions by
         * default and to operators.
         */
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public void kickPlayer(String reason) {
            out.println("[" + name + " kicked] " + reason);
            // The player is removed at once and no quit or kick event is fired, unlike a Bukkit
            // server.
            players.remove(name);
        }
    }
}
