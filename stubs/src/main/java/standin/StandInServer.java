// Stand-in for a Minecraft server, which can't be had here: it loads one plug-in jar as Bukkit does,
// keeps the online players given to it and runs the commands they type. Nothing of the game is here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, BukkitScheduler {
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final BlockingQueue<Runnable> mainThreadTasks = new LinkedBlockingQueue<>();
    private final AtomicInteger pendingTasks = new AtomicInteger();
    private final Sender console = new Sender("console");

    public StandInServer() {
        Bukkit.setServer(this);
    }

    /** Arguments: the plug-in jar, then the online players as name=uuid or name=uuid:op. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        for (String player : Arrays.copyOfRange(args, 1, args.length)) {
            String[] parts = player.split("[=:]");
            server.addPlayer(parts[0], UUID.fromString(parts[1]), parts.length > 2 && parts[2].equals("op"));
        }
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.dispatch(line);
            server.waitUntilIdle();
        }
    }

    public OnlinePlayer addPlayer(String name, UUID uuid, boolean op) {
        OnlinePlayer player = new OnlinePlayer(name, uuid, op);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /** Loads a plug-in from its jar (or classes folder) with the data folder plugins/name/, and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> declared = new HashMap<>();
        for (String name : ((Map<String, ?>) description.get("commands")).keySet()) {
            declared.put(name, new PluginCommand());
        }
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")), declared);
        plugin.onEnable();
    }

    /** The online player of that name, or the server console for "console". */
    public Sender sender(String name) {
        return name.equalsIgnoreCase(console.name) ? console : players.get(name.toLowerCase());
    }

    /** Runs a line "player /command args..." or "console /command args..." on the calling thread, which serves as the main thread. */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        Sender sender = sender(words[0]);
        String label = words.length > 1 ? words[1].replaceFirst("^/", "") : "";
        PluginCommand command = commands.get(label.toLowerCase());
        if (sender == null || command == null) {
            System.out.println("Unknown player or command: " + line);
            return;
        }
        // The return value is ignored here; Bukkit sends the plugin.yml usage when onCommand
        // returns false.
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
    }

    /** Runs the tasks queued for the main thread until none is pending anywhere. */
    public void waitUntilIdle() throws InterruptedException {
        while (pendingTasks.get() > 0) {
            Runnable task = mainThreadTasks.poll(10, TimeUnit.MILLISECONDS);
            if (task != null) {
                task.run();
            }
        }
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void runTask(JavaPlugin plugin, Runnable task) {
        // Queued tasks run only inside waitUntilIdle, not on each server tick as in Bukkit.
        mainThreadTasks.add(counted(task));
    }

    @Override
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(counted(task)).start();
    }

    private Runnable counted(Runnable task) {
        pendingTasks.incrementAndGet();
        return () -> {
            try {
                task.run();
            } finally {
                pendingTasks.decrementAndGet();
            }
        };
    }

    /** The server console, which has every permission, and the base of the online players. */
    public static class Sender implements CommandSender {
        private final String name;
        /** Every message this sender received, in order. */
        public final List<String> received = new ArrayList<>();

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            received.add(message);
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    public static class OnlinePlayer extends Sender implements Player {
        private final UUID uuid;
        private final boolean op;

        OnlinePlayer(String name, UUID uuid, boolean op) {
            super(name);
            this.uuid = uuid;
            this.op = op;
        }

        /** As in Bukkit for a permission that plugin.yml does not declare: operators have it. */
        @Override
        public boolean hasPermission(String permission) {
            // Permissions in plugin.yml are not read here; Bukkit also grants a declared
            // permission whose default is true.
            return op;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }
    }
}
