/*
 * Turns a player name into a UUID and a UUID into a name history through the Mojang web API, doing
 * the network work in a Bukkit async task. Each method then schedules runTask so its Callable runs
 * on the main server thread. History entries become chat lines built from configured templates,
 * with dates from one of two formatters, collected in the instance's messages list.
 */
package com.selvedex.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvedex.NameMe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class UUIDUtil {
    private NameMe plugin = NameMe.getPlugin(NameMe.class);
    private UUID uuid;
    private String username;
    /**
     * Shared by every getNameHistory call on this instance: lines are appended, never cleared, and
     * this same list object is handed to the callback.
     */
    private ArrayList<String> messages = new ArrayList<>();
    private final String USER_TO_UUID = "https://api.mojang.com/users/profiles/minecraft/";
    private final String LOOKUP_URL = "https://api.mojang.com/user/profiles/%s/names";

    public UUIDUtil(String username) {
        setUsername(username);
    }

    /**
     * The callback always gets onSuccess: the profile id on success, "Invalid Username" when no
     * profile object is parsed or it is empty, and "-1" when either caught exception occurs.
     */
    public void nameToUUID(Callable<String> callable) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String response = "-1";
            try {
                // Apostrophes are dropped and the rest percent-encoded, so a name such as "O'Neil
                // x" is sent as "ONeil+x".
                String url = USER_TO_UUID + URLEncoder.encode(getUsername().replace("'", ""), "UTF-8");
                //Create Connection
                URL obj = new URL(url);
                if(obj == null) {
                    response = "Invalid Username";
                }
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.connect();
                JsonObject profile = new Gson().fromJson(new URLUtil(con).getResponse(), JsonObject.class);
                if (profile == null) {
                    response = "Invalid Username";
                    //Check if name response has given data (valid username)
                } else if(profile.toString().isEmpty()) {
                    response = "Invalid Username";
                    //If above doesnt pass then success!
                } else {
                    response = profile.get("id").getAsString();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String finalResponse = response;
            Bukkit.getScheduler().runTask(plugin, () ->{
                callable.onSuccess(finalResponse);
            });
        });
    }

    /**
     * Appends one line per history entry, or one error line, then passes the whole list to
     * onSuccess on the main thread; onSuccess is called even when the request failed.
     */
    public void getNameHistory(String u, CommandSender sender, Callable<ArrayList<String>> callable) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String url = String.format(LOOKUP_URL, u);
            try {
                //Create Connection
                URL obj = new URL(url);
                if(obj == null) {
                    sender.sendMessage(ChatColor.DARK_RED + "ERROR: NULL");
                }
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setDoInput(true);
                // Both connecting and reading give up after 2000 ms, which surfaces as a
                // SocketTimeoutException.
                con.setConnectTimeout(2000);
                con.setReadTimeout(2000);
                con.connect();

                String response;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                    // Only the first line of the body is read, so the JSON reply is expected on a
                    // single line.
                    response = in.readLine();
                }

                JsonArray nameHistory = new Gson().fromJson(response, JsonArray.class);
                // An empty reply means the API knows no account with this UUID, such as that of a
                // player on an offline-mode server.
                if (nameHistory == null) {
                    messages.add(ChatColor.translateAlternateColorCodes('&', plugin.config.getInvalidUsernameMessage()));
                    nameHistory = new JsonArray();
                }

                for(JsonElement element : nameHistory) {
                    JsonObject jsonObj = element.getAsJsonObject();
                    // An entry with a name but no changedToAt is the account's first name; entries
                    // with both become changed-name lines.
                    if(jsonObj.has("name") && !jsonObj.has("changedToAt")) {
                        // replaceFirst treats "(name)" as a regex group and swaps the first
                        // literal "name"; stripping parentheses then turns template "Original:
                        // (name)" into "Original: Notch".
                        messages.add(ChatColor.translateAlternateColorCodes('&', plugin.config.getOriginalNameMessage().replaceFirst("(name)", jsonObj.get("name").getAsString())).replaceAll("[()]", ""));
                    }
                    if(jsonObj.has("changedToAt") && jsonObj.has("name")) {
                        Calendar time = Calendar.getInstance();
                        // changedToAt is read as epoch milliseconds and shown in the server's
                        // default time zone.
                        time.setTimeInMillis(jsonObj.get("changedToAt").getAsLong());
                        String date = plugin.config.getDateSystem() ? calculateEuropeanDate(time) : calculateAmericanDate(time);

                        // Every "date" and then every "name" in the template is replaced, so a
                        // name holding "date" stays whole; then all parentheses are removed.
                        messages.add(ChatColor.translateAlternateColorCodes('&', plugin.config.getChangedNameMessage().replaceAll("(date)", date).replaceAll("(name)", jsonObj.get("name").getAsString()).replaceAll("[()]", "")));

                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                // Caught ahead of IOException, its superclass, so the user gets a retry hint
                // instead of a stack trace.
                messages.add(ChatColor.RED + "Request timed out, please try again.");
            } catch (IOException e) {
                e.printStackTrace();
                messages.add(ChatColor.RED + "Request failed, please try again.");
            }
            Bukkit.getScheduler().runTask(plugin, () ->{
                callable.onSuccess(messages);
            });
        });
    }

    public String calculateAmericanDate(Calendar time) {
        // Calendar months count from zero, hence the +1; there is no zero padding, so 5 March 2015
        // gives "3/5/2015".
        return (time.get(Calendar.MONTH) + 1) + "/" + time.get(Calendar.DAY_OF_MONTH) + "/" + time.get(Calendar.YEAR);
    }

    public String calculateEuropeanDate(Calendar time) {
        // Same fields, day first: 5 March 2015 gives "5/3/2015".
        return time.get(Calendar.DAY_OF_MONTH) + "/" + (time.get(Calendar.MONTH) + 1) + "/" + time.get(Calendar.YEAR);
    }

    public String getUUID() {
        return uuid.toString();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
