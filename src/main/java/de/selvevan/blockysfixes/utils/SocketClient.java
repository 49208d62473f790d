/*
 * Keeps a WebSocket link from the plugin to a remote service, answering its requests and
 * reconnecting when the link drops. initializeConnection stores the URI and opens the socket; on
 * open, the listener sends a get_uuid request describing this server, and the reply's set_uuid
 * stores an id stamped on every later message. The socket and remote id are shared between the
 * listener callbacks, the reconnect scheduler thread and callers of sendMessage, sendStatus and
 * stopConnection.
 */
package de.selvevan.blockysfixes.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SocketClient {
    /**
     * Kept so reconnect can reuse the address given to initializeConnection.
     */
    private String uri;
    private WebSocket clientSocket;
    /**
     * Stays null until the service answers set_uuid; outgoing messages carry "-1" as id until
     * then.
     */
    private UUID remoteUUID;
    private final Plugin plugin;
    /**
     * Milliseconds, used both as the first wait and as the pause between retries.
     */
    private static final int RECONNECT_DELAY = 2000;

    public SocketClient(Plugin plugin) {
        this.plugin = plugin;
    }

    public void initializeConnection(String uri) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("URI cannot be null or empty");
        }
        this.uri = uri;
        // startConnection blocks until the handshake finishes, so isConnected can be checked right
        // after it.
        startConnection(uri);
        if (!isConnected()) {
            plugin.getLogger().warning("Initial connection failed, attempting to reconnect...");
            reconnect();
        }
    }

    public void startConnection(String uri) throws CompletionException, CancellationException {
        var client = HttpClient.newHttpClient();
        // exceptionally makes a failed handshake yield the previous socket value instead of
        // throwing from join, so a failure shows up only through isConnected.
        clientSocket = client.newWebSocketBuilder()
                .buildAsync(URI.create(uri), new WebSocket.Listener() {
                    @Override
                    public void onOpen(WebSocket webSocket) {
                        // sendMessage reads this field, so it is set here before the get_uuid
                        // request instead of waiting for the builder's result.
                        clientSocket = webSocket;
                        try {
                            sendMessage("get_uuid", new Gson().toJson(getRequestUUIDData()));
                        } catch (Exception e) {
                        }
                        WebSocket.Listener.super.onOpen(webSocket);
                    }

                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        var gson = new Gson();
                        SocketMessage message = gson.fromJson(data.toString(), SocketMessage.class);
                        switch (message.type) {
                            case "get_online_players" -> {
                                Collection<? extends Player> players = plugin.getServer().getOnlinePlayers();
                                try {
                                    sendMessage("return_online_players", gson.toJson(players.stream().map(Player::getName).toList()));
                                } catch (Exception e) {
                                    plugin.getLogger().warning("Failed to send message. " + e.getClass());
                                }
                                // Returning the default stage also asks the socket for the next
                                // message; without that, no further text would be delivered.
                                return WebSocket.Listener.super.onText(webSocket, data, last);
                            }
                            case "set_uuid" -> {
                                // Expects data to be a UUID string such as
                                // "123e4567-e89b-12d3-a456-426614174000"; other payloads make
                                // fromString or the cast throw.
                                remoteUUID = UUID.fromString((String) message.data);
                                return WebSocket.Listener.super.onText(webSocket, data, last);
                            }
                            default -> {
                            }

                        }

                        // Only types not handled above reach this point, since the known cases
                        // return early.
                        plugin.getLogger().info("Received unknown message type message: " + data);

                        return WebSocket.Listener.super.onText(webSocket, data, last);
                    }

                    @Override
                    public void onError(WebSocket webSocket, Throwable error) {
                        plugin.getLogger().warning("Connection error: " + error.getMessage());
                        reconnect();
                    }

                    @Override
                    public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
                        // sendClose from stopConnection closes output first, so this reconnects
                        // only when the other side ended the link.
                        if (!webSocket.isOutputClosed()) {
                            reconnect();
                        }
                        return WebSocket.Listener.super.onClose(webSocket, statusCode, reason);
                    }
                }).exceptionally(error -> clientSocket).join();
    }

    private void reconnect() {
        plugin.getLogger().info("Attempting to reconnect in 2s...");
        // Each call makes its own single-thread scheduler that keeps retrying until one attempt
        // connects.
        final var scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(() -> {
            startConnection(uri);
            if (isConnected()) {
                // Shutting down after success stops further runs; a failed run leaves the schedule
                // active for another try 2000 ms later.
                scheduler.shutdown();
                plugin.getLogger().info("Reconnected successfully.");
            } else {
                plugin.getLogger().warning("Reconnection failed, will retry...");
            }
        }, RECONNECT_DELAY, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected() {
        // Both directions must still be open; a socket half-closed by either side counts as
        // disconnected.
        return clientSocket != null && !clientSocket.isInputClosed() && !clientSocket.isOutputClosed();
    }

    public void sendMessage(String requestType, String data) throws IOException, IllegalStateException {
        SocketMessage message = new SocketMessage();
        if (remoteUUID != null) {
            message.id = remoteUUID.toString();
        } else {
            message.id = "-1";
        }
        message.type = requestType;
        message.data = data;
        // The message is sent as one complete text frame; data is carried as a string, so JSON
        // given as data ends up nested as an escaped string.
        clientSocket.sendText(new Gson().toJson(message), true);
    }

    public void stopConnection() {
        SocketMessage message = new SocketMessage();
        if (remoteUUID != null) {
            message.id = remoteUUID.toString();
        } else {
            message.id = "-1";
        }
        message.type = "connection_close";
        // The JSON goes in the close reason; join waits until the close frame has been sent.
        clientSocket.sendClose(WebSocket.NORMAL_CLOSURE, new Gson().toJson(message)).join();
    }

    private RequestUUIDData getRequestUUIDData() {
        var gson = new Gson();
        var data = new RequestUUIDData();
        data.ip = plugin.getServer().getIp();
        data.port = plugin.getServer().getPort();
        data.software = plugin.getServer().getName();
        data.version = plugin.getServer().getVersion();
        data.mcVersion = plugin.getServer().getMinecraftVersion();
        data.lccoreVersion = "unknown";
        // The message of the day is sent as an Adventure JSON component, not plain text.
        data.motd = GsonComponentSerializer.gson().serialize(plugin.getServer().motd());
        data.online = plugin.getServer().getOnlineMode();
        var attributes = new RequestUUIDAttributes();
        var plugins = plugin.getServer().getPluginManager().getPlugins();
        var pluginList = new ArrayList<RequestUUIDAttributesPlugin>();
        // This loop variable shadows the field, so plugin here means each installed plugin in
        // turn.
        for (Plugin plugin : plugins) {
            var listPlugin = new RequestUUIDAttributesPlugin();
            listPlugin.name = plugin.getName();
            listPlugin.version = plugin.getPluginMeta().getVersion();
            pluginList.add(listPlugin);
        }
        attributes.plugins = pluginList;

        // The plugin list is serialized on its own, so attributes travels as a JSON string inside
        // the data object.
        data.attributes = gson.toJson(attributes);

        return data;
    }

    public void sendStatus(String status) {
        try {
            sendMessage("set_status", status);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to send status update: " + e.getMessage());
        }
    }
}
