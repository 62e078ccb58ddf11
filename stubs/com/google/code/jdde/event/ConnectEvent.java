/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a client asks to connect.
 */
package com.google.code.jdde.event;

/**
 * A client asks a server to open a conversation on a service and topic.
 */
public class ConnectEvent {

    private final String service;
    private final String topic;

    public ConnectEvent(String service, String topic) {
        this.service = service;
        this.topic = topic;
    }

    public String getService() {
        return service;
    }

    public String getTopic() {
        return topic;
    }
}
