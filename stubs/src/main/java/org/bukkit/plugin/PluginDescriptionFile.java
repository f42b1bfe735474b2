// Stand-in for the Bukkit API, not the real one: only what ChatSystem calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, main class, version, authors and commands. */
@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return (String) yaml.get("version");
    }

    public List<String> getAuthors() {
        return (List<String>) yaml.get("authors");
    }

    public Map<String, Object> getCommands() {
        return (Map<String, Object>) yaml.get("commands");
    }
}
