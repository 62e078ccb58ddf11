package de.vw.exam.client.common.core.refactoring;

import de.vw.exam.client.common.core.job.ServerProgressJob;

/**
 * Base of the jobs that change the model tree on the server (copy, move, delete).
 *
 */
public abstract class AbstractRefactoringJob extends ServerProgressJob<Object> {

	/**
	 * @param name job name that shall appear in progress monitor
	 */
	public AbstractRefactoringJob(String name) {
		super(name);
	}
}
