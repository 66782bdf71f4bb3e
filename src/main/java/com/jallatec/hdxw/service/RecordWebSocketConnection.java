/*
 * WebSocket client over the RFC 6455 draft whose callbacks only log the open, text messages, the
 * close code and reason, and errors. RecordService sends audio bytes through it and checks
 * isClosed before each send.
 */
package com.jallatec.hdxw.service;

import com.jallatec.hdxw.common.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class RecordWebSocketConnection extends WebSocketClient {

    public RecordWebSocketConnection(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Logger.e("onOpen()");

    }

    @Override
    public void onMessage(String message) {
        Logger.e("onMessage()");

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.e("onClose()"+code+reason);
    }

    @Override
    public void onError(Exception ex) {
        Logger.e("onError()"+ex.getMessage());
    }
}
