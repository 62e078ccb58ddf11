package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;

import java.rmi.RemoteException;

/**
 * The properties of model elements.
 */
public interface ModelProperties {

    /** @return the element's details */
    DetailsPropertiesTO loadDetails(ModelElementTO element) throws RemoteException, ExamException;
}
