package de.vw.exam.client.common.core.links;

/**
 * Indicates that a link has been invoked while the client is not connected to what the link points to.
 *
 */
public class NotConnectedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotConnectedException(String message) {
		super(message);
	}

	public NotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
