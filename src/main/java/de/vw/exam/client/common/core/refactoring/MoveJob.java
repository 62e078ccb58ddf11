package de.vw.exam.client.common.core.refactoring;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MoveJob extends AbstractRefactoringJob {

    /** The job name. */
	public static final String NAME = "Move Elements";

	private final Collection<ModelElementTO> objsToMove;
	private final ModelElementTO newParent;
	/**
	 * False unless the four-argument constructor is used.
	 */
	private boolean preserveId = false;
	/**
	 * Stays empty if executeOperation did not get as far as assigning it.
	 */
	private List<BrowserElementTO> oldParents = Collections.emptyList();


	/**
	 * Constructs and initializes a new job
	 *
	 * @param name name of the job, just for info
	 * @param newParent node, under which {@code objsToMove} shall be found later on
	 * @param objsToMove elements to move
	 */
	public MoveJob(String name, ModelElementTO newParent, Collection<ModelElementTO> objsToMove) {
		super(name);
		this.newParent = newParent;
		this.objsToMove = objsToMove;
	}


	/**
	 * Constructs and initializes a new job
	 *
	 * @param name name of the job, just for info
	 * @param newParent node, under which {@code objsToMove} shall be found later on
	 * @param objsToMove elements to move
	 * @param preserveId whether to keep the IDs of the moved elements or not
	 */
	public MoveJob(String name, ModelElementTO newParent, Collection<ModelElementTO> objsToMove, boolean preserveId) {
		super(name);
		this.newParent = newParent;
		this.objsToMove = objsToMove;
		this.preserveId = preserveId;
	}


	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		ExamServer server =  getServer();
		// Read before the move, because afterwards the elements sit under newParent and the old
		// containers could not be found to refresh.
		oldParents = server.modeler().getParents(objsToMove);
		return server.refactoring().moveElementsTo(newParent, objsToMove, preserveId);
	}

	@Override
	protected IStatus handleResult(Object result) {
		for (ModelElementTO oldParent : oldParents) {
			ElementChangedNotifier.notifyElementContentsModified(oldParent);
		}
		ElementChangedNotifier.notifyElementContentsModified(newParent);
		// A move changes more than the parents notified above, so a full problems refresh is
		// requested. needsFullRefreshReset consumes it.
		ProblemsNeedFullRefreshTracker.setNeedsFullRefresh();

		return Status.OK_STATUS;
	}

	@Override
	protected String getOperationName() {
		return NAME;
	}

}
