/*
 * Runs the plug-in end to end. Each test feeds console and player lines to a StandInServer whose
 * root is a fresh temporary directory, and captures everything it prints. It then checks replies
 * by their bracketed receiver tag and reads back config.yml and warns.yml. Tests that run the
 * server twice share that folder, so the second run starts from the files the first run saved.
 */
package de.dalberen.chatsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ChatSystemTest {

    /**
     * Every plug-in reply asserted below begins with this prefix.
     */
    private static final String PREFIX = "§8[§cChatSystem§8] §7";

    @TempDir
    File folder;

    /** Starts the plug-in in the stand-in server, types the lines, stops it and returns what it printed. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Loads the plug-in from the compiled classes folder, so the build must have run first.
        // Output is decoded as UTF-8 so the § characters stay intact.
        new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8))
                .run(new File("target/classes"), new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences even
        // at the very end: "x[a] " split on "[a] " gives ["x", ""], which counts 1.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesDefaultsAndRegistersTheCommands() throws Exception {
        // The console is not a player, so each command gets the not-a-player reply, five in all.
        // An unregistered name would have printed Unknown command instead.
        String out = run("/cc", "/chatclear", "/clearchat", "/globalmute", "/warn");

        assertTrue(out.contains("[console] §7Vesion§8: §b1.0"));
        assertEquals(5, count(out, "[console] " + PREFIX + "§cDu bist kein Spieler"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/ChatSystem/config.yml"));
        // Every message key must be present after one start, so the defaults are written to
        // config.yml on enable.
        for (String key : List.of("prefix", "noPerm", "syntax", "chatclear", "globalmute", "globalmuteactive", "playerNotFound", "warns",
                "zahl", "addWarns", "bekommen", "notify", "removeWarn", "entzogen", "noWarns", "kick", "blockCommand")) {
            assertTrue(config.contains("Messages." + key), key);
        }
        assertTrue(new File(folder, "plugins/ChatSystem/warns.yml").exists());
    }

    @Test
    void chatClearClearsEveryChat() throws Exception {
        // Only alice holds chatsystem.clearchat. Her /cc clears the chat, /clearchat with an
        // argument gets the syntax hint, and bob's /chatclear is refused.
        String out = run("join alice chatsystem.clearchat", "join bob", "alice: /cc", "alice: /clearchat now", "bob: /chatclear");

        // One clear sends 500 empty messages to each online player, and an empty message prints as
        // the name tag followed by a newline.
        assertEquals(500, count(out, "[alice] \n"));
        assertEquals(500, count(out, "[bob] \n"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cChat wurde Geleert"));
        assertTrue(out.contains("[alice] " + PREFIX + "§cVersuche /§echatclear"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cKeine Rechte"));
    }

    @Test
    void globalMuteStopsChatButForWriters() throws Exception {
        // admin turns the mute on, so bob's line is dropped while vip gets through with the write
        // permission. admin then turns it off and bob can chat again. Finally bob lacks the
        // permission, and admin's extra argument gets the syntax hint.
        String out = run("join admin chatsystem.globalmute", "join vip chatsystem.globalmute.write", "join bob",
                "admin: /globalmute", "bob: muted", "vip: allowed", "admin: /globalmute", "bob: free",
                "bob: /globalmute", "admin: /globalmute now");

        assertTrue(out.contains("[bob] " + PREFIX + "§cGlobalMute §7wurde §aaktiviert"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cGlobalMute §7ist §aAktiviert"));
        // A dropped chat line is never broadcast, so no player sees it.
        assertFalse(out.contains("<bob> muted"));
        assertTrue(out.contains("[bob] <vip> allowed"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cGlobalMute §7wurde §cdeaktiviert"));
        assertTrue(out.contains("[admin] <bob> free"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cKeine Rechte"));
        assertTrue(out.contains("[admin] " + PREFIX + "§cVersuche /§eglobalmute"));
    }

    @Test
    void colourCodesNeedThePermission() throws Exception {
        // Only painter holds chatsystem.color, so only his & code becomes the § colour code before
        // the broadcast.
        String out = run("join painter chatsystem.color", "join bob", "painter: &aGrün", "bob: &aGrün");

        assertTrue(out.contains("[bob] <painter> §aGrün"));
        assertTrue(out.contains("[bob] <bob> &aGrün"));
    }

    @Test
    void blockedCommandsNeedThePermission() throws Exception {
        // bob lacks chatsystem.command.use, so his three commands are refused. admin's /version
        // passes that check and, since it is not a plug-in command, gets the unknown-command
        // reply.
        String out = run("join bob", "join admin chatsystem.command.use", "bob: /pl", "bob: /bukkit:help", "bob: /minecraft:tell x",
                "admin: /version");

        assertEquals(3, count(out, "[bob] " + PREFIX + "§cDiseser Befehl wurde §c§lDeaktiviert"));
        assertTrue(out.contains("[admin] Unknown command"));
    }

    @Test
    void joinKeepsWarnsAndKicksAtThree() throws Exception {
        // The first run writes bob's entry to warns.yml with zero warns.
        run("join bob");
        Path warns = folder.toPath().resolve("plugins/ChatSystem/warns.yml");
        assertTrue(Files.readString(warns).contains("name: bob"));
        // Raising the stored count to 3 between runs makes the next join kick bob, and the count
        // stays at 3.
        Files.writeString(warns, Files.readString(warns).replace("warns: 0", "warns: 3"));

        String out = run("join bob");

        assertTrue(out.contains("[bob kicked] §7Du wurdest vom Server §cPERMANENT"));
        assertTrue(Files.readString(warns).contains("warns: 3"));
    }

    @Test
    void warnShowsAddsAndRemovesWarns() throws Exception {
        // The bare /warn gets the usage line. A remove while bob has 0 says he has none. Then add
        // 1, show 1 and remove 1. The three ghost lines give player-not-found. The malformed add
        // and foo lines give the number prompt and the syntax hint. bob lacks the permission. The
        // last three adds bring bob to 3 warns and kick him.
        String out = run("join mod chatsystem.warnsystem.use", "join mod2 chatsystem.warnsystem.use", "join bob",
                "mod: /warn", "mod: /warn bob remove 1", "mod: /warn bob add 1", "mod: /warn bob", "mod: /warn bob remove 1",
                "mod: /warn ghost", "mod: /warn ghost add 1", "mod: /warn ghost remove 1", "mod: /warn bob add", "mod: /warn bob foo",
                "bob: /warn bob", "mod: /warn bob add 1", "mod: /warn bob add 1", "mod: /warn bob add 1");

        assertTrue(out.contains("[mod] " + PREFIX + "/§cWarn §8<§cUser§8> <§cadd§8> <§cAnzahl§8>"));
        assertTrue(out.contains("[mod] " + PREFIX + "Der Spieler §cbob §7hat §ckeine Warn §7Punkte"));
        assertTrue(out.contains("[mod] " + PREFIX + "§7Du hast dem Spieler §cbob §7einen §cWarn §7Punkt gegeben"));
        // Four adds reach bob, one early and three at the end. mod2 holds the permission and is
        // told of each one, while bob is told of none.
        assertEquals(4, count(out, "[bob] " + PREFIX + "Du hast einen §cWarn §7Punkt bekommen"));
        assertEquals(4, count(out, "[mod2] " + PREFIX + "Das Teammitglied §amod §7hat den Spieler §cbob §7Verwarnt"));
        assertFalse(out.contains("[bob] " + PREFIX + "Das Teammitglied"));
        assertTrue(out.contains("[mod] " + PREFIX + "§7Der Spieler §cbob hat §c1 §7Warns"));
        assertTrue(out.contains("[bob] " + PREFIX + "Dir wurde ein §cWarn §7Punkt entzogen"));
        assertTrue(out.contains("[mod] " + PREFIX + "Du hast dem Spieler §cbob §7einen §cWarn §7Punkt entzogen"));
        assertEquals(3, count(out, "[mod] " + PREFIX + "§7Der Spieler ist §cnicht §7Online ghost"));
        assertTrue(out.contains("[mod] " + PREFIX + "§7Bitte gib §aeine §7Zahl ein"));
        assertTrue(out.contains("[mod] " + PREFIX + "§cVersuche /§ewarn"));
        assertTrue(out.contains("[bob] " + PREFIX + "§cKeine Rechte"));
        assertEquals(1, count(out, "[bob kicked]"));
        assertTrue(Files.readString(folder.toPath().resolve("plugins/ChatSystem/warns.yml")).contains("warns: 3"));
    }

    @Test
    void messagesAndWarnsComeFromTheFilesAfterARestart() throws Exception {
        // The first run stores one warn for bob. The edit swaps the no-permission text for one
        // with an & code, quoted because a leading & in a plain YAML value starts an anchor.
        run("join bob", "join mod chatsystem.warnsystem.use", "mod: /warn bob add 1");
        Path config = folder.toPath().resolve("plugins/ChatSystem/config.yml");
        Files.writeString(config, Files.readString(config).replace("§cKeine Rechte", "'&4Verboten'"));

        // After the restart, bob's /cc shows the edited text with & turned into §, and /warn bob
        // still reports the stored warn.
        String out = run("join bob", "join mod chatsystem.warnsystem.use", "mod: /warn bob", "bob: /cc");

        assertTrue(out.contains("[bob] " + PREFIX + "§4Verboten"));
        assertTrue(out.contains("[mod] " + PREFIX + "§7Der Spieler §cbob hat §c1 §7Warns"));
    }
}
