package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for the running workbench.
 */
public final class RCPTools {

    private RCPTools() {
    }

    /**
     * To be called on the UI thread.
     * 
     * @return the shell of the active workbench window (of the first one if none is active), else the
     *         display's active shell, or null
     */
    public static Shell getActiveShell() {
        if (PlatformUI.isWorkbenchRunning()) {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
                window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
            }
            if (window != null) {
                return window.getShell();
            }
        }
        return Display.getDefault().getActiveShell();
    }
}
