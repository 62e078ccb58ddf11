package de.vw.exam.client.common.core.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckDescriptionManager;
import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;
import de.vw.exam.shared.common.util.StringUtil;

import java.text.MessageFormat;

/**
 * Result class containing all information of a performed final or pre-build
 * check. Pre-build checks are check which are performed directly in fields.
 */
public class ResultModel {

    private final int checkId;

    /** True iff consistency checks succeeded */
    private final boolean isConsistent;

    private final String description;

    /** The argument for the placeholder {} in the description (optional) */
    private final Object argument;

    /**
     * Creates a new instance. Most common constructor for instantiation. Does
     * only allows to set default descriptions.
     * 
     * @param checkId
     *            Id representing the check performed.
     * @param isConsistent
     *            True if there where no inconsistencies and and user may
     *            continue.
     * @param argument
     *            Argument for the placeholder in the description.
     */
    public ResultModel(int checkId, boolean isConsistent, Object argument) {
        // A null description makes getDescription fall back to the default text registered for
        // checkId.
        this(checkId, null, isConsistent, argument);
    }

    /**
     * Creates a new instance. Special case instantiation where any description
     * can be set. Default check id is 1 and argument is not possible.
     * 
     * @param description
     *            Description off check results.
     */
    public ResultModel(String description) {
        // Consistency is derived from the description. An empty description means the check
        // passed, and a message text means it did not.
        this(CheckIds.UNKNOWN_CHECK, description, StringUtil.isEmpty(description), null);
    }

    private ResultModel(int checkId, String description, boolean isConsistent, Object argument) {
        this.checkId = checkId;
        this.description = description;
        this.isConsistent = isConsistent;
        this.argument = argument;
    }

    public int getCheckId() {
        return checkId;
    }

    public String getDescription() {
        String descr = description;
        // A null or empty description is replaced by the text looked up for the check id.
        if ((descr == null) || descr.isEmpty()) {
            descr = CheckDescriptionManager.findDescription(getCheckId());
        }

        // The argument fills {0}. For example, "Name {0} exists" with "Foo" gives "Name Foo
        // exists". MessageFormat treats single quotes as quoting, so an apostrophe in a
        // description must be written twice.
        return MessageFormat.format(descr, this.argument);
    }

    public boolean isConsistent() {
        return isConsistent;
    }
}
