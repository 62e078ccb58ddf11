package de.vw.exam.client.common.core.refactoring;

/**
 * Static one-shot flag: set by moves, then read and cleared in a single step.
 */
public class ProblemsNeedFullRefreshTracker {

	private ProblemsNeedFullRefreshTracker() {}
	
	private static boolean needsFullRefresh = false;

	/**
	 * Marks that a full refresh is needed.
	 */
	public static synchronized void setNeedsFullRefresh() {
		ProblemsNeedFullRefreshTracker.needsFullRefresh = true;
	}

	/**
	 * Returns whether a full refresh is needed and resets the flag.
	 */
	public static synchronized boolean needsFullRefreshReset() {
		// Both methods are synchronized, so a set can never fall between this read and the reset
		// and be lost.
		boolean tmp = ProblemsNeedFullRefreshTracker.needsFullRefresh;
		ProblemsNeedFullRefreshTracker.needsFullRefresh = false;
		return tmp;
	}

}
