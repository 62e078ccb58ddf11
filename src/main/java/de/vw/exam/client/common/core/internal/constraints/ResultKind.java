/*
 * Outcome of a match: passed, failed, or input that could not be checked.
 */
package de.vw.exam.client.common.core.internal.constraints;

public enum ResultKind {
	
	FULFILLING,
	NOTFULFILLING,
	INVALID_INPUT;

}
