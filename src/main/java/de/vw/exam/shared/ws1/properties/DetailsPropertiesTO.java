package de.vw.exam.shared.ws1.properties;

/**
 * The details of a model element shown in its properties.
 */
public class DetailsPropertiesTO {
}
