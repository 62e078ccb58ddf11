package de.vw.exam.client.common.core.job;

import de.vw.exam.client.utilities.util.log.Log;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable which runs a {@link ServerProgressJob} with the given progress monitor
 * and logs the resulting status.
 * 
 */
public class ServerProgressJobRunnable implements IRunnableWithProgress {

	private final ServerProgressJob<?> job;
	
	/**
	 * @param job which shall be run
	 */
	public ServerProgressJobRunnable(final ServerProgressJob<?> job) {
		this.job = job;
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// IRunnableWithProgress callers expect failures wrapped in InvocationTargetException.
		if(job == null){
			throw new InvocationTargetException(new IllegalArgumentException("Runnable Job cannot be null"));
		}
		// Runs the job on the caller's thread, outside the job manager and its scheduling rules.
		// The status, including cancel and error, is only logged.
		IStatus status = job.run(monitor);
		Log.logger(getClass()).log(status);
	}
}
