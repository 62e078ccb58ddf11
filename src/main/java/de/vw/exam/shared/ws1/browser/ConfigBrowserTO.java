package de.vw.exam.shared.ws1.browser;

/**
 * A configuration object (e.g. a configuration or baseline) in the model configuration browser.
 */
public class ConfigBrowserTO extends BrowserObjectTO {
}
