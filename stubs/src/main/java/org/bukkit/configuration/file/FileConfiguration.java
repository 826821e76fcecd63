// Stand-in for the Bukkit API (org.bukkit), which no registry here serves: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

/** The top-level keys of a YAML file; a missing key reads as null or false. */
public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path) {
        // Top-level keys only; Bukkit also follows dotted paths into sections.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public List<?> getList(String path) {
        return values.get(path) instanceof List<?> list ? list : null;
    }
}
