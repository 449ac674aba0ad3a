package com.renrovan.aics;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The help center's socket to its server, shared by every screen through ConstantUtil.
 */
public class WebSocketService {
    private static final String TAG = "AICSWebSocket";

    public final WebSocketClient client;

    public WebSocketService(String url) {
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.d(TAG, "connected to " + getURI());
            }

            @Override
            public void onMessage(String message) {
                Log.d(TAG, "message: " + message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "closed: " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "socket error", ex);
            }
        };
        client.connect();
    }

    /**
     * Reconnects a socket that is not open, on a thread of its own since reconnecting blocks.
     */
    public void onResumeReconnect() {
        if (!client.isOpen()) {
            new Thread(client::reconnect).start();
        }
    }
}
