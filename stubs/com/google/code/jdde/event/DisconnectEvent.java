/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a conversation is closed by the partner.
 */
package com.google.code.jdde.event;

/**
 * The partner closed a conversation.
 */
public abstract class DisconnectEvent {

    /** The client closed its conversation with a server. */
    public static class ServerDisconnectEvent extends DisconnectEvent {
    }
}
