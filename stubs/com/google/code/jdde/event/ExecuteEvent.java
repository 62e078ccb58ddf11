/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): an execute transaction.
 */
package com.google.code.jdde.event;

/**
 * A client sent a command to execute.
 */
public class ExecuteEvent {

    private final String command;

    public ExecuteEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
