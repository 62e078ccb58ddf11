package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A configuration of the versioned model, e.g. a release configuration.
 */
public class ConfigurationTO extends AdminObjectTO {

    private ElementKind type;

    public ElementKind getType() {
        return type;
    }

    public void setType(ElementKind type) {
        this.type = type;
    }
}
