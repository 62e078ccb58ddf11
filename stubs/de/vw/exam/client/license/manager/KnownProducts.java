/*
 * STAND-IN for the EXAM client's licence manager (not available): the products that need a licence.
 */
package de.vw.exam.client.license.manager;

/**
 * The licensed products of the EXAM client.
 */
public enum KnownProducts {

    /** The versioning functions. */
    VERSION_PRODUCT("EXAM Versioning");

    private final String name;

    KnownProducts(String name) {
        this.name = name;
    }

    /**
     * @return the product's name as the licence names it
     */
    public String getName() {
        return name;
    }
}
