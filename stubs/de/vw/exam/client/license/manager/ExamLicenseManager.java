/*
 * STAND-IN for the EXAM client's licence manager and the licence server behind it (not available).
 * It always refuses: there is no licence, and no key, setting or call opens it.
 */
package de.vw.exam.client.license.manager;

import de.vw.exam.client.utilities.util.log.Log;

/**
 * Answers whether the user holds a licence for a product. This stand-in has no licence server: it
 * refuses every product.
 */
public final class ExamLicenseManager {

    private static final ExamLicenseManager INSTANCE = new ExamLicenseManager();

    private ExamLicenseManager() {
    }

    /**
     * @return the licence manager
     */
    public static ExamLicenseManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param product the product
     * @param showFeedback whether to tell the user about a missing licence (here: in the log)
     * @return false: the licence server refuses
     */
    public boolean hasValidLicense(KnownProducts product, boolean showFeedback) {
        if (showFeedback) {
            Log.logger(this).warn("No valid licence for " + product.getName());
        }
        return false;
    }
}
