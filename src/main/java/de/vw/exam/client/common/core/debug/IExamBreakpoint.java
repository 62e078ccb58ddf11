package de.vw.exam.client.common.core.debug;

import org.eclipse.core.runtime.CoreException;

/**
 * The string constants identify markers and their attributes. Changing a value means markers
 * stored under the old name no longer match.
 */
public interface IExamBreakpoint {
    /**
     * String constant for Exam specific location information. Used as attribute
     * name for ITEMUUID of the corresponding breakpoint marker.
     */
    public final static String EXAM_LOCATION = "de.vw.exam.client.execution.testdebugger.location";

    /**
     * String constant for Exam specific debug marker type.
     */
    public final static String EXAM_DEBUG_MARKER = "de.vw.exam.client.execution.testdebugger.examBreakpointMarker";

    /**
     * Name of the Exam breakpoint type. Full qualified name of the Exam
     * breakpoint type
     */
    public final static String EXAM_BREAKPOINT_TYPE = "de.vw.exam.client.execution.testdebugger.breakpointType";

    boolean isEnabled() throws CoreException;

	void setEnabled(boolean b) throws CoreException;

    String getCondition() throws CoreException;

    /**
     * A condition may be set while disabled, so check this before evaluating getCondition.
     */
    boolean isConditionEnabled() throws CoreException;

}
