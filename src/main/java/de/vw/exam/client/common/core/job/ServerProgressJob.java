package de.vw.exam.client.common.core.job;

import de.vw.exam.client.common.core.dialogs.MessageDialogWithCopyableText;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.common.constants.EnquiryMessageBuilder;
import de.vw.exam.shared.common.types.BooleanByRef;
import de.vw.exam.shared.ws1.basetypes.JobState;
import de.vw.exam.shared.ws1.types.CTOJobResultTO;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.JobTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Base abstract job for tracking {@link JobTO} progress and waiting for result from server.
 * Implements flow :
 * <p>
 * {@link #executeOperation()} -> {@link JobTO} -> {@link #getResult} -> {@link #handleResult(Object)} -> {@link IStatus}
 * <p>
 * Subclasses can override {@link #getResult} to use a different server operation
 * returning a {@link JobResultTO}.
 * <p>
 * The outcome of the job is reported by a proper {@link IStatus}.
 *
 * @param <T> type of job result available in case of successful processing of job
 */
@SuppressWarnings("nls")
public abstract class ServerProgressJob<T> extends Job {
	protected static final int ERROR = IStatus.ERROR;
	protected static final String MODELER = "de.vw.exam.client.design.modeler";

	/**
	 * Polling backoff: calls 1 to 9 sleep 1000 ms and call 10 doubles the delay to 2000. The next
	 * ten stages run at 2000, 4000 and 8000. The next doubling gives 16000, which is clamped to
	 * 10000 and used for every later poll.
	 */
	private static final int SHORT_SLEEP_TIME = 1000;
	private static final int LONG_SLEEP_TIME = 10000;
	private static final int SHORT_LONG_CROSSOVER = 10;

	/**
	 * The backoff state lives on the instance and is reset only after a resume, so a job scheduled
	 * again continues with the previous delay.
	 */
	private int updateSleepTime = SHORT_SLEEP_TIME;
	private int updateCounter = SHORT_LONG_CROSSOVER;

	/** Title format of the error dialog */
	public static final String ERR_TITLE = "%s failed";
	/** Title format of the warning dialog */
	public static final String WARN_TITLE = "%s completed with warnings";
	/** Message format of the error dialog */
	public static final String ERR_MSG = "Error occurred during '%s': \r\n\r\n%s";
	/** Message format of the warning dialog */
	public static final String WARN_MSG = "'%s' completed with warnings: \r\n\r\n%s";

	/**
	 * @param name job name that shall appear in progress monitor
	 */
	public ServerProgressJob(String name) {
		super(name);
	}

	/**
	 * @return the server associated with this job
	 * @throws RemoteException in case no server is set
	 */
	protected ExamServer getServer() throws RemoteException {
		return ExamServerRepo.INSTANCE.srv();
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		final ExamServer server;
		// A missing server ends the job with an error status but, unlike later failures, shows no
		// dialog.
		try {
			server = getServer();
		}
		catch (RemoteException e1) {
			return new Status(ERROR, MODELER, "A server connection is required for " + getOperationName());
		}

		// Captured before the operation starts, so a logout or a switch to another model while
		// polling can be detected.
		final String modelName = server.isLoggedInTo();

		try {
			final int jobId = executeOperation();
			return processJob(monitor, server, modelName, jobId);
		}
		catch (RemoteException | ExamException e) {
			return handleException(e);
		}
	}

	private IStatus processJob(final IProgressMonitor monitor, final ExamServer server, final String modelName, final int jobId)
			throws RemoteException, ExamException {
		JobTO job = server.job().getProgress(jobId);

		// The server supplies the total. updateProgress passes only the difference, because worked
		// adds to the amount already reported.
		monitor.beginTask(job.getType(), job.getTaskCount());
		int currentProgress = updateProgress(monitor, job, 0);

		while (job.getState() != JobState.FINISHED) {
			if (monitor.isCanceled()) {
				// Cancels the job on the server too, not only locally.
				return doCancel(server, jobId);
			}

			if (job.getState() == JobState.WAITING) {
				monitor.subTask("Waiting for an answer from the user");
				if (queryUser(job)) {
					server.job().resume(jobId);
					// Polls quickly again after the user answers, because the server may soon ask
					// another question or finish.
					resetSleepTime();
				}
				else {
					return doCancel(server, jobId);
				}
			}
			else {
				doSleep();
			}

			// Checked after every sleep or answer. Objects.equals also covers a null model name at
			// start or now.
			if (!server.isConnected() || !Objects.equals(modelName, server.isLoggedInTo())) {
				return new Status(ERROR, MODELER, "The server connection vanished for " + getOperationName());
			}
			job = server.job().getProgress(jobId);
			currentProgress = updateProgress(monitor, job, currentProgress);
		}

		return finishJob(server, jobId);
	}

	private IStatus finishJob(final ExamServer server, final int jobId)
			throws RemoteException, ExamException {
		// Order matters: a non-null status from handleResult wins, null falls through to
		// handleSuccess, and a null from that becomes OK.
		if (hasResult()) {
			final IStatus status = handleResult(extractResult(getResult(server, jobId)));
			if (status != null) {
				return status;
			}
		}

		final IStatus status = handleSuccess();
		return status != null ? status : Status.OK_STATUS;
	}

	private void resetSleepTime() {
		updateCounter = SHORT_LONG_CROSSOVER;
		updateSleepTime = SHORT_SLEEP_TIME;
	}

	private void doSleep() {
		// Once the counter has reached 0 it stays there, and the delay stays at LONG_SLEEP_TIME.
		if(updateCounter>0) {
			updateCounter--;
			if(updateCounter==0) {
				updateSleepTime = updateSleepTime * 2;
				if( updateSleepTime<LONG_SLEEP_TIME ) {
					updateCounter = SHORT_LONG_CROSSOVER;
				} else {
					updateSleepTime = LONG_SLEEP_TIME;
				}
			}
		}
		sleep(updateSleepTime);
	}

	private IStatus doCancel(final ExamServer server, final int jobId)
			throws ExamException, RemoteException {
		// The server is cancelled before the hook, so handleCancel runs after the cancel request
		// has been sent.
		server.job().cancel(jobId);
		handleCancel();
		return Status.CANCEL_STATUS;
	}

	/**
	 * Handle Exception when talking to Server
	 * @param e Exception
	 * @return status indicating error
	 */
	protected IStatus handleException(final Exception e) {
		// On a non-UI thread the dialog blocks this job until the user closes it.
		showErrorDialog(e.getMessage());
		return new Status(ERROR, MODELER, e.getMessage(), e);
	}

	/**
	 * Show an error dialog
	 * @param message error message
	 */
	protected void showErrorDialog(String message){
		final String title = String.format(ERR_TITLE, getOperationName());
		final String msg = String.format(ERR_MSG, getOperationName(), message);

		// A current display means this is the UI thread and the dialog can open directly.
		// Otherwise syncExec waits for the UI thread.
		if(Display.getCurrent() != null){
			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, msg);
		}else{
			final Display display = Display.getDefault();
			display.syncExec(() -> MessageDialog.openError(display.getActiveShell(), title, msg));
		}
	}

	/**
	 * Show a warning dialog
	 * @param message warning message
	 */
	protected void showWarningDialog(String message){
		final String title = String.format(WARN_TITLE, getOperationName());
		final String msg = String.format(WARN_MSG, getOperationName(), message);

		if(Display.getCurrent() != null){
			MessageDialog.openWarning(Display.getCurrent().getActiveShell(), title, msg);
		}else{
			final Display display = Display.getDefault();
			display.syncExec(() -> MessageDialog.openWarning(display.getActiveShell(), title, msg));
		}
	}

	/**
	 * @return operation name from derived class. This name is used internally and appears in dialogs.
	 * Default implementation returns name passed to constructor. 
	 */
	protected String getOperationName() {
		return getName();
	}

	@SuppressWarnings("unchecked")
	protected T extractResult(final JobResultTO to) {
		// CTOJobResultTO carries its results in getJobResults. The unchecked cast is not checked
		// here, so a wrong T fails only where the result is used.
		return to instanceof CTOJobResultTO ? (T)((CTOJobResultTO)to).getJobResults() : (T)to.getJobResult();
	}

	/**
	 * Returns job result. Default implementation asks the server's job service
	 * for the result of the given job id.
	 * <p>
	 * Override this if a different {@link ExamServer} operation is required.
	 * 
	 * @param server to get result from
	 * @param jobId of job
	 * @return result
	 * @throws RemoteException in case of communication failure
	 * @throws ExamException general server exception
	 */
	protected JobResultTO getResult(final ExamServer server, final int jobId) throws RemoteException, ExamException {
		return server.job().getResult(jobId);
	}

	/**
	 * Called within this job to start the server operation.
	 * <p>
	 * Shall return jobId and shall not perform long running operation. The job will
	 * wait for exam server to complete processing of the operation indicated by generated jobId.
	 * The job execution will block its thread until server has started and processed it.
	 * <p>
	 *
	 * @return a job Id from server used to track operation
	 * @throws ExamException general server exception
	 * @throws RemoteException in case of communication failure
	 */
	protected abstract int executeOperation() throws RemoteException, ExamException;

	/**
	 * @return <code>true</code> if result was provided by job, <code>false</code> if job result should not be processed.
	 * This flag is most likely related to server operation called to obtain results.
	 * If <code>true</code> then the operation <i>getResult</i> will be called and a result of type T returned by
	 * call back {@link #handleResult(Object)} should be included.
	 */
	protected abstract boolean hasResult();

	/**
	 * Process just retrieved result from server within this job.<br>
	 * Reads data from server or other actions which perform longer running
	 * processing on client
	 * <p>
	 * Derived instance has to override this method to grab the result and return status of result. This method is
	 * only called if {@link #hasResult()} returned <code>true</code>.
	 * 
	 * @param result returned by {@link #getResult(ExamServer, int)} to processs
	 */
	protected IStatus handleResult(T result){
		return Status.OK_STATUS;
	}

	/**
	 * Hook to process data. This method is only called if {@link #hasResult()} returns false or
	 * {@link #handleResult(Object)} returns null and the job was not canceled.
	 * <p>
	 * This is run within this job and in the context of this job monitor.
	 * If a job is required use {@link Job#schedule()}.
	 */
	protected IStatus handleSuccess(){
		return null;
	}

	/**
	 * Called after the user was asked whether to continue running this job
	 * after a critical validation or a questioning. User may have resumed server or canceled job.
	 * Note that if job was canceled by cancellation of enclosing monitor, this method is
	 * not called
	 * 
	 * @param resumed - <code>true</code> if this job shall continue running/ wait for server processing result,
	 * <code>false</code> if this job was canceled by user.
	 * @param message shown on dialog asking whether to continue or cancel the job.
	 */
	protected void handleQuestion(boolean resumed, String message) {
		// default: do nothing
	}

	/**
	 * Called if the progress monitor was canceled or the user declined to continue the job.
	 * Default does nothing
	 */
	protected void handleCancel() {
		return;
	}

	private static int updateProgress(final IProgressMonitor monitor, final JobTO job, final int currentProgress) {
		monitor.subTask(job.getTaskName());
		// worked takes an increment, e.g. server progress 7 after 4 reports 3. If the server value
		// drops, the delta is negative.
		monitor.worked(job.getProgress() - currentProgress);

		return job.getProgress();
	}

	/**
	 * @param job waiting for an answer of the user
	 * @return <code>true</code> if job shall continue, <code>false</code> if job was canceled
	 */
	protected boolean queryUser(JobTO job) {
		// A WAITING job without a question is resumed without asking.
		if(job.getQuestionID() == null) {
			//no question pending, continue
			return true;
		}

		List<String> args = job.getArguments();
		String [] arguments = new String[0];
		if(args != null && args.size()>0) {
			arguments = args.toArray(new String[args.size()]);
		}
		final String message = EnquiryMessageBuilder.buildMessage(job.getQuestionID(), arguments);
		final BooleanByRef resume = new BooleanByRef(false);
		// Blocks the job thread until the user answers. BooleanByRef carries the answer out of the
		// runnable and starts as false.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				String title =  "Please confirm '" + getOperationName() + "'";
				resume.set( MessageDialogWithCopyableText.openQuestion(null, title, message) );
			}
		});
		handleQuestion(resume.toBoolean(), message);
		return resume.toBoolean();
	}

	private static void sleep(final int ms) {
		try {
			// The interrupt is swallowed. Polling continues, and only monitor cancellation or the
			// server state ends the loop.
			Thread.sleep(ms);
		}
		catch (@SuppressWarnings("unused") InterruptedException e) {
			//sleep interrupted, ignore
		}
	}

}
