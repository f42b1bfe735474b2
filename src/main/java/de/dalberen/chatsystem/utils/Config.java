/*
 * Wraps one YAML file in the ChatSystem data folder. The file is read once, when the object is
 * built. Callers change the returned configuration in memory, and saveFile writes it back.
 */
package de.dalberen.chatsystem.utils;

import de.dalberen.chatsystem.ChatSystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    private final File file;
    private final YamlConfiguration configuration;

    /**
     * With no file name given, the file is config.yml.
     */
    public Config() {
        this("config.yml");
    }

    /** A YAML file in the plug-in's data folder, loaded now and written by saveFile. */
    protected Config(String fileName) {
        file = new File(ChatSystem.getInstance().getDataFolder(), fileName);
        configuration = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfiguration() {
        return configuration;
    }

    public void saveFile() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            // A failed write is only printed, so the caller gets no signal and the file can fall
            // behind memory.
            e.printStackTrace();
        }
    }
}
