/*
 * Resolves a link by walking its name segments down the connected server's model tree, one child
 * query per segment, keeping the first child whose display name matches. The element found, or
 * null, goes into the shared lastFound, is logged as an info status, and decides the return value.
 */
package de.vw.exam.client.common.core.example;

import de.vw.exam.client.common.core.links.IExamLinkSearchEngine;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Finds the element of a link {@code exam:<name>/<name>/...} (the path of names from a top element)
 * on the connected server and logs it.
 */
public class ExampleLinkSearchEngine implements IExamLinkSearchEngine {

    /** The element the last search found, or null. */
    static volatile ModelElementTO lastFound;

    @Override
    public boolean search(String uriString, boolean justOneResult) {
        ModelElementTO found = null;
        try {
            // Splits the text after the first colon on "/", so "exam:A/B" looks up A, then B
            // inside A; without a colon the whole string is split.
            for (String name : uriString.substring(uriString.indexOf(':') + 1).split("/")) {
                // Null on the first pass, which asks for the model's top elements.
                ModelElementTO parent = found;
                found = ExamServerRepo.INSTANCE.srv().modeler().getChildren(parent, ElementKindUtil.ELEMENT_ALL)
                        .stream().filter(child -> name.equals(child.getName().getDisplayText())).findFirst().orElse(null);
                // The first unmatched segment ends the walk with null.
                if (found == null) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.logger(this).error("Link search failed: " + uriString, e);
            // Any failure, including having no server, counts as not found.
            found = null;
        }
        lastFound = found;
        String message = found == null ? "not found" : "element " + found.getName().getDisplayText() + " (" + found.getId() + ")";
        Log.logger(this).log(new Status(IStatus.INFO, getClass().getName(), "Link " + uriString + ": " + message));
        return found != null;
    }

    @Override
    public void cancel() {
    }
}
