package de.vw.exam.shared.ws1.base;

/**
 * An attachment: a model element that holds a file of the given type (extension without dot, e.g. "rtf").
 */
public class AttachedFileTO extends ModelElementTO {

    private String fileType;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
