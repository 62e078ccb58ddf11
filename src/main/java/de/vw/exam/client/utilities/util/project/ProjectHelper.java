package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Workspace project helpers.
 */
public final class ProjectHelper {

    private ProjectHelper() {
    }

    /**
     * @return all projects of the workspace, open or closed
     */
    public static IProject[] getAllWorkspaceProjects() {
        return ResourcesPlugin.getWorkspace().getRoot().getProjects();
    }
}
