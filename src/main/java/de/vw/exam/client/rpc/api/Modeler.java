package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Reads the model tree and the files of attachments.
 */
public interface Modeler {

    /** @return the children of the container (the model's top elements if it is null) whose kind is one of the given kinds */
    List<BrowserElementTO> getChildren(ModelElementTO container, ElementKind[] kinds) throws RemoteException, ExamException;

    /** @return the parent of the element */
    BrowserElementTO getParent(ModelElementTO element) throws RemoteException, ExamException;

    /** @return the parents of the elements, each once */
    List<BrowserElementTO> getParents(Collection<? extends ModelElementTO> elements) throws RemoteException, ExamException;

    /** Replaces the file of the attachment with the given local file. */
    void uploadAttachment(String attachmentId, String filePath) throws RemoteException, ExamException;

    /** @return the content of the attachment's file */
    InputStream downloadAttachment(String attachmentId) throws RemoteException, ExamException;
}
