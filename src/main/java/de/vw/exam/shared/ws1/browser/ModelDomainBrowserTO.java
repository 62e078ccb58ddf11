package de.vw.exam.shared.ws1.browser;

/**
 * A model domain of a configuration, with the baseline it is based on.
 */
public class ModelDomainBrowserTO extends BrowserObjectTO {

    private String baseline;

    public String getBaseline() {
        return baseline;
    }

    public void setBaseline(String baseline) {
        this.baseline = baseline;
    }
}
