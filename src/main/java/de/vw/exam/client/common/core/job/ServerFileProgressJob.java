package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.FileJobResultTO;
import de.vw.exam.shared.ws1.types.FileTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Abstract job for tracking and retrieval of exam server job progress with result of {@link FileTO} only.
 * Subclasses decide what to do with the file; {@link #saveToFile(FileTO, String)} stores it on local disk.
 *
 */
public abstract class ServerFileProgressJob extends ServerProgressJob<FileTO> {

	/**
	 * @param name job name that shall appear in progress monitor
	 */
	public ServerFileProgressJob(String name) {
		super(name);
	}

	/**
	 * Uses the file result call of the job service instead of the generic one.
	 */
	@Override
	protected FileJobResultTO getResult(ExamServer server, int jobId) throws RemoteException, ExamException {
		return server.job().getFileResult(jobId);
	}

	/**
	 * Returns OK, which is never null, so handleSuccess is not reached. Subclasses that need the
	 * file override this and call saveToFile.
	 */
	@Override
	protected IStatus handleResult(FileTO result) {
		return Status.OK_STATUS;
	}

	/**
	 * Save a FileTO content to a local file
	 * 
	 * @param fileTO the fileTO to save
	 * @param filename the filename
	 * @throws IOException if the save operation fails
	 */
	protected void saveToFile(FileTO fileTO, String filename) throws IOException {
		final int bufferSize = 64*1024; //64-KB
		// Try-with-resources closes both streams even when a read or write fails. An existing file
		// at filename is overwritten.
		try (final OutputStream os = new FileOutputStream(new File(filename));
				final InputStream is = fileTO.getFileContent().getInputStream()) {
			final byte[] buffer = new byte [bufferSize];

			int n;
			// Only -1 ends the loop. A read of 0 bytes loops again and writes nothing.
			while ((n = is.read(buffer)) > -1) {
				os.write(buffer, 0, n); // write only the bytes actually read
			}
		}
	}

}
