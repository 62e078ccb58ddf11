/*
 * Holds one node of a status tree in mutable fields set through setters, and the node owns the
 * list of its nested statuses.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.basetypes.Severity;

import java.util.ArrayList;
import java.util.List;

/**
 * A status reported by the server, possibly with child statuses.
 */
public class StatusTO {

    private String component;
    private Severity severity;
    private String message;
    private final List<StatusTO> children = new ArrayList<>();

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the live list rather than a copy, so callers add children by changing it; with no
     * setter, the list is never null.
     */
    public List<StatusTO> getChildren() {
        return children;
    }
}
