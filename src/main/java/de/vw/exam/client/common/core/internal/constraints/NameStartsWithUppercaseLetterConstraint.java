package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;

/**
 * Checks whether the defined constraint holds for the given context. Checks if a name starts with a upper case letter.
 *
 */
public class NameStartsWithUppercaseLetterConstraint extends ExamConstraint<String> {

	private final String name;

	public NameStartsWithUppercaseLetterConstraint(String name) {
		super(CheckIds.NAME_MUST_START_WITH_UPPERCASE, name);
		this.name = name;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		// A null or empty name fails.
		if (name != null && !name.isEmpty()) {
			char char0 = name.charAt(0);
			// Only the first char counts, so a leading digit or underscore fails.
			boolean success = Character.isUpperCase(char0);
			return doReturn(success);
		}
		return ResultKind.NOTFULFILLING;
	}



}
