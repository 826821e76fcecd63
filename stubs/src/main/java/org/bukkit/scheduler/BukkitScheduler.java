// Stand-in for the Bukkit API (org.bukkit), which no registry here serves: only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    /** Runs the task on the server's main thread. */
    void runTask(JavaPlugin plugin, Runnable task);

    /** Runs the task on a thread of its own. */
    void runTaskAsynchronously(JavaPlugin plugin, Runnable task);
}
