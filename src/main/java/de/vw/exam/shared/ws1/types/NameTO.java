package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element as it is displayed.
 */
public class NameTO {

    private final String displayText;

    public NameTO(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }
}
