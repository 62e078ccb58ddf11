package de.vw.exam.client.common.core;

/**
 * Exception when the entered data violates user rights rules
 */
public class InsufficientRightsException extends RuntimeException {

    private static final long   serialVersionUID = 1L;

    /**
     * Constructor with message
     * 
     * @param message
     */
    public InsufficientRightsException(String message) {
        // Unchecked, so it can leave any method without a throws clause.
        super(message);
    }
}
