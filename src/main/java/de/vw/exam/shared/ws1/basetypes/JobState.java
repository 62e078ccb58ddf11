package de.vw.exam.shared.ws1.basetypes;

/**
 * State of a job running on the server.
 */
public enum JobState {
    /** Started, still working. */
    RUNNING,
    /** Waiting for the answer to a question. */
    WAITING,
    /** Done, successfully or not, or cancelled. */
    FINISHED
}
