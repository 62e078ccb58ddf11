/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): told when a client closes a conversation.
 */
package com.google.code.jdde.server.event;

import com.google.code.jdde.event.DisconnectEvent;

/**
 * Told when the client closes its conversation.
 */
public interface ServerDisconnectListener {

    void onDisconnect(DisconnectEvent.ServerDisconnectEvent e);
}
