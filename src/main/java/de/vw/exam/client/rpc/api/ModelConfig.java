package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The versioned model configuration: configurations, model domains and their baselines.
 */
public interface ModelConfig {

    /** Starts creating the objects; the job's result lists the created objects. @return the job id */
    int createVCObjects(CreateVCObjectTO newObject) throws RemoteException, ExamException;

    /** @return the children of the configuration object whose kind is one of the given kinds */
    List<BrowserObjectTO> getMCChildren(String parentId, boolean recursive, ElementKind[] kinds)
            throws RemoteException, ExamException;
}
