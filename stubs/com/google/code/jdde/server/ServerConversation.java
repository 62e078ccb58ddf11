/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a conversation between a client and a server.
 */
package com.google.code.jdde.server;

import com.google.code.jdde.server.event.ServerDisconnectListener;

/**
 * An open conversation of a server with a client.
 */
public class ServerConversation {

    final DdeServer server;
    ServerDisconnectListener disconnectListener;
    volatile boolean connected = true;

    ServerConversation(DdeServer server) {
        this.server = server;
    }

    public void setDisconnectListener(ServerDisconnectListener listener) {
        this.disconnectListener = listener;
    }

    /** Closes the conversation from the server's side. */
    public void disconnect() {
        connected = false;
        server.conversations.remove(this);
    }
}
