/*
 * Serves as the bundle's activator: the constructor publishes the instance through getDefault,
 * start creates a DDE server manager and has it generate its servers, and stop shuts them all down
 * before the base class stops.
 */
package de.vw.exam.client.common.core.internal;

import de.vw.exam.client.common.core.links.ExamDDEServerManager;
import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

import org.osgi.framework.BundleContext;

public class CommonCorePlugin extends AbstractBasicUIPlugin {
    
    private static CommonCorePlugin plugin;

    private ExamDDEServerManager ddeServerManager;

	public CommonCorePlugin() {
		plugin = this;
	}
	
	public static CommonCorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Starts one DDE server for each contributed link protocol.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		ddeServerManager = new ExamDDEServerManager();
		ddeServerManager.generateDDEServer();
	}

	/**
	 * Stops the DDE servers.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Shuts the servers down before the base class stops, reversing the order used in start.
		ddeServerManager.shutdownAllDDEServer();
		super.stop(context);
	}

}
