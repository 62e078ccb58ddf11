package de.vw.exam.client.common.core.links;

/**
 * Indicates that a link has been invoked via a URI which does
 * not resolve to a valid link target.
 * 
 */
public class InvalidLinkTargetException extends Exception {

	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -2330352076210921814L;

	public InvalidLinkTargetException(String message) {
		super(message);
	}

	public InvalidLinkTargetException(String message, Throwable cause) {
		super(message, cause);
	}
}
