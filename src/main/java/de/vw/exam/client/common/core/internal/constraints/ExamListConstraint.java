/*
 * Adds list-based helpers for constraints that gather every offending element: shouldReturn
 * records a non-null element and stops early only under fastReturn, while doReturn passes exactly
 * when nothing was gathered.
 */
package de.vw.exam.client.common.core.internal.constraints;

import java.util.List;

public abstract class ExamListConstraint<ToBeChecked, InvolvedElement> extends ExamConstraint<ToBeChecked>{


	public ExamListConstraint(int checkId, InvolvedElement context) {
		super(checkId, context);
	}
	
	protected boolean shouldReturn(boolean fastReturn, List<InvolvedElement> list, InvolvedElement involved) {
		if (involved != null) {
			list.add(involved);
		}
		if (fastReturn && !list.isEmpty()) {
			return true;
		}
		return false;
	}


	protected ResultKind doReturn(List<InvolvedElement> list) {
		if (list.isEmpty()) {
			return ResultKind.FULFILLING;
		} else {
			return ResultKind.NOTFULFILLING;
		}
	}
	
	
}
