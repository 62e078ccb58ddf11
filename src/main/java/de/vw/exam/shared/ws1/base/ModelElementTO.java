package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element of a test model, with its name and the stereotype that gives its icon.
 */
public class ModelElementTO extends ObjectTO {

    private NameTO name;
    private String iconStereotypeId;

    public NameTO getName() {
        return name;
    }

    public void setName(NameTO name) {
        this.name = name;
    }

    public String getIconStereotypeId() {
        return iconStereotypeId;
    }

    public void setIconStereotypeId(String iconStereotypeId) {
        this.iconStereotypeId = iconStereotypeId;
    }
}
