package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element as it is displayed.
 */
public class NameTO {

    private String displayText;

    public NameTO() {
    }

    public NameTO(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
