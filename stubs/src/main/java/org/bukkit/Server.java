// Stand-in for the Bukkit API (org.bukkit), which no registry here serves: only what the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    /** The online player of exactly that name (in any case), or null. */
    Player getPlayerExact(String name);

    BukkitScheduler getScheduler();
}
