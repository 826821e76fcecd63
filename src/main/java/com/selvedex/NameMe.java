/*
 * Enables the plug-in: copies the default config unless one exists, reads it into a NameMeConfig
 * and routes /nameme to a CommandNameMe.
 */
package com.selvedex;

import com.selvedex.command.CommandNameMe;
import com.selvedex.util.NameMeConfig;

import org.bukkit.plugin.java.JavaPlugin;

public class NameMe extends JavaPlugin {
    public NameMeConfig config;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = new NameMeConfig(getConfig());
        getCommand("nameme").setExecutor(new CommandNameMe());
    }
}
