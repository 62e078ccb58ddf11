/*
 * Passes unless the string is null or trims to empty, so "  " fails; the caller chooses the check
 * id.
 */
package de.vw.exam.client.common.core.internal.constraints;

/**
 * checks whether a string is neither <code>null</code> nor blank.
 */
public class NotEmptyConstraint extends ExamConstraint<String> {

	private final String str;

	public NotEmptyConstraint(int checkId, String str) {
		super(checkId, str);
		this.str = str;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		if (str != null && !str.trim().isEmpty()) {
			return ResultKind.FULFILLING;
		}
		
		return ResultKind.NOTFULFILLING;
	}

}
