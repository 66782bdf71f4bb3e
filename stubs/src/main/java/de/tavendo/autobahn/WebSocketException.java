package de.tavendo.autobahn;

/**
 * Replacement for the unavailable autobahn library, written from the app's calls: thrown by
 * {@link WebSocketConnection#connect} for a bad URI or while a connection is already open or
 * being opened.
 */
public class WebSocketException extends Exception {

    private static final long serialVersionUID = 1L;

    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
