/*
 * Passes when the object is non-null; the caller chooses the check id.
 */
package de.vw.exam.client.common.core.internal.constraints;

/**
 * checks whether an object is not <code>null</code>.
 */
public class NotNullConstraint extends ExamConstraint<Object> {

	private final Object object;

	public NotNullConstraint(int checkId, Object object) {
		// The result's argument is always null, whatever object is checked.
		super(checkId, null);
		this.object = object;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		if (this.object == null) {
			return ResultKind.NOTFULFILLING;
		}
		return ResultKind.FULFILLING;
	}

}
