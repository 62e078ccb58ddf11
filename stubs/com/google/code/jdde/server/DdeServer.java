/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a DDE server. It registers its services
 * with the in-process DdeManager, which connects clients to it as Windows' DDE manager would.
 */
package com.google.code.jdde.server;

import com.google.code.jdde.server.event.ConnectionAdapter;
import com.google.code.jdde.server.event.TransactionAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A DDE server: offers services; its listeners decide on connections and handle transactions.
 */
public class DdeServer {

    final List<ServerConversation> conversations = new CopyOnWriteArrayList<>();
    ConnectionAdapter connectionListener;
    TransactionAdapter transactionListener;

    /**
     * @param flags DDEML initialisation flags (none are known to the stand-in)
     */
    public DdeServer(int flags) {
    }

    /**
     * Offers a service to clients.
     * 
     * @param service the service name
     */
    public void registerService(String service) {
        DdeManager.register(service, this);
    }

    /** Withdraws all services of this server. */
    public void unregisterAllServices() {
        DdeManager.unregister(this);
    }

    /** Closes the open conversations and withdraws the services. */
    public void uninitialize() {
        for (ServerConversation conversation : conversations) {
            conversation.disconnect();
        }
        unregisterAllServices();
    }

    public void setConnectionListener(ConnectionAdapter listener) {
        this.connectionListener = listener;
    }

    public void setTransactionListener(TransactionAdapter listener) {
        this.transactionListener = listener;
    }
}
