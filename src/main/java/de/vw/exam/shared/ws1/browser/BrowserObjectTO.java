package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.AdminObjectTO;

/**
 * An administrative object as the model configuration browser shows it.
 */
public class BrowserObjectTO extends AdminObjectTO {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
