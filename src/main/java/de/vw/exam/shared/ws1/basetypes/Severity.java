package de.vw.exam.shared.ws1.basetypes;

/**
 * Severity of a status reported by the server.
 */
public enum Severity {
    /**
     * Declared from mildest to most severe; ordinal() and compareTo follow this order.
     */
    INFO, WARNING, ERROR
}
