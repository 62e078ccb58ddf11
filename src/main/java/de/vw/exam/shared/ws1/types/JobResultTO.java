package de.vw.exam.shared.ws1.types;

/**
 * The result of a finished server job.
 */
public class JobResultTO {

    private Object jobResult;

    public Object getJobResult() {
        return jobResult;
    }

    public void setJobResult(Object jobResult) {
        this.jobResult = jobResult;
    }
}
