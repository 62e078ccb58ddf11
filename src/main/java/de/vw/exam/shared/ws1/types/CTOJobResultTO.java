package de.vw.exam.shared.ws1.types;

import java.util.List;

/**
 * The result of a finished server job that created or changed several objects.
 */
public class CTOJobResultTO extends JobResultTO {

    private List<?> jobResults;

    public List<?> getJobResults() {
        return jobResults;
    }

    public void setJobResults(List<?> jobResults) {
        this.jobResults = jobResults;
    }
}
