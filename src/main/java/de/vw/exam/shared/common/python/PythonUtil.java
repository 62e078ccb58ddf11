package de.vw.exam.shared.common.python;

import java.util.Set;

/**
 * Python's rules for names, since model elements become Python modules, classes and variables.
 */
public final class PythonUtil {

    /** The reserved words of Python 3, which cannot be used as identifiers. */
    private static final Set<String> KEYWORDS = Set.of("False", "None", "True", "and", "as", "assert",
            "async", "await", "break", "class", "continue", "def", "del", "elif", "else", "except", "finally",
            "for", "from", "global", "if", "import", "in", "is", "lambda", "nonlocal", "not", "or", "pass",
            "raise", "return", "try", "while", "with", "yield");

    private PythonUtil() {
    }

    /**
     * @param name the name to check
     * @return true if the name is a Python identifier: it starts with a letter or an underscore, goes on
     *         with letters, digits or underscores, and is no keyword
     */
    public static boolean isPythonConformName(String name) {
        if (name == null || name.isEmpty() || KEYWORDS.contains(name)) {
            return false;
        }
        int first = name.codePointAt(0);
        if (first != '_' && !Character.isUnicodeIdentifierStart(first)) {
            return false;
        }
        return name.codePoints().allMatch(c -> Character.isUnicodeIdentifierPart(c) && !Character.isIdentifierIgnorable(c));
    }
}
