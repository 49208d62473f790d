// Stand-in for the control server that this plug-in connects to.
package standin;

import com.google.gson.Gson;

import de.selvevan.blockysfixes.utils.SocketMessage;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class ControlServer extends WebSocketServer {
    private final Gson gson = new Gson();

    public ControlServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        var server = new ControlServer(Integer.parseInt(args[0]));
        server.start();
        var input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.broadcast(server.gson.toJson(Map.of("type", input.nextLine())));
        }
    }

    protected void print(String line) {
        System.out.println(line);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        print(text);
        if ("get_uuid".equals(gson.fromJson(text, SocketMessage.class).type)) {
            String answer = gson.toJson(Map.of("type", "set_uuid", "data", UUID.randomUUID().toString()));
            conn.send(answer);
            print(answer);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        print("closed " + code + " " + reason);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket conn, Exception error) {
        print("error " + error);
    }

    @Override
    public void onStart() {
    }
}
