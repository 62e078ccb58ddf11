package de.vw.exam.client.common.core.links;

/**
 * Indicates that a link has been invoked pointing to a model located on a server the client is currently not connected to.
 *
 */
public class ServerNotConnectedException extends NotConnectedException {

	private static final long serialVersionUID = 7653414420425503093L;

	/**
	 * No constructor sets these fields. They stay null unless a setter is called, so callers must
	 * handle null.
	 */
	private String server=null;
	private String modelName=null;

	public ServerNotConnectedException(String message) {
		super(message);
	}

	public ServerNotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getServer() {
		return server;
	}

    public void setServer(String server) {
		this.server = server;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
