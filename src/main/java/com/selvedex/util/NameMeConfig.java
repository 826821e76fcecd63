/*
 * Typed read access to the plugin's message, date-format, help and debug settings, backed by a
 * Bukkit FileConfiguration. Each getter reads its key on every call rather than caching, so later
 * changes to that configuration object are seen at once.
 */
package com.selvedex.util;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class NameMeConfig {
    private FileConfiguration config;

    public NameMeConfig(FileConfiguration config) {
        this.config = config;
    }

    public String getOriginalNameMessage() {
        return config.getString("original-name-message");
    }

    public String getChangedNameMessage() {
        return config.getString("changed-name-message");
    }

    public String getPermissionDeniedMessage() {
        return config.getString("permission-denied-message");
    }
    public String getInvalidUsernameMessage() {
        return config.getString("invalid-username-message");
    }
    public String getInvalidArgumentsMessage() {
        return config.getString("invalid-arguments-message");
    }
    public boolean getDateSystem() {
        // true selects day/month/year dates, false month/day/year; Bukkit's getBoolean gives false
        // when the key is absent.
        return config.getBoolean("little-endian-date");
    }
    @SuppressWarnings("unchecked")
    public List<String> getHelpMessage() {
        return (List<String>) config.getList("help-message");
    }
    public boolean getDebug() {return config.getBoolean("debug-mode");}
}
