/*
 * Delegates the name test to PythonUtil and maps its answer to FULFILLING or NOTFULFILLING; it
 * never reports invalid input.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;
import de.vw.exam.shared.common.python.PythonUtil;

public class PythonConformNameConstraint extends ExamConstraint<String> {
	
	private final String name;

	public PythonConformNameConstraint(String name) {
		// No argument is stored, so the result carries null.
		super(CheckIds.PYTHON_CONFORM_NAME, null);
		this.name = name;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		boolean success = PythonUtil.isPythonConformName(name);
		return doReturn(success);
	}

}
