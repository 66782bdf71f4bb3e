package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Replacement for the unavailable autobahn library, written from the app's calls (connect,
 * sendTextMessage, isConnected, disconnect). It hands on to Java-WebSocket's WebSocketClient,
 * which runs the socket on its own threads; every {@link WebSocketHandler} callback is posted to
 * the Android main thread, as autobahn delivers them.
 *
 * <p>connect() returns at once and opens in the background. While a connection is open or being
 * opened, a second connect() throws {@link WebSocketException}, so the app's repeated
 * "not connected, connect again" checks do not stack connections. After a close (by either side
 * or a failure) connect() opens a new one. Callbacks of a connection that has been replaced by a
 * newer connect() are dropped.
 */
public class WebSocketConnection {

    /**
     * Autobahn also has codes 6 (server error) and 7 (reconnect); this stub never reports either.
     */
    private static final int CLOSE_NORMAL = 1;
    private static final int CLOSE_CANNOT_CONNECT = 2;
    private static final int CLOSE_CONNECTION_LOST = 3;
    private static final int CLOSE_PROTOCOL_ERROR = 4;
    private static final int CLOSE_INTERNAL_ERROR = 5;
    private static final int CONNECT_TIMEOUT_MS = 6000;

    private final Object lock = new Object();
    private Client current;
    private Handler mainThread;

    public WebSocketConnection() {
    }

    /** Opens a connection to a ws:// or wss:// URI; the handler hears of it on the main thread. */
    public void connect(String wsUri, WebSocketHandler wsHandler) throws WebSocketException {
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException | NullPointerException e) {
            throw new WebSocketException("invalid WebSockets URI", e);
        }
        String scheme = uri.getScheme();
        if (!"ws".equalsIgnoreCase(scheme) && !"wss".equalsIgnoreCase(scheme)) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        if (uri.getHost() == null) {
            throw new WebSocketException("no host in WebSockets URI");
        }
        Client client;
        synchronized (lock) {
            if (current != null && !current.finished) {
                throw new WebSocketException(current.isOpen() ? "already connected" : "already connecting");
            }
            if (mainThread == null) {
                mainThread = new Handler(Looper.getMainLooper());
            }
            client = new Client(uri, wsHandler == null ? new WebSocketHandler() : wsHandler);
            current = client;
        }
        client.connect();
    }

    /** Sends a text frame; does nothing when not connected. */
    public void sendTextMessage(String payload) {
        Client c;
        synchronized (lock) {
            c = current;
        }
        if (c != null && c.isOpen() && !c.disconnectRequested) {
            try {
                c.send(payload);
            } catch (RuntimeException ignored) {
                // closed in between: onClose follows
            }
        }
    }

    /** true from the open handshake until disconnect() or a close. */
    public boolean isConnected() {
        synchronized (lock) {
            return current != null && !current.finished && !current.disconnectRequested && current.isOpen();
        }
    }

    /** Closes the connection (close code 1000); the handler then gets onClose(1, ...). */
    public void disconnect() {
        Client c;
        synchronized (lock) {
            c = current;
            if (c == null || c.finished || c.disconnectRequested) {
                return;
            }
            c.disconnectRequested = true;
        }
        c.close(CloseFrame.NORMAL, "disconnect");
    }

    private void deliver(Client from, Runnable callback) {
        Handler h;
        synchronized (lock) {
            h = mainThread;
        }
        h.post(() -> {
            synchronized (lock) {
                if (from != current) {
                    return;
                }
            }
            callback.run();
        });
    }

    private final class Client extends WebSocketClient {
        private final WebSocketHandler handler;
        volatile boolean opened;
        volatile boolean finished;
        volatile boolean disconnectRequested;
        private volatile String error;

        Client(URI uri, WebSocketHandler handler) {
            super(uri, new Draft_6455(), null, CONNECT_TIMEOUT_MS);
            this.handler = handler;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            if (disconnectRequested) {
                close(CloseFrame.NORMAL, "disconnect");
                return;
            }
            deliver(this, handler::onOpen);
        }

        @Override
        public void onMessage(String message) {
            deliver(this, () -> handler.onTextMessage(message));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // the app's handlers take text only
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            int autobahnCode;
            String text;
            if (!opened) {
                autobahnCode = CLOSE_CANNOT_CONNECT;
                text = "Server connection could not be established" + detail(reason);
            } else if (disconnectRequested) {
                autobahnCode = CLOSE_NORMAL;
                text = reason == null ? "" : reason;
            } else if (code == CloseFrame.PROTOCOL_ERROR) {
                autobahnCode = CLOSE_PROTOCOL_ERROR;
                text = "WebSockets protocol violation" + detail(reason);
            } else if (code == CloseFrame.ABNORMAL_CLOSE || code == CloseFrame.NEVER_CONNECTED
                    || code == CloseFrame.BUGGYCLOSE) {
                autobahnCode = CLOSE_CONNECTION_LOST;
                text = "WebSockets connection lost" + detail(reason);
            } else if (code == CloseFrame.TLS_ERROR || code == CloseFrame.UNEXPECTED_CONDITION) {
                autobahnCode = CLOSE_INTERNAL_ERROR;
                text = "WebSockets internal error" + detail(reason);
            } else {
                autobahnCode = CLOSE_NORMAL;
                text = reason == null ? "" : reason;
            }
            synchronized (lock) {
                finished = true;
            }
            deliver(this, () -> handler.onClose(autobahnCode, text));
        }

        @Override
        public void onError(Exception ex) {
            error = String.valueOf(ex.getMessage());
        }

        private String detail(String reason) {
            String r = reason != null && !reason.isEmpty() ? reason : error;
            return r == null || r.isEmpty() ? "" : " (" + r + ")";
        }
    }
}
