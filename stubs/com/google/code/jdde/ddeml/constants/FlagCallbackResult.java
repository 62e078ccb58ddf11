/*
 * STAND-IN for jDDE (Windows-only DDE library, not served): what a DDE transaction callback answers.
 */
package com.google.code.jdde.ddeml.constants;

/**
 * The answer of a server to a DDE transaction.
 */
public enum FlagCallbackResult {
    /** The transaction was taken and processed. */
    DDE_FACK,
    /** The transaction was not processed. */
    DDE_FNOTPROCESSED
}
