package de.vw.exam.client.common.core.job;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduler rule for test runs. A test run conflicts with any other test run
 * and with any codesync operation (see {@link CodesyncRule}).<br>
 *
 */
public class TestrunRule implements ISchedulingRule{

	/**
	 * Holds only another TestrunRule, so a test run cannot acquire a CodesyncRule nested inside
	 * it.
	 */
	@Override
	public boolean contains(ISchedulingRule rule) {
		if( rule instanceof TestrunRule) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		// Mirror of CodesyncRule.isConflicting. Both must change together to stay symmetric.
		if( rule instanceof TestrunRule) {
			return true;
		}
		//test runs and codesync operations exclude each other
		if( rule instanceof CodesyncRule) {
			return true;
		}
		return false;
	}

}
