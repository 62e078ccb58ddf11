package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Model-wide data.
 */
public interface Model {

    /** @return the view data of the given stereotypes, of all stereotypes if the list is empty */
    Collection<StereotypeViewDataTO> getStereotypeViewData(List<String> stereotypeIds) throws RemoteException, ExamException;

    /** @return the view data of the stereotype, or null if it has none */
    StereotypeViewDataTO getStereotypeViewData(String stereotypeId) throws RemoteException, ExamException;
}
