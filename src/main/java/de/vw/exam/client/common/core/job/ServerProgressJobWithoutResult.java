package de.vw.exam.client.common.core.job;

/**
 * Server job which is running without a result.
 *
 */
public abstract class ServerProgressJobWithoutResult extends ServerProgressJob<Object> {

	/**
	 * @param name job name that shall appear in progress monitor
	 */
	public ServerProgressJobWithoutResult(String name) {
		super(name);
	}

	/**
	 * With false, getResult is never called and finishJob goes straight to handleSuccess.
	 */
	@Override
	protected boolean hasResult() {
		return false;
	}
}
