/*
 * Lets a single workspace listener, registered on the first `register` call, turn post-change
 * resource deltas into project lifecycle callbacks for every registered listener. The listener
 * list is static and copy-on-write, so a listener may be added while events are being dispatched.
 */
package de.vw.exam.client.utilities.util.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Follows the projects of the workspace and tells its listeners when one is created, opened, closed or
 * deleted.
 */
public final class ProjectLifecycleNotifier implements IResourceChangeListener {

    private static final List<IProjectLifecycleListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static ProjectLifecycleNotifier notifier;

    private ProjectLifecycleNotifier() {
    }

    /**
     * @param listener to be told about the workspace's projects from now on
     */
    public static synchronized void register(IProjectLifecycleListener listener) {
        // `synchronized` together with this null check adds the notifier to the workspace only
        // once, however many listeners register.
        if (notifier == null) {
            notifier = new ProjectLifecycleNotifier();
            ResourcesPlugin.getWorkspace().addResourceChangeListener(notifier, IResourceChangeEvent.POST_CHANGE);
        }
        LISTENERS.add(listener);
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        // The direct children of the root delta are projects, which is why the cast holds.
        for (IResourceDelta delta : event.getDelta().getAffectedChildren()) {
            IProject project = (IProject) delta.getResource();
            for (IProjectLifecycleListener listener : LISTENERS) {
                // A new open project gives `projectCreated` and then `projectOpened`, and a
                // removed one gives only `projectDeleted`. Any other change is reported only when
                // the `OPEN` flag is set, as opened or closed according to the project's current
                // state; plain content changes are ignored.
                if (delta.getKind() == IResourceDelta.ADDED) {
                    listener.projectCreated(project);
                    if (project.isOpen()) {
                        listener.projectOpened(project);
                    }
                } else if (delta.getKind() == IResourceDelta.REMOVED) {
                    listener.projectDeleted(project);
                } else if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
                    if (project.isOpen()) {
                        listener.projectOpened(project);
                    } else {
                        listener.projectClosed(project);
                    }
                }
            }
        }
    }
}
