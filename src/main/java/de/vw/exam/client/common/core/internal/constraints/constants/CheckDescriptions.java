/*
 * Holds the failure texts that CheckDescriptionManager returns for each check id.
 */
package de.vw.exam.client.common.core.internal.constraints.constants;

public interface CheckDescriptions {
	/**
	 * Formatted by findDescription with the check id as {0}.
	 */
	String UNKNOWN_CHECK   = "Internal Error: Unknown check #{0} not fulfilled.";

	String INVALID_INPUT = "An invalid InputModel(e.g. a null object) will create an \"involved\"-ResultModel."; 

	String NAME_NOT_EMPTY = "Please enter a name.";
	
	String ATTACHMENT_TYPE_NOT_EMPTY = "Please select a type for the attachment.";
	
	String DSL_EXPRESSION_NOT_EMPTY = "Please enter a DSL Expression.";
	
	String PARENT_PACKAGE_NOT_NULL = "Please select a parent package.";

	String PARENT_STEREOTYPE_NOT_NULL = "Please select a stereotype.";

	String DUPLICATE_NAME = "The already exists.";
	
	String PYTHON_CONFORM_NAME = "The entered name is not Python conform.";
	
	String FILE_EXISTS = "Please select a file.";
	
	/**
	 * The {0} here and in FILE_HAS_TYPE is a MessageFormat placeholder; findDescription does not
	 * fill it.
	 */
	String FILE_SIZE_LIMIT = "The file exceeds the size limit ({0} MB).";
	
	String FILE_HAS_TYPE = "The file type is not as expected ({0}).";

	String PARENT_NOT_NULL = "Please select a parent element.";

	String NAME_MUST_START_WITH_UPPERCASE = "Groovy class names have to start with an uppercase letter.";
	
	/**
	 * In MessageFormat syntax the doubled quotes render as single quotes, so formatting with "x"
	 * gives "Value 'x' is not a number.".
	 */
	String VALUE_IS_NUMBER = "Value ''{0}'' is not a number.";
}
