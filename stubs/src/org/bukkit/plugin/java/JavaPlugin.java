// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private FileConfiguration description;

    public void init(Server server, FileConfiguration description) {
        this.server = server;
        this.description = description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return description.getString("name");
    }

    @Override
    public PluginMeta getPluginMeta() {
        return () -> description.getString("version");
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(configFile())) {
                Files.createDirectories(configFile().getParent());
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Parses the file as Java properties, rereads it on every call and throws if it is absent;
     * Bukkit parses YAML, caches the result and falls back to defaults.
     */
    public FileConfiguration getConfig() {
        var config = new FileConfiguration();
        try (var reader = Files.newBufferedReader(configFile())) {
            config.load(reader);
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path configFile() {
        return Path.of("plugins", getName(), "config.yml");
    }
}
