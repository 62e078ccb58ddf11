/*
 * Deletes model elements on the server as a refactoring job, then announces the change.
 * `executeOperation` reads the elements' parents before it issues the delete. `handleResult`
 * reports each element as deleted and each recorded parent as modified, in that order.
 */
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

public class DeleteJob extends AbstractRefactoringJob {

	public static final String NAME = "Delete Elements";

	private List<ModelElementTO> objsToDelete;
	/**
	 * The empty default means `handleResult` notifies no parents if `executeOperation` never
	 * assigned this.
	 */
	private Collection<BrowserElementTO> oldParents = Collections.emptyList();

	// === CONSTRUCTOR
	// ===========================================================================

	public DeleteJob(String name, ModelElementTO objToDelete) {
		// The singleton list cannot be modified, so this job must not alter `objsToDelete`.
		this(name, Collections.singletonList(objToDelete));
	}
	
	public DeleteJob(String name, List<ModelElementTO> objsToDelete) {
		super(name);
		// The caller's list is kept by reference, not copied, so later changes to it affect the
		// delete and the notifications.
		this.objsToDelete = objsToDelete;
	}

	// === IMPLEMENTATION
	// ====================================================================

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		ExamServer examServer = getServer();
		// Parents are queried before the delete call so they describe the tree as it was before
		// removal.
		oldParents = examServer.modeler().getParents(objsToDelete);
		return examServer.refactoring().deleteElements(objsToDelete);
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(Object result) {
		for (ModelElementTO elem : objsToDelete){
	        // Each deleted element is announced with null as the second argument.
	        ElementChangedNotifier.notifyElementDeleted(elem, null);
		}
		for (ModelElementTO oldParent : oldParents) {
            ElementChangedNotifier.notifyElementContentsModified(oldParent);
        }
		return Status.OK_STATUS;
	}

	@Override
	protected String getOperationName() {
		return NAME;
	}

}
