package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;

/**
 * Gets told when a workspace project is created, opened, closed or deleted.
 */
public interface IProjectLifecycleListener {

    void projectOpened(IProject project);

    void projectClosed(IProject project);

    void projectCreated(IProject project);

    void projectDeleted(IProject project);
}
