package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Changes the model tree. Each operation starts a server job and returns its id.
 */
public interface Refactoring {

    /** Copies the sources with their contents into the destination. */
    int copyElementsTo(ModelElementTO destination, List<ModelElementTO> sources) throws RemoteException, ExamException;

    /** Moves the elements into the new parent, with new ids unless preserveId is set. */
    int moveElementsTo(ModelElementTO newParent, Collection<ModelElementTO> elements, boolean preserveId)
            throws RemoteException, ExamException;

    /** Deletes the elements with their contents. */
    int deleteElements(List<ModelElementTO> elements) throws RemoteException, ExamException;
}
