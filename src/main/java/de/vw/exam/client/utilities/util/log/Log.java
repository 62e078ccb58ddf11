package de.vw.exam.client.utilities.util.log;

/**
 * Entry to the client's logging.
 */
public final class Log {

    private Log() {
    }

    /**
     * @param ownerOrClass the object that logs, or its class
     * @return a logger writing to the log of the plug-in that holds the class
     */
    public static Logger logger(Object ownerOrClass) {
        Class<?> owner = ownerOrClass instanceof Class ? (Class<?>) ownerOrClass : ownerOrClass.getClass();
        return new Logger(owner);
    }
}
