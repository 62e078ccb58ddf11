package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A model element as the model browser shows it, with the user's right to change it.
 */
public class BrowserElementTO extends ModelElementTO {

    private boolean writable;

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }
}
