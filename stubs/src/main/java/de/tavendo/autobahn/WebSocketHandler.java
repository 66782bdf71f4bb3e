package de.tavendo.autobahn;

/**
 * Replacement for the unavailable autobahn library, written from the app's calls: the callbacks
 * of one connection, all delivered on the Android main thread. The app overrides the three of
 * them; the defaults do nothing.
 */
public class WebSocketHandler {

    /** The opening handshake is done; the connection can send. */
    public void onOpen() {
    }

    /**
     * The connection is closed, or could not be opened. As in autobahn, code is 1 (closed
     * normally: by {@link WebSocketConnection#disconnect()} or by a close frame of the server),
     * 2 (could not connect), 3 (connection lost), 4 (protocol error) or 5 (internal error).
     */
    public void onClose(int code, String reason) {
    }

    /** A text frame from the server. */
    public void onTextMessage(String payload) {
    }
}
