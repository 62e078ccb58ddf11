/*
 * Passes only when the path names an existing regular file; a directory fails.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;

import java.io.File;

public class FilePathExistsConstraint extends ExamConstraint<String> {

	private final String filePath;

	public FilePathExistsConstraint(String filePath) {
		super(CheckIds.FILE_EXISTS, filePath);
		this.filePath = filePath;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		// A null or blank path counts as a plain failure, not INVALID_INPUT, so it yields a normal
		// result rather than an internal error.
		if(filePath == null || filePath.trim().isEmpty()) {
			return ResultKind.NOTFULFILLING;
		}
		File file = new File(filePath);
		boolean success = file.exists() && file.isFile();
		return doReturn(success);
	}

}
