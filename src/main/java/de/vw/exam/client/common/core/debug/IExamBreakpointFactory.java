/*
 * Declares how Exam breakpoints are created for an item, with or without a condition, found again
 * by item, and removed. Creation can fail with ExamException.
 */
package de.vw.exam.client.common.core.debug;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

public interface IExamBreakpointFactory {

    public IExamBreakpoint createExamBreakpoint(AbstractItemWithLocalIdTO location) throws ExamException;

    public IExamBreakpoint createExamBreakpoint(AbstractItemWithLocalIdTO location, String condition)
            throws ExamException;

    public void removeExamBreakpoint(IExamBreakpoint bp);

    public IExamBreakpoint getBreakpoint(AbstractItemWithLocalIdTO symbol);

}
