/*
 * Supplies a no-op breakpoint factory, which Debug falls back to when no extension can be created:
 * every create or lookup returns null and removal does nothing.
 */
package de.vw.exam.client.common.core.debug;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

public class DummyBreakpointFactory implements IExamBreakpointFactory {

	@Override
	public IExamBreakpoint createExamBreakpoint(AbstractItemWithLocalIdTO location) {
		return null;
	}

	@Override
	public IExamBreakpoint createExamBreakpoint(AbstractItemWithLocalIdTO location, String condition) {
		return null;
	}

	@Override
	public void removeExamBreakpoint(IExamBreakpoint breakpoint) {
	}

	@Override
	public IExamBreakpoint getBreakpoint(AbstractItemWithLocalIdTO symbol) {
		return null;
	}
}
