/*
 * Handles the name-history command: it checks the nameme.use permission, then with one argument
 * looks up that player's past names and sends them to the sender. With no argument it sends the
 * configured help lines, and otherwise the invalid-arguments message. An online player's UUID is
 * taken from the server, while any other name is first resolved through UUIDUtil.nameToUUID; both
 * paths then call UUIDUtil.getNameHistory. Lookups run asynchronously and their callbacks send the
 * lines, so onCommand returns before any history arrives. In debug mode each path also reports the
 * elapsed time.
 */
package com.selvedex.command;

import com.selvedex.NameMe;
import com.selvedex.util.Callable;
import com.selvedex.util.UUIDUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandNameMe implements CommandExecutor {
    /**
     * Fetches the running plugin instance so its config can be read on each call.
     */
    private NameMe plugin = NameMe.getPlugin(NameMe.class);


    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if(sender.hasPermission("nameme.use")) {
            if(args.length == 1) {
                String user = args[0];
                // A new UUIDUtil per invocation, so its collected messages start empty for this
                // lookup.
                UUIDUtil uu = new UUIDUtil(user);
                String localUUID;
                try {
                    // getPlayerExact gives null when no online player has exactly this name, so
                    // the call chain throws and the catch leaves localUUID empty; for an online
                    // player the dashes are removed before the UUID goes into the lookup URL.
                    localUUID = Bukkit.getServer().getPlayerExact(args[0]).getUniqueId().toString().replaceAll("-", "");
                } catch (Exception e) {
                    localUUID = "";
                }

                  if (localUUID.equalsIgnoreCase("")) {
                      // Player not online: resolve the UUID remotely first
                      long startTime = 0;
                      if (plugin.config.getDebug()) {
                          startTime = System.currentTimeMillis();
                      }
                      // Copied into a variable that is never reassigned because the anonymous
                      // callbacks can only capture effectively final locals.
                      long finalStartTime = startTime;
                      uu.nameToUUID(new Callable<String>() {
                          @Override
                          public void onSuccess(String done) {
                              // nameToUUID reports every outcome through onSuccess, so failures
                              // arrive as the strings "Invalid Username" or "-1" and are answered
                              // with the invalid-username message.
                              if (!done.equalsIgnoreCase("Invalid Username") && !done.equalsIgnoreCase("-1")) {
                                  uu.getNameHistory(done, sender, new Callable<ArrayList<String>>() {
                                      @Override
                                      public void onSuccess(ArrayList<String> done) {
                                          for (String s : done) {
                                              sender.sendMessage(s);
                                          }
                                          if (plugin.config.getDebug()) {
                                              // Measured from before the UUID request, so this
                                              // covers both remote calls.
                                              long timeElapsed = System.currentTimeMillis() - finalStartTime;
                                              sender.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "Debug: " + ChatColor.GREEN + "Took " + ChatColor.RED + timeElapsed + "ms" + ChatColor.GREEN + "!");
                                              sender.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "Debug: " + ChatColor.GREEN + "Using cache: " + ChatColor.RED + "false");
                                          }
                                      }

                                      @Override
                                      public void onFailure(Throwable cause) {
                                      }
                                  });

                              } else {
                                  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.config.getInvalidUsernameMessage()));
                              }
                          }

                          @Override
                          public void onFailure(Throwable cause) {
                          }
                      });
                  } else {
                      long startTime = 0;
                      if (plugin.config.getDebug()) {
                          startTime = System.currentTimeMillis();
                      }
                      long finalStartTime = startTime;
                      // The online player's UUID skips the name-to-UUID request, so only one
                      // remote call is timed here.
                      uu.getNameHistory(localUUID, sender, new Callable<ArrayList<String>>() {
                          @Override
                          public void onSuccess(ArrayList<String> done) {
                              for (String s : done) {
                                  sender.sendMessage(s);
                              }
                              if (plugin.config.getDebug()) {
                                  long timeElapsed = System.currentTimeMillis() - finalStartTime;
                                  sender.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "Debug: " + ChatColor.GREEN + "Took " + ChatColor.RED + timeElapsed + "ms" + ChatColor.GREEN + "!");
                                  sender.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "Debug: " + ChatColor.GREEN + "Using cache: " + ChatColor.RED + "true");
                              }
                          }

                          @Override
                          public void onFailure(Throwable cause) {
                          }
                      });
                  }
              } else if(args.length == 0){
                  for (String s : plugin.config.getHelpMessage()) {
                      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',s));
                  }
              } else {
                  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.config.getInvalidArgumentsMessage()));
              }
          } else {
              sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.config.getPermissionDeniedMessage()));
          }
          // Returning true on every path keeps Bukkit from also printing the command's usage text.
          return true;

      }
  }
