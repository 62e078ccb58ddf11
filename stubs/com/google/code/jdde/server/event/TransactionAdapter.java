/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): a server's transaction callbacks.
 */
package com.google.code.jdde.server.event;

import com.google.code.jdde.ddeml.constants.FlagCallbackResult;
import com.google.code.jdde.event.ExecuteEvent;

/**
 * Handles the transactions of a server's conversations; by default none is processed.
 */
public class TransactionAdapter {

    /**
     * @param e the command a client sent
     * @return whether it was processed
     */
    public FlagCallbackResult onExecute(ExecuteEvent e) {
        return FlagCallbackResult.DDE_FNOTPROCESSED;
    }
}
