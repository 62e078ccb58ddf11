package de.vw.exam.client.common.core.validator;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.core.constraints.ResultModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Input validator for element names. You can {@link #forbidEmptyName()
 * forbid} specific names.
 * <p>
 * Name length is limited to 1000 characters.
 * 
 */
public abstract class AbstractNameValidator implements IInputValidator {

    private static final int MAX_LENGTH = 1000;

    private final boolean mustBePythonConform;

    private final boolean caseSensitive;

    /**
     * Keys are lowercased when caseSensitive is false, so every put, remove and lookup must
     * normalize the same way. A later put for the same key replaces the earlier message, so call
     * order decides which message is shown.
     */
    private final Map<String, String> forbiddenNameMessages = new HashMap<String, String>();

    /**
     * Creates an Input Validator for case-sensitive names.
     * Invocation of {@link #AbstractNameValidator(boolean, boolean)} with
     * caseSensitive=true.
     * 
     * @param mustBePythonConform
     *            if true, then the entered name must be python conform.
     */
    public AbstractNameValidator(final boolean mustBePythonConform) {
        this(mustBePythonConform, true);
    }

    /**
     * Create an input validator that validates the used name against the entered
     * text.
     * 
     * @param mustBePythonConform
     *            if true, then the entered name must be python conform.
     * @param caseSensitive
     *            whether forbidden names are case-sensitive.
     */
    public AbstractNameValidator(final boolean mustBePythonConform, final boolean caseSensitive) {
        this.mustBePythonConform = mustBePythonConform;
        this.caseSensitive = caseSensitive;
    }

    /**
     * Undos the {@link #forbidNameInUseBy(String, String)} for the given name,
     * if it was previously forbidden.
     * 
     * @param name the name to be allowed
     */
    public void allowName(String name) {
        String tempName = name;
        if (!caseSensitive) {
            tempName = tempName.toLowerCase();
        }
        forbiddenNameMessages.remove(tempName);
    }

    /**
     * Disallow the empty name and <code>null</code>.
     */
    public void forbidEmptyName() {
        forbiddenNameMessages.put("", "Please enter a name.");
        // HashMap accepts a null key, so a null input is found here like any other forbidden name.
        forbiddenNameMessages.put(null, "Please enter a name.");
    }

    /**
     * Disallow the original name.
     * 
     * @param originalName the original name
     */
    public void forbidOriginalName(final String originalName) {
        String tempName = originalName;
        if (!caseSensitive) {
            tempName = tempName.toLowerCase();
        }
        // Replaces any earlier entry for this name, such as an "in use" message added before it.
        forbiddenNameMessages.put(tempName, "Please enter the new name.");
    }

    /**
     * Forbid given name for the given element.
     * 
     * @param name the name to be forbidden.
     * @param user the user, who uses the name, or null if the user is unknown.
     */
    public void forbidNameInUseBy(final String name, final String user) {
        String tempName = name;
        if (!caseSensitive) {
            tempName = tempName.toLowerCase();
        }
        if (user != null) {
            forbiddenNameMessages.put(tempName, "Name already in use by " + user);
        } else {
            forbiddenNameMessages.put(tempName, "The already exists.");
        }
    }

    /**
     * Checks whether the given name is python conform.
     * 
     * @param newName the entered name
     * @return null if the given name is valid, otherwise the reason is returned
     */
    public String checkPythonConformName(final String newName) {
        ResultModel res = ClientChecker.checkPythonConformName(newName);
        if (!res.isConsistent()) {
            return res.getDescription();
        }
        if (newName != null) {
            // names containing '@' or '#' are also checked with a trailing dot
            if (newName.contains("@") || newName.contains("#")) {
                res = ClientChecker.checkPythonConformName(newName + ".");
                if (!res.isConsistent()) {
                    return res.getDescription();
                }
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String isValid(final String newText) {
        String testText = newText;
        if (!caseSensitive) {
            testText = testText.toLowerCase();
        }
        // Forbidden names are checked first, so their messages take precedence over the Python and
        // length checks.
        String result = forbiddenNameMessages.get(testText);
        if (result != null) {
            return result; // forbidden.
        }
        if (mustBePythonConform) {
            // The Python check gets the text as entered, not the lowercased form used for the
            // lookup.
            result = checkPythonConformName(newText);
            if (result != null) {
                return result;
            }
        }
        // A name of exactly 1000 characters passes; 1001 is rejected.
        if (newText.length() > MAX_LENGTH) {
            return "Name is too long.";
        }
        return null;
    }

}
