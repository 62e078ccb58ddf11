/*
 * Creates VC objects on the server and keeps the first ConfigBrowserTO the server returns. The
 * base job polls the server job whose id executeOperation returns. Because hasResult is true, it
 * then passes the fetched list to handleResult. getJobResult is only filled after that.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * A job which creates VC objects on the server.
 *
 */
public class CreateVCObjectJob extends ServerProgressJob<List<ConfigBrowserTO>> {

	/** Job name */
	public final static String NAME ="Create VC Objects";
	private final CreateVCObjectTO newObject;
	/**
	 * Stays null on an empty or null result, or when the job fails or is canceled.
	 */
	private	ConfigBrowserTO jobResult = null;

	/**
	 * @param newObject  to create
	 */
	public CreateVCObjectJob(CreateVCObjectTO newObject) {
		super(NAME);
		this.newObject = newObject;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		final ExamServer server = ExamServerRepo.INSTANCE.get();

		// Without a connected server the RemoteException below becomes an error status and dialog
		// through the base class's handleException.
		if (server != null && server.isConnected()){
			final ModelConfig mdlCfg = server.modelcfg();
			// Returns a server job id to poll, not the created objects.
			return mdlCfg.createVCObjects(newObject);
		}
		throw new RemoteException("A server connection is required to create new objects");
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(List<ConfigBrowserTO> result) {
		if(result != null && !result.isEmpty()){
			jobResult = result.get(0);
		}
		// The base implementation returns OK_STATUS, so handleSuccess is never reached.
		return super.handleResult(result);
	}

	/**
	 * @return first {@link ConfigBrowserTO} object returned by the server
	 * or <code>null</code> if nothing was returned
	 */
	public ConfigBrowserTO getJobResult() {
		return jobResult;
	}
}
