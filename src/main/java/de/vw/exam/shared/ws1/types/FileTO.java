package de.vw.exam.shared.ws1.types;

import javax.activation.DataHandler;

/**
 * A file sent by the server; its content comes as a web-service data handler.
 */
public class FileTO {

    /**
     * Null until set; the getter returns the handler that was set.
     */
    private DataHandler fileContent;

    public DataHandler getFileContent() {
        return fileContent;
    }

    public void setFileContent(DataHandler fileContent) {
        this.fileContent = fileContent;
    }
}
