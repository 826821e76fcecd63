// Stand-in for the Bukkit API (org.bukkit), which no registry here serves: only what the plug-in calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /** Called once by the server that loads the plug-ins. */
    public static void setServer(Server server) {
        // A second call replaces the server here; Bukkit throws.
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
