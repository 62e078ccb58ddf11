/*
 * Maps check ids to user-facing failure texts through a switch in get; findDescription falls back
 * to a formatted unknown-check message when get has no entry.
 */
package de.vw.exam.client.common.core.internal.constraints.constants;

import java.text.MessageFormat;

public class CheckDescriptionManager {
	
	private CheckDescriptionManager() {
	}
	
	
	private static String get(int checkId) {
		switch (checkId) {
		
		case CheckIds.INVALID_INPUT:
			return CheckDescriptions.INVALID_INPUT;
			
		case CheckIds.NAME_NOT_EMPTY:
			return CheckDescriptions.NAME_NOT_EMPTY;
			
		case CheckIds.ATTACHMENT_TYPE_NOT_EMPTY:
			return CheckDescriptions.ATTACHMENT_TYPE_NOT_EMPTY;
			
		case CheckIds.PARENT_PACKAGE_NOT_NULL:
			return CheckDescriptions.PARENT_PACKAGE_NOT_NULL;

		case CheckIds.PARENT_STEREOTYPE_NOT_NULL:
			return CheckDescriptions.PARENT_STEREOTYPE_NOT_NULL;

		case CheckIds.DUPLICATE_NAME:
			return CheckDescriptions.DUPLICATE_NAME;

		case CheckIds.NAME_MUST_START_WITH_UPPERCASE:
			return CheckDescriptions.NAME_MUST_START_WITH_UPPERCASE;

		case CheckIds.PYTHON_CONFORM_NAME:
			return CheckDescriptions.PYTHON_CONFORM_NAME;

		case CheckIds.FILE_EXISTS:
			return CheckDescriptions.FILE_EXISTS;
			
		case CheckIds.FILE_SIZE_LIMIT:
			return CheckDescriptions.FILE_SIZE_LIMIT;
			
		case CheckIds.FILE_HAS_TYPE:
			return CheckDescriptions.FILE_HAS_TYPE;

		case CheckIds.DSL_EXPRESSION_NOT_EMPTY:
			return CheckDescriptions.DSL_EXPRESSION_NOT_EMPTY;

		// The id and text constant differ in name here: PARENT_ELEMENT_NOT_NULL maps to
		// PARENT_NOT_NULL.
		case CheckIds.PARENT_ELEMENT_NOT_NULL:
			return CheckDescriptions.PARENT_NOT_NULL;

		case CheckIds.VALUE_IS_NUMBER:
			return CheckDescriptions.VALUE_IS_NUMBER;

		// BASIC_CHECK, UNKNOWN_CHECK and any id outside CheckIds land here.
		default:
			return null;
		}
	}
	
	/**
	 * Returning a description why a given constraint failed.
	 */
	public static String findDescription(int checkId) {
		String ret = get(checkId);
		if(ret != null) {
			return ret;
		}
		// Example: id 42 gives "Internal Error: Unknown check #42 not fulfilled."; mapped texts
		// are returned as they are, with any {0} placeholder unfilled.
		return MessageFormat.format(CheckDescriptions.UNKNOWN_CHECK, checkId);
	}
	
}
