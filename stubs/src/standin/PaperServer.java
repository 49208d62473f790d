// Stand-in for the Paper server that loads this plug-in.
package standin;

import java.util.Collection;
import java.util.Scanner;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PaperServer implements Server {
    private final String[] playerNames;
    private JavaPlugin plugin;

    public PaperServer(String... playerNames) {
        this.playerNames = playerNames;
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = new PaperServer(args).enable();
        var input = new Scanner(System.in);
        while (input.hasNextLine() && !input.nextLine().equals("stop")) {
        }
        plugin.onDisable();
        System.exit(0);
    }

    public JavaPlugin enable() throws Exception {
        var description = new FileConfiguration();
        description.load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
        return plugin;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Stream.of(playerNames).map(name -> (Player) () -> name).toList();
    }

    @Override
    public String getIp() {
        // A fixed address, whereas Paper returns the server-ip set in server.properties.
        return "localhost";
    }

    @Override
    public int getPort() {
        return 25565;
    }

    @Override
    public String getName() {
        return "Paper";
    }

    @Override
    public String getVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }

    @Override
    public String getMinecraftVersion() {
        return "1.21.4";
    }

    @Override
    public Component motd() {
        return Component.text("A Minecraft Server");
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public PluginManager getPluginManager() {
        // Lists only the plug-in this stub loaded, whereas Paper's manager lists every loaded
        // plug-in.
        return () -> new Plugin[] {plugin};
    }
}
