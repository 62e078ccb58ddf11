package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of the EXAM client's UI plug-ins.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

    /**
     * @return the symbolic name of the plug-in's bundle, used as plug-in id in statuses
     */
    public String getSymbolicName() {
        return getBundle().getSymbolicName();
    }
}
