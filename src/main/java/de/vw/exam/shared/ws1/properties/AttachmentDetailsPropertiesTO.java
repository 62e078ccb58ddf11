package de.vw.exam.shared.ws1.properties;

/**
 * The details of an attachment: the size of its file in bytes.
 */
public class AttachmentDetailsPropertiesTO extends DetailsPropertiesTO {

    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
