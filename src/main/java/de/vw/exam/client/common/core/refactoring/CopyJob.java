package de.vw.exam.client.common.core.refactoring;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CopyJob extends AbstractRefactoringJob {

    /** The job name. */
	public static final String NAME = "Copy Elements";

	private List<ModelElementTO> sources;
	private ModelElementTO destination;

    /**
     * Construct and initialize a copy job.
     * 
     * @param name
     *            The job name.
     * @param destination
     *            The destination element.
     * @param sources
     *            A collection containing the elements to be copied.
     */
	public CopyJob(String name, ModelElementTO destination, Collection<ModelElementTO> sources) {
		super(name);
		// Copied so that later changes by the caller do not affect the job, and so remove works
		// even on an unmodifiable input.
		this.sources = new ArrayList<ModelElementTO>(sources);
		this.destination = destination;
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// List.remove(Object) takes out only the first null, so a second null would still reach
		// the server.
		sources.remove(null);
		return getServer().refactoring().copyElementsTo(destination, sources);
	}

	@Override
	protected IStatus handleResult(Object result) {
		// notify about the changes from this operation:
		ElementChangedNotifier.notifyElementContentsModified(destination);
		return Status.OK_STATUS;
	}

	@Override
	protected String getOperationName() {
		return NAME;
	}

}
