/*
 * Drives /nameme end to end: each test starts a fresh server with two online players, loads the
 * plug-in from the classes folder and compares the chat lines a sender received. The profile
 * server, started once before all tests, answers the name and history lookups from a data file.
 * run waits for every scheduled task, so replies sent after asynchronous lookups are in the list
 * before it is read. Config keys are switched on by rewriting the default config text before the
 * plug-in loads.
 */
package com.selvedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ProfileApi;
import standin.StandInServer;

/** Runs /nameme through the plug-in as the stand-in server loads it, against the profile API stand-in. */
class NameMeTest {
    /**
     * Matches the debug timing line for any number of milliseconds, so that line can be checked
     * apart from the fixed lines.
     */
    private static final String TOOK = "§c§lDebug: §aTook §c\\d+ms§a!";
    private StandInServer server;

    @BeforeAll
    static void startProfileApi() throws Exception {
        ProfileApi.start(new File("../stubs/profiles.txt"));
    }

    /** Starts a server with Steve (an operator) and Alex online, and the default config but the given keys true. */
    private void start(String... trueKeys) throws Exception {
        Path config = Path.of("plugins/NameMe/config.yml");
        // With no file here, saveDefaultConfig copies the jar's default, while a file written
        // below is kept as it is.
        Files.deleteIfExists(config);
        if (trueKeys.length > 0) {
            String text = Files.readString(Path.of("classes/config.yml"));
            for (String key : trueKeys) {
                // Relies on each key appearing in the default text exactly as key: false.
                text = text.replace(key + ": false", key + ": true");
            }
            Files.createDirectories(config.getParent());
            Files.writeString(config, text);
        }
        server = new StandInServer();
        server.addPlayer("Steve", UUID.fromString("5c4e2d7a-9b1f-4c3e-8d6a-0b2c4e6f8a1d"), true);
        server.addPlayer("Alex", UUID.fromString("9a8b7c6d-5e4f-4a3b-8c2d-1e0f9a8b7c6d"), false);
        server.load(new File("classes"));
    }

    /** What the sender of the line received for it. */
    private List<String> run(String line) throws Exception {
        List<String> received = server.sender(line.split(" ")[0]).received;
        // Cleared so the result holds only the replies to this line.
        received.clear();
        server.dispatch(line);
        // Runs the main-thread tasks the command queued until none is pending, so replies that
        // follow an asynchronous lookup have arrived.
        server.waitUntilIdle();
        return new ArrayList<>(received);
    }

    @Test
    void helpLines() throws Exception {
        start();
        assertEquals(List.of("§6NameMe", "§e/nameme <player> §7- shows the names a player has had"), run("Steve /nameme"));
    }

    @Test
    void historyOfAccountNotOnline() throws Exception {
        start();
        List<String> history = List.of("§7First known as §eHero", "§7Changed to §eCandidate §7on §e3/5/2015",
                "§7Changed to §eHerobrine §7on §e11/25/2020");
        assertEquals(history, run("Steve /nameme herobrine"));
        // The console has every permission and gets the same lines as an operator.
        assertEquals(history, run("console /nameme herobrine"));
    }

    @Test
    void historyOfOnlinePlayer() throws Exception {
        start();
        assertEquals(List.of("§7First known as §eAlex"), run("Steve /nameme Alex"));
        server.addPlayer("Guest", UUID.fromString("0f0e0d0c-0b0a-4908-8706-050403020100"), false);
        assertEquals(List.of("§cNo account has that username."), run("Steve /nameme Guest"));
    }

    @Test
    void invalidUsername() throws Exception {
        start();
        assertEquals(List.of("§cNo account has that username."), run("Steve /nameme nobody_here"));
        // A prefix of an online name does not match that player.
        assertEquals(List.of("§cNo account has that username."), run("Steve /nameme Ale"));
    }

    @Test
    void invalidArguments() throws Exception {
        start();
        assertEquals(List.of("§cUsage: /nameme <player>"), run("Steve /nameme a b"));
    }

    @Test
    void permissionDenied() throws Exception {
        start();
        assertEquals(List.of("§cYou may not use this command."), run("Alex /nameme Steve"));
    }

    @Test
    void dayFirstDatesAndDebugLines() throws Exception {
        start("little-endian-date", "debug-mode");
        List<String> remote = run("Steve /nameme herobrine");
        // remove(int) returns the timing line and drops it, leaving the fixed lines in order; the
        // timing line sits after the history and before the cache line.
        assertTrue(remote.remove(3).matches(TOOK), "took line");
        assertEquals(List.of("§7First known as §eHero", "§7Changed to §eCandidate §7on §e5/3/2015",
                "§7Changed to §eHerobrine §7on §e25/11/2020", "§c§lDebug: §aUsing cache: §cfalse"), remote);
        List<String> online = run("Steve /nameme Alex");
        assertTrue(online.remove(1).matches(TOOK), "took line");
        assertEquals(List.of("§7First known as §eAlex", "§c§lDebug: §aUsing cache: §ctrue"), online);
    }
}
