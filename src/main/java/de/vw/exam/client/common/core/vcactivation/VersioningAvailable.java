package de.vw.exam.client.common.core.vcactivation;

/**
 * 
 * The answer of the {@link VersioningFunctionChecker}
 *
 */
public enum VersioningAvailable {
    /** This error indicates, that versioning can be used. */
    YES,

    /** This error indicates, that versioning is available as function, but the license is missing. */
    NO_LICENSE,

    /** This error indicates, that versioning is not available as function inside the EXAM server. */
    NO_INACTIVE;

}
