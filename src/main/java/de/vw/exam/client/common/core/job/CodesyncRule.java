package de.vw.exam.client.common.core.job;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * 
 * Scheduler rule for codesync operations. A codesync operation conflicts with any other codesync
 * operation and with any test run (see {@link TestrunRule}).<br>
 * 
 */
public class CodesyncRule implements ISchedulingRule{

	@Override
	public boolean contains(ISchedulingRule rule) {
		if( rule instanceof CodesyncRule) {
			return true;
		}
		return false;
	}

	/**
	 * Must stay symmetric with TestrunRule.isConflicting: each rule reports the other as
	 * conflicting, so a codesync and a test run never run at the same time.
	 */
	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		if( rule instanceof CodesyncRule) {
			return true;
		}
		if( rule instanceof TestrunRule) {
			return true;
		}
		return false;
	}

}
