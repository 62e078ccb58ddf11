/*
 * Numeric ids for each check, used as case labels in CheckDescriptionManager and stored in
 * results; switch labels need these compile-time constants, and those mapped there must stay
 * distinct.
 */
package de.vw.exam.client.common.core.internal.constraints.constants;

public interface CheckIds {

	int BASIC_CHECK = 0;
	int UNKNOWN_CHECK = 1;
	
	int INVALID_INPUT = 2;
	int NAME_NOT_EMPTY = 3;
	int ATTACHMENT_TYPE_NOT_EMPTY = 4;
	int PARENT_PACKAGE_NOT_NULL = 5;
	int PARENT_STEREOTYPE_NOT_NULL = 6;
	int DUPLICATE_NAME = 7;
	int PYTHON_CONFORM_NAME = 8;
	int FILE_EXISTS = 9;
	int FILE_SIZE_LIMIT = 10;
	int FILE_HAS_TYPE = 11;
	int DSL_EXPRESSION_NOT_EMPTY = 12;
	int PARENT_ELEMENT_NOT_NULL = 13;
	int NAME_MUST_START_WITH_UPPERCASE = 14;
	int VALUE_IS_NUMBER = 15;
	
}
