/*
 * Passes when an existing file's extension, as FileTools reports it, equals the expected type
 * exactly; the expected type is the argument stored in the result.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;
import de.vw.exam.client.utilities.util.file.FileTools;

import java.io.File;

public class FileTypeConstraint extends ExamConstraint<String> {

	private final String filePath;
	private final String expectedType;

	public FileTypeConstraint(String filePath, String expectedType) {
		super(CheckIds.FILE_HAS_TYPE, expectedType);
		this.filePath = filePath;
		this.expectedType = expectedType;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		if(filePath == null || filePath.trim().isEmpty() || expectedType == null) {
			return ResultKind.INVALID_INPUT;
		}
		File file = new File(filePath);
		// A missing file or a directory is invalid input here, unlike in FilePathExistsConstraint,
		// where it is a normal failure.
		if(!file.exists() || !file.isFile()) {
			return ResultKind.INVALID_INPUT;
		}
		String extension = FileTools.getFileExtension(filePath);
		boolean success = extension.equals(expectedType);
		return doReturn(success);
	}

}
