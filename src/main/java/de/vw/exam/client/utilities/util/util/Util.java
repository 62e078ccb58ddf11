package de.vw.exam.client.utilities.util.util;

/**
 * General helpers.
 */
public final class Util {

    private Util() {
    }

    /**
     * @param str a string
     * @return true if the string holds more than white space
     */
    public static boolean isFilled(String str) {
        return str != null && !str.isBlank();
    }
}
