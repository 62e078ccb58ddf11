package de.vw.exam.shared.ws1.browser;

/**
 * A shortname in the model browser.
 */
public class ShortnameBrowserTO extends BrowserElementTO {
}
