// Stand-in for the Bukkit API (org.bukkit), which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    DARK_RED('4'), RED('c'), GREEN('a'), BOLD('l');

    /** Starts every colour or format code in a chat message. */
    private static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    /** Turns altColorChar followed by a colour (0-9, a-f) or format (k-o, r) code into a real code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // The code letter keeps its case here; Bukkit lowercases it.
        return textToTranslate.replaceAll("(?i)" + Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-or])", "" + COLOR_CHAR);
    }
}
