/*
 * Passes when an existing file's length is at most the limit given in megabytes; the limit is the
 * argument stored in the result.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;

import java.io.File;

public class FileSizeLimitConstraint extends ExamConstraint<String> {

	private final String filePath;
	private final Long maxSizeLimitInMB;

	public FileSizeLimitConstraint(String filePath, Long maxSizeLimitInMB) {
		super(CheckIds.FILE_SIZE_LIMIT, maxSizeLimitInMB);
		this.filePath = filePath;
		this.maxSizeLimitInMB = maxSizeLimitInMB;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		if(filePath == null || filePath.trim().isEmpty() || maxSizeLimitInMB == null) {
			return ResultKind.INVALID_INPUT;
		}
		File file = new File(filePath);
		// A path that does not name a regular file also gives INVALID_INPUT.
		if(!file.exists() || !file.isFile()) {
			return ResultKind.INVALID_INPUT;
		}
		long fileSize = file.length();
		// Converts megabytes to bytes: a limit of 5 allows up to 5,242,880 bytes.
		boolean success = fileSize <= (maxSizeLimitInMB * 1024L * 1024L);
		return doReturn(success);
	}

}
