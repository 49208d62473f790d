// Stand-in for the Paper API.
package org.bukkit;

import java.util.Collection;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    String getIp();

    int getPort();

    String getName();

    String getVersion();

    String getMinecraftVersion();

    Component motd();

    boolean getOnlineMode();

    PluginManager getPluginManager();
}
