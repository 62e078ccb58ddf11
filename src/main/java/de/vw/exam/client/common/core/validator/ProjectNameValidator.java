package de.vw.exam.client.common.core.validator;

import de.vw.exam.client.utilities.util.project.ProjectHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * Additional validator for projects to check whether the format is allowed AND gets the right information for all
 * projects.
 *
 */
public class ProjectNameValidator extends AbstractNameValidator {

    /**
     * Creates a Project Name Validator for the given project.
     * 
     */
    public ProjectNameValidator(final IProject project) {
        // Project names get no Python check and are compared ignoring case.
        super(false, false);
        // forbid all project names, known inside the workspace
        for (IProject sibling : ProjectHelper.getAllWorkspaceProjects()) {
            forbidNameInUseBy(sibling.getName(), "another project");
        }
        // These calls run after the sibling loop so their messages replace any sibling entry with
        // the same key. If the project is itself among the siblings, the user sees "Please enter
        // the new name." instead of the "in use" message.
        forbidEmptyName();
        if (project != null) {
            forbidOriginalName(project.getName());
        }
    }

    /** {@inheritDoc} */
    @Override
    public String isValid(final String newText) {
        final String result = super.isValid(newText);
        if (result != null) {
            return result;
        }
        // This runs only after the base checks pass. The leading separator makes the text a
        // top-level workspace path, so validatePath judges it as a project name.
        final IStatus status = ResourcesPlugin.getWorkspace().validatePath(Path.SEPARATOR + newText, IResource.PROJECT);
        if (!status.isOK()) {
            return status.getMessage();
        }
        return null;
    }

}
