package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.FileJobResultTO;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.JobTO;

import java.rmi.RemoteException;

/**
 * Follows the jobs that server operations start, by job id.
 */
public interface JobControl {

    /** @return the job's current progress and state */
    JobTO getProgress(int jobId) throws RemoteException, ExamException;

    /** Lets a job that waits for an answer go on. */
    void resume(int jobId) throws RemoteException, ExamException;

    /** Stops a job. */
    void cancel(int jobId) throws RemoteException, ExamException;

    /** @return the result of a finished job */
    JobResultTO getResult(int jobId) throws RemoteException, ExamException;

    /** @return the file that a finished job produced */
    FileJobResultTO getFileResult(int jobId) throws RemoteException, ExamException;
}
