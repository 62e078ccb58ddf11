package de.vw.exam.client.common.core.debug;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Util class for accessing platform specific debug specifica / breakpoints.
 * Debug only works on the RCP platform.
 * 
 * 
 */
public class Debug {
    /**
     * Created on first request and kept for all later calls.
     */
    private static IExamBreakpointFactory factory = null;

    private Debug() {
        // don't call this
    }

    /**
     * @return platform specific factory for breakpoints creation / deletion /
     *         update.
     */
    public static IExamBreakpointFactory getBreakpointFactory() {
        if (factory == null) {
            IExtensionPoint point =
                    Platform.getExtensionRegistry().getExtensionPoint("de.vw.exam.client.common.core.breakpointfactory");
            // Every contribution is tried in turn and each success overwrites the previous one, so
            // the last factory that could be created wins. Failing ones are logged and skipped.
            for (IConfigurationElement configurationElement : point.getConfigurationElements()) {
                try {
                    factory = (IExamBreakpointFactory) configurationElement.createExecutableExtension("class");
                } catch (CoreException | ClassCastException e) {
                    Log.logger(Debug.class).warn("Cannot create Breakpoint Factory. ", e);
                }
            }

            // initialize breakpoint factory with a dummy implementation
            if (factory == null) {
                // This guarantees that getBreakpointFactory never returns null once an extension
                // point is found.
                factory = new DummyBreakpointFactory();
            }
        }
        return factory;
    }

}
