package de.vw.exam.shared.ws1.basetypes;

/**
 * Kinds of the objects kept by the EXAM server.
 */
public enum ElementKind {
    PACKAGE, ELEMENT, ATTACHMENT, STEREOTYPE, SHORTNAME,
    CONFIGURATION, RELEASE_CONFIGURATION, MODEL_DOMAIN
}
