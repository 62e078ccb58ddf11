/*
 * STAND-IN for Windows' DDE manager, in process: the name table of the services that DdeServers
 * register, and the one entry through which another program connects to a service and topic and
 * sends an execute command. Callbacks run on the caller's thread.
 */
package com.google.code.jdde.server;

import com.google.code.jdde.ddeml.constants.FlagCallbackResult;
import com.google.code.jdde.event.ConnectConfirmEvent;
import com.google.code.jdde.event.ConnectEvent;
import com.google.code.jdde.event.DisconnectEvent;
import com.google.code.jdde.event.ExecuteEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connects clients to the servers that offer a service.
 */
public final class DdeManager {

    private static final Map<DdeServer, Set<String>> SERVICES = new ConcurrentHashMap<>();

    private DdeManager() {
    }

    static void register(String service, DdeServer server) {
        SERVICES.computeIfAbsent(server, s -> ConcurrentHashMap.newKeySet()).add(service);
    }

    static void unregister(DdeServer server) {
        SERVICES.remove(server);
    }

    /**
     * What another program does to send a command: it connects to the service and topic (a server
     * offering the service whose connection listener accepts gets the conversation), sends the
     * execute transaction through the conversation and closes it.
     * 
     * @param service the service name
     * @param topic the topic
     * @param command the command to execute
     * @return the server's answer
     * @throws IllegalStateException if no server accepts the conversation
     */
    public static FlagCallbackResult execute(String service, String topic, String command) {
        for (Map.Entry<DdeServer, Set<String>> entry : SERVICES.entrySet()) {
            DdeServer server = entry.getKey();
            if (entry.getValue().contains(service) && server.connectionListener != null
                    && server.connectionListener.onConnect(new ConnectEvent(service, topic))) {
                ServerConversation conversation = new ServerConversation(server);
                server.conversations.add(conversation);
                server.connectionListener.onConnectConfirm(new ConnectConfirmEvent(conversation));
                try {
                    return server.transactionListener == null ? FlagCallbackResult.DDE_FNOTPROCESSED
                            : server.transactionListener.onExecute(new ExecuteEvent(command));
                } finally {
                    if (conversation.connected && conversation.disconnectListener != null) {
                        conversation.disconnectListener.onDisconnect(new DisconnectEvent.ServerDisconnectEvent());
                    }
                    conversation.disconnect();
                }
            }
        }
        throw new IllegalStateException("No DDE server answers " + service + "|" + topic);
    }
}
