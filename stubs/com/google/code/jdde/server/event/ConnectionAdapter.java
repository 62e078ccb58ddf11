/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a server's connection callbacks.
 */
package com.google.code.jdde.server.event;

import com.google.code.jdde.event.ConnectConfirmEvent;
import com.google.code.jdde.event.ConnectEvent;

/**
 * Decides on the connections that clients ask for; by default every one is accepted.
 */
public class ConnectionAdapter {

    /**
     * @param e the service and topic the client asks for
     * @return true to accept the conversation
     */
    public boolean onConnect(ConnectEvent e) {
        return true;
    }

    /**
     * @param e the conversation that was opened
     */
    public void onConnectConfirm(ConnectConfirmEvent e) {
    }
}
