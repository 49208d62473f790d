/*
 * Plug-in lifecycle: enabling writes the default config if it is absent and opens a SocketClient
 * to the configured socket-uri; disabling stops that client.
 */
package de.selvevan.blockysfixes;

import de.selvevan.blockysfixes.utils.SocketClient;

import org.bukkit.plugin.java.JavaPlugin;

public class BlockysFixes extends JavaPlugin {
    private SocketClient socketClient;

    @Override
    public void onEnable() {
        // Runs first so that the config file exists when getConfig reads it.
        saveDefaultConfig();
        socketClient = new SocketClient(this);
        socketClient.initializeConnection(getConfig().getString("socket-uri"));
    }

    @Override
    public void onDisable() {
        socketClient.stopConnection();
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }
}
