package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.common.core.internal.constraints.constants.CheckDescriptionManager;

/**
 * Base for single checks. Subclasses decide in match, and check turns that verdict into a
 * ResultModel tagged with checkId and argument.
 */
public abstract class ExamConstraint<ToBeChecked> {

	private final int checkId;
	private final Object argument;

	protected ExamConstraint(int checkId, Object argument) {
		this.checkId = checkId;
		this.argument = argument;
	}
	
	/**
	 * Executes the check.
	 * @param fastReturn allow to return as soon as the constraint fails the first time.
	 */
	public ResultModel check(boolean fastReturn) {
		ResultKind match = match(fastReturn);
		// Invalid input produces a message-only ResultModel rather than a pass or fail result for
		// this checkId.
		if(match == ResultKind.INVALID_INPUT) {
			String msg = "Internal error, caused by invalid input during check " + checkId + " " + CheckDescriptionManager.findDescription(checkId);
			return new ResultModel(msg);
		}
		boolean consistent = match == ResultKind.FULFILLING;
		return new ResultModel(checkId, consistent, argument);
	}
	
	
	/**
	 * Checks whether the defined constraint holds for the given context.
	 * @param fastReturn allow to return as soon as the constraint fails the first time.
	 * @return {@link ResultKind#FULFILLING} if the constraint holds, {@link ResultKind#NOTFULFILLING} if not,
	 *         {@link ResultKind#INVALID_INPUT} if the input cannot be checked
	 */
	protected abstract ResultKind match(boolean fastReturn);

	/**
	 * Stop early only when fastReturn is set and an offending element is present.
	 */
	protected boolean shouldReturn(boolean fastReturn, Object involved) {
		if (fastReturn && involved != null) {
			return true;
		}
		return false;
	}

	/**
	 * Maps a plain boolean verdict onto FULFILLING or NOTFULFILLING.
	 */
	protected ResultKind doReturn(boolean success) {
		if (success) {
			return ResultKind.FULFILLING;
		} else {
			return ResultKind.NOTFULFILLING;
		}
	}
	
}
