package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ConfigurationTO;

import java.rmi.RemoteException;

/**
 * The client's view of the EXAM server it is connected to, and of the model it is logged in to.
 */
public interface ExamServer {

    /**
     * @return true while the connection to the server stands
     */
    boolean isConnected();

    /**
     * @return the name of the model the client is logged in to, or null
     */
    String isLoggedInTo();

    /**
     * @return true if versioning functions are activated for the current model
     */
    boolean isVersioningActive();

    /**
     * @return the configuration the client works in
     */
    ConfigurationTO getCurrentConfiguration() throws RemoteException, ExamException;

    /** @return the service that follows server jobs */
    JobControl job();

    /** @return the service for model elements and attachments */
    Modeler modeler();

    /** @return the service that copies, moves and deletes elements */
    Refactoring refactoring();

    /** @return the service for the versioned model configuration */
    ModelConfig modelcfg();

    /** @return the service for model-wide data such as stereotype view data */
    Model model();

    /** @return the service for element properties */
    ModelProperties properties();
}
