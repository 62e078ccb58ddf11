package de.vw.exam.shared.ws1.browser;

/**
 * A reference to a shortname in the model browser; it has the id of the shortname it refers to.
 */
public class ShortnameRefBrowserTO extends BrowserElementTO {
}
