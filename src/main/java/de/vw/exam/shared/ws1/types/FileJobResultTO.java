package de.vw.exam.shared.ws1.types;

/**
 * The result of a finished server job that produced a file.
 */
public class FileJobResultTO extends JobResultTO {

    @Override
    public FileTO getJobResult() {
        return (FileTO) super.getJobResult();
    }
}
