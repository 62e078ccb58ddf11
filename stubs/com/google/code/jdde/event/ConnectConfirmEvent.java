/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a conversation was opened.
 */
package com.google.code.jdde.event;

import com.google.code.jdde.server.ServerConversation;

/**
 * The conversation a server accepted is open.
 */
public class ConnectConfirmEvent {

    private final ServerConversation conversation;

    public ConnectConfirmEvent(ServerConversation conversation) {
        this.conversation = conversation;
    }

    public ServerConversation getConversation() {
        return conversation;
    }
}
