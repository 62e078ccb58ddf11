package de.vw.exam.shared.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @param str a string
     * @return true if the string is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
