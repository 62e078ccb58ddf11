/*
 * Creates and keeps one DDE server per `examLinks` extension, taking service and topic from each
 * extension's first child element, so all of them can later be shut down together.
 */
package de.vw.exam.client.common.core.links;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExamDDEServerManager {

	private ExamDDEServer[] server;

	public void generateDDEServer() {
		int i = 0;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("de.vw.exam.client.common.core", "examLinks");
		IConfigurationElement[] linkHandlers = point.getConfigurationElements();
		server = new ExamDDEServer[linkHandlers.length];
		for (IConfigurationElement linkHandler : linkHandlers) {
			// Assumes every extension has at least one child; otherwise this index throws.
			IConfigurationElement dde = linkHandler.getChildren()[0];
			server[i] = new ExamDDEServer();
			server[i].init(dde.getAttribute("service"), dde.getAttribute("topic"));
			i++;
		}
	}

	public void shutdownAllDDEServer() {
		// `generateDDEServer` must run first, because `server` stays null until then.
		for (ExamDDEServer serv : server) {
			serv.shutdown();
		}
	}

}
