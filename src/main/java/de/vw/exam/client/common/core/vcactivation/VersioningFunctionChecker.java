package de.vw.exam.client.common.core.vcactivation;

import de.vw.exam.client.license.manager.ExamLicenseManager;
import de.vw.exam.client.license.manager.KnownProducts;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.log.Logger;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * An singleton object that checks the availability of the version control function. This means, that the ExamServer
 * has to support this functionality and the user has to have a licensing containing this functionality.
 */
public class VersioningFunctionChecker {

    /**
     * Shared by the static helpers, which log under this class.
     */
    private static Logger logger = Log.logger(VersioningFunctionChecker.class);

    /**
     * Created on the first getInstance call.
     */
    private static VersioningFunctionChecker instance;

    /**
     * @return returns the instance
     */
    public static VersioningFunctionChecker getInstance() {
        if (instance == null) {
            instance = new VersioningFunctionChecker();
        }
        return instance;
    }

    /**
     * Checks that the necessary activation, and licensing is present for versioning the given functionName.
     * 
     * If the function is not available, this is logged and showed to the user, if the showFeedback flag is set.
     * 
     * @param showFeedback
     *            show a feedback message to the user
     * @param functionName
     *            name of the feature to be executed.
     * @return {@link VersioningAvailable#YES} if functionality can be versioned, otherwise the reason why not
     */
    public synchronized VersioningAvailable canUseVersioningFunction(boolean showFeedback, final String functionName) {
        // Activation is checked before the license. An inactive server returns NO_INACTIVE without
        // consulting the license manager, so at most one of the two checks can show feedback.
        final boolean functionsActivated = checkActivation(showFeedback, functionName);
        if (!functionsActivated) {
            return VersioningAvailable.NO_INACTIVE;
        }
        final boolean licenseAvailable = checkVersioningLicense(showFeedback);
        if (!licenseAvailable) {
            return VersioningAvailable.NO_LICENSE;
        }
        return VersioningAvailable.YES;
    }

    /**
     * Returns true if versioning can be used, or if the EXAM client is connected to a server and all domains of the
     * current (non-release) configuration are based on the baseline "Latest [Main]".
     * In all other cases false is returned.
     * @return true or false.
     */
    public boolean canLoadModelConfig() {
        // Feedback is off, so this check never opens a dialog.
        VersioningAvailable useVersioning = getInstance().canUseVersioningFunction(false, "Load Model Config");
        if (useVersioning == VersioningAvailable.YES) {
            return true;
        }

        // get current model to determine whether it is based on a baseline
        List<BrowserObjectTO> domainList = Collections.emptyList();
        try {
            final ExamServer server = ExamServerRepo.INSTANCE.get();
            // Without a connected server the configuration cannot be inspected, so loading is
            // refused.
            if (server == null || !server.isConnected()) {
                return false;
            }
            ConfigurationTO cfg = server.getCurrentConfiguration();           
            // exclude release configs
            if (cfg.getType() == ElementKind.RELEASE_CONFIGURATION) {
                return false;
            }
            domainList = server.modelcfg().getMCChildren(cfg.getId(), true, ElementKindUtil.MODEL_DOMAINS);
        } catch (RemoteException | ExamException e) {
            Log.logger(this).warn("Unable to get the domains of the current Configuration. " + e.getMessage(), e);
            return false;
        }
        for (final BrowserObjectTO obj : domainList) {
            // Children that are not ModelDomainBrowserTO are ignored and never block loading.
            if (obj instanceof ModelDomainBrowserTO) {
                final ModelDomainBrowserTO domain = (ModelDomainBrowserTO) obj;
                // This is an exact, case-sensitive comparison. Any other baseline on a single
                // domain refuses loading.
                if (!domain.getBaseline().equals("Latest [Main]")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows a message to the user that this functionality is not available and returns <code>false</code>, if versioning
     * function are not activated on the server.
     * 
     * @param showFeedback
     *            show a feedback message to the user
     * @param functionName
     *            name of the feature to be executed.
     * @return <code>true</code>if functionality can be versioned, otherwise <code>false</code>
     */
    private static boolean checkActivation(boolean showFeedback, final String functionName) {
        final ExamServer server = ExamServerRepo.INSTANCE.get();
        // A missing server counts as inactive.
        if (server != null && server.isVersioningActive()) {
            return true;
        }
        if (showFeedback) {
            showErrorDialog(functionName);
        }
        return false;
    }

    /**
     * Checks the versioning license. <br>
     * Returns true, if versioning console features can be used for the current plugin instance, otherwise
     * false.
     * 
     * @param showFeedback
     *            show a feedback message to the user
     * @return <code>true</code>if functionality can be used, otherwise <code>false</code>
     */
    private static boolean checkVersioningLicense(boolean showFeedback) {
        // showFeedback is passed through, so the license manager decides what to show.
        return ExamLicenseManager.getInstance().hasValidLicense(KnownProducts.VERSION_PRODUCT, showFeedback);
    }

    /**
     * Shows a Dialog describing that the given function is not activated on the server side.
     * 
     * @param functionName
     *            name of the feature to be executed.
     */
    private static void showErrorDialog(String functionName) {
        // message to the user
        final String message = String.format(
                "'%s' is not available because versioning functions are not activated for the "
                        + "current EXAM project.",
                functionName);
        // The message is logged only when feedback is requested. For example, "Load Model Config"
        // gives "'Load Model Config' is not available because versioning functions are not
        // activated for the current EXAM project."
        logger.warn(message);
        // There is one "OK" button, and index 0 makes it the default. open() blocks until the user
        // closes the dialog.
        final MessageDialog dialog = new MessageDialog(RCPTools.getActiveShell(), "Versioning inactive", null, message,
                MessageDialog.INFORMATION, 0, new String[]{"OK"});
        dialog.open();
    }

    /**
     * Returns the product's name, that is required for versioning.
     * @return the name
     */
    public static String getVersioningLicenseName() {
        return KnownProducts.VERSION_PRODUCT.getName();
    }
}
