/*
 * Runs the plug-in against two stubs, a Paper server with players Steve and Alex and a control
 * server whose printed lines feed a queue, then reads that queue in order to check registration,
 * player list, status and close.
 */
package de.selvevan.blockysfixes;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import de.selvevan.blockysfixes.utils.RequestUUIDData;
import de.selvevan.blockysfixes.utils.SocketMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import standin.ControlServer;
import standin.PaperServer;

public class BlockysFixesTest {
    private final BlockingQueue<String> printed = new LinkedBlockingQueue<>();

    private BlockysFixes enable(String socketUri) throws Exception {
        Files.createDirectories(Path.of("plugins/BlockysFixes"));
        // Written before enabling so saveDefaultConfig keeps it; read as properties, an empty
        // value comes back as an empty string.
        Files.writeString(Path.of("plugins/BlockysFixes/config.yml"), "socket-uri: " + socketUri);
        return (BlockysFixes) new PaperServer("Steve", "Alex").enable();
    }

    private SocketMessage next() throws InterruptedException {
        return new Gson().fromJson(printed.poll(10, SECONDS), SocketMessage.class);
    }

    @Test
    public void connectsOnceUpThenRegistersAnswersAndCloses() throws Exception {
        BlockysFixes plugin = enable("ws://localhost:18765");
        // Nothing listens on port 18765 while enabling, so what follows shows the plug-in
        // connecting once the server starts.
        Thread.sleep(3000);
        var control = new ControlServer(18765) {
            @Override
            protected void print(String line) {
                printed.add(line);
            }
        };
        control.start();

        var info = new Gson().fromJson((String) next().data, RequestUUIDData.class);
        assertEquals(25565, info.port);
        assertEquals("{\"plugins\":[{\"name\":\"BlockysFixes\",\"version\":\"1.0\"}]}", info.attributes);
        // The second line is the set_uuid answer that ControlServer prints after a get_uuid
        // request, and it carries the id that later messages use.
        String uuid = (String) next().data;

        // The unknown type must draw no reply, because the next line must be the player list.
        control.broadcast("{\"type\":\"unknown\"}");
        control.broadcast("{\"type\":\"get_online_players\"}");
        SocketMessage players = next();
        assertEquals("return_online_players", players.type);
        assertEquals(uuid, players.id);
        assertEquals("[\"Steve\",\"Alex\"]", players.data);

        Thread.sleep(500);
        plugin.getSocketClient().sendStatus("running");
        assertEquals("{\"id\":\"" + uuid + "\",\"type\":\"set_status\",\"data\":\"running\"}", printed.poll(10, SECONDS));

        plugin.onDisable();
        // Disabling must close with code 1000 and a connection_close reason, and nothing may
        // follow for three seconds.
        assertEquals("closed 1000 {\"id\":\"" + uuid + "\",\"type\":\"connection_close\"}", printed.poll(10, SECONDS));
        assertEquals(null, printed.poll(3, SECONDS));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnEmptySocketUri() throws Exception {
        enable("");
    }
}
