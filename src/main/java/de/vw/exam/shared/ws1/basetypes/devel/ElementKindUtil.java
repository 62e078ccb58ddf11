package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Groups of {@link ElementKind}s used as filters for server queries.
 */
public final class ElementKindUtil {

    /** All kinds of model elements. */
    public static final ElementKind[] ELEMENT_ALL = { ElementKind.PACKAGE, ElementKind.ELEMENT,
            ElementKind.ATTACHMENT, ElementKind.STEREOTYPE, ElementKind.SHORTNAME };

    /** Model domains of a configuration. */
    public static final ElementKind[] MODEL_DOMAINS = { ElementKind.MODEL_DOMAIN };

    /**
     * The class holds constants only; the private constructor keeps it from being instantiated.
     */
    private ElementKindUtil() {
    }
}
