package de.vw.exam.shared.ws1.base;

/**
 * A package of a test model.
 */
public class PackageTO extends ModelElementTO {
}
