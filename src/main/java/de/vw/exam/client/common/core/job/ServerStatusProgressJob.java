package de.vw.exam.client.common.core.job;

import de.vw.exam.shared.ws1.basetypes.Severity;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.StatusTO;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * Abstract job for tracking and retrieval of exam server job progress with result of {@link StatusTO} only.
 * Converts {@link StatusTO} to platform eclipse IStatus objects.
 *
 */
public abstract class ServerStatusProgressJob extends ServerProgressJob<StatusTO> {

	/**
	 * @param name job name that shall appear in progress monitor
	 */
	public ServerStatusProgressJob(String name) {
		super(name);
	}

	@Override
	protected IStatus handleResult(StatusTO result) {
		// Returning null lets finishJob fall through to handleSuccess, and then to OK when that
		// returns null as well.
		if(result != null) {
			return convert(result);
		}
		return null;
	}
	@Override
	protected StatusTO extractResult(JobResultTO jobResult) {
		Object result = jobResult.getJobResult();
		if(result instanceof StatusTO) {
			return (StatusTO)result;
		}
		//result is null or not a StatusTO
		return null;
	}

	/**
	 * Convert a {@link StatusTO} to an {@link IStatus}.
	 * If {@link StatusTO} has children return a {@link MultiStatus} with children
	 * @param status to convert
	 * @return converted status
	 */
	private IStatus convert(StatusTO status){
		// getChildren must not return null. Children are converted recursively, so nested statuses
		// keep their tree shape.
		if(status.getChildren().isEmpty() == false){
			MultiStatus result = new MultiStatus(
					status.getComponent(),
					translate(status.getSeverity()),
					status.getMessage(),
					null);
			for (StatusTO child : status.getChildren()) {
				result.add(convert(child));
			}

			return result;
		}
		return new Status(
				translate(status.getSeverity()),
				status.getComponent(),
				status.getMessage());
	}

	private static int translate(Severity severity){
		// Null and any other severity map to INFO. No server severity maps to OK or CANCEL.
		if(severity == null){
			return IStatus.INFO;
		}
		switch(severity){
		case WARNING:
			return IStatus.WARNING;
		case ERROR:
			return IStatus.ERROR;
		default:
			return IStatus.INFO;
		}
	}

	@Override
	protected boolean hasResult() {
		return true;
	}
}
