package de.dalberen.chatsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ChatSystemTest {

    private static final String PREFIX = "§8[§cChatSystem§8] §7";

    @TempDir
    File folder;

    /** Starts the plug-in in the stand-in server, types the lines, stops it and returns what it printed. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8))
                .run(new File("target/classes"), new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesDefaultsAndRegistersTheCommands() throws Exception {
        String out = run("/cc", "/chatclear", "/clearchat", "/globalmute", "/warn");

        assertTrue(out.contains("[console] §7Vesion§8: §b1.0"));
        assertEquals(5, count(out, "[console] " + PREFIX + "§cDu bist kein Spieler"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/ChatSystem/config.yml"));
        for (String key : List.of("prefix", "noPerm", "syntax", "chatclear", "globalmute", "globalmuteactive", "playerNotFound", "warns",
                "zahl", "addWarns", "bekommen", "notify", "removeWarn", "entzogen", "noWarns", "kick", "blockCommand")) {
            assertTrue(config.contains("Messages." + key), key);
        }
        assertTrue(new File(folder, "plugins/ChatSystem/warns.yml").exists());
    }
}
