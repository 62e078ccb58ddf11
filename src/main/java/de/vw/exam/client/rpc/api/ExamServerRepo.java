package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;

/**
 * Holds the server the client is connected to.
 */
public enum ExamServerRepo {

    INSTANCE;

    private volatile ExamServer server;

    /**
     * @return the current server, or null
     */
    public ExamServer get() {
        return server;
    }

    /**
     * @return the current server
     * @throws RemoteException if there is none
     */
    public ExamServer srv() throws RemoteException {
        ExamServer current = server;
        if (current == null) {
            throw new RemoteException("Not connected to an EXAM server");
        }
        return current;
    }

    /**
     * @return the current server if it is connected, else null
     */
    public ExamServer getSafe() {
        ExamServer current = server;
        return current != null && current.isConnected() ? current : null;
    }

    /**
     * @param server the server the client connected to, or null after a disconnect
     */
    public void set(ExamServer server) {
        this.server = server;
    }
}
