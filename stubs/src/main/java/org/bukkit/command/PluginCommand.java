// Stand-in for the Bukkit API, not the real one: only what ChatSystem calls.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor != null && executor.onCommand(sender, this, label, args);
        // Like a server, a command that is not handled gets its usage, here the default "/<name>".
        if (!handled) {
            sender.sendMessage("/" + getName());
        }
        return handled;
    }
}
