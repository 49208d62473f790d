// Stand-in for the Paper API.
package org.bukkit.configuration.file;

import java.util.Properties;

public class FileConfiguration extends Properties {
    /**
     * Reads Properties format, unlike Bukkit's YAML parser; flat "key: value" lines parse alike.
     */
    public String getString(String path) {
        return getProperty(path);
    }
}
