/*
 * Forwards warnings, errors and statuses to the platform log of the bundle that loaded the owner
 * class. Instances come from `Log.logger`, since the constructor is package-private.
 */
package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;

/**
 * Writes to the Eclipse log of the plug-in that holds its owner class.
 */
public class Logger {

    private final ILog log;

    Logger(Class<?> owner) {
        this.log = ILog.of(owner);
    }

    public void warn(String message) {
        log.warn(message);
    }

    public void warn(String message, Throwable t) {
        log.warn(message, t);
    }

    public void error(Throwable t) {
        // `String.valueOf` turns a null exception message into the text "null", so the log always
        // gets a message.
        log.error(String.valueOf(t.getMessage()), t);
    }

    public void error(String message, Throwable t) {
        log.error(message, t);
    }

    public void log(IStatus status) {
        log.log(status);
    }
}
