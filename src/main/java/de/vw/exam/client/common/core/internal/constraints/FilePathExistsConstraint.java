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
		String path = this.filePath;
		if(path == null || path.trim().isEmpty()) {
			return ResultKind.NOTFULFILLING;
		}
		File file = new File(path);
		boolean success = file.exists() && file.isFile();
		return doReturn(success);
	}

}
