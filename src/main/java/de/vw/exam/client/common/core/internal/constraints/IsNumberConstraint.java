/*
 * Checks that a string parses as a long; null or empty values pass.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;

/**
 * checks whether a string contains a parsable number
 */
public class IsNumberConstraint extends ExamConstraint<String> {

	private final String value;

	public IsNumberConstraint(final String value) {
		super(CheckIds.VALUE_IS_NUMBER, value);
		this.value = value;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		if (value != null && !value.isEmpty()) {
			boolean success = true;
			try {
				// Only whole numbers in long range pass: "-7" does, while "1.5" or " 7" throw
				// NumberFormatException.
				Long.parseLong(value);
			} catch (final NumberFormatException e) {
				success=false;
			}
			return doReturn(success);
		}
		else
		{
			return ResultKind.FULFILLING;
		}
	}

}
