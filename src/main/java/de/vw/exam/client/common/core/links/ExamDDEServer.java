/*
 * Runs a DDE server that accepts conversations only for one service and topic pair and treats each
 * execute command as a link to open. `init` must be called after construction: it registers the
 * service and installs both listeners. An execute command's quoted text goes to the search engine
 * of each `examLinks` extension whose protocol prefix it matches, and the active workbench shell
 * is then raised. `shutdown` unregisters the services and then uninitializes the server.
 */
package de.vw.exam.client.common.core.links;

import com.google.code.jdde.ddeml.constants.FlagCallbackResult;
import com.google.code.jdde.event.ConnectConfirmEvent;
import com.google.code.jdde.event.ConnectEvent;
import com.google.code.jdde.event.DisconnectEvent;
import com.google.code.jdde.event.ExecuteEvent;
import com.google.code.jdde.server.DdeServer;
import com.google.code.jdde.server.ServerConversation;
import com.google.code.jdde.server.event.ConnectionAdapter;
import com.google.code.jdde.server.event.ServerDisconnectListener;
import com.google.code.jdde.server.event.TransactionAdapter;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ExamDDEServer extends DdeServer {

	protected String ddeService;
	protected String ddeTopic;

	public ExamDDEServer() {
		super(0);
	}

	public void init(String ddeService, String ddeTopic) {
		this.ddeService = ddeService;
		this.ddeTopic = ddeTopic;
		super.registerService(ddeService);

		setConnectionListener(new ConnectionAdapter() {

			@Override
			public boolean onConnect(ConnectEvent e) {
				// A connection is refused unless both service and topic equal the values given to
				// `init`; those values must be non-null, or this comparison throws.
				if (!ExamDDEServer.this.ddeService.equals(e.getService())
						|| !ExamDDEServer.this.ddeTopic.equals(e.getTopic())) {
					return false;
				}
				return true;
			}

			@Override
			public void onConnectConfirm(ConnectConfirmEvent e) {
				final ServerConversation sConv = (ServerConversation) e
						.getConversation();
				sConv.setDisconnectListener(new ServerDisconnectListener() {

					@Override
					public void onDisconnect(DisconnectEvent.ServerDisconnectEvent e) {
						// When the client ends the conversation, the server side disconnects its
						// end as well.
						sConv.disconnect();
					}
				});
			}
		});

		setTransactionListener(new TransactionAdapter() {

			@Override
			public FlagCallbackResult onExecute(ExecuteEvent e) {
				String link = e.getCommand();
				// strip cmd off the call
				String[] split = link.split("\"");
				// Only commands with text after the closing quote pass: `[open("exam:x")]` splits
				// into `[open(`, `exam:x` and `)]`, length 3, while `open "exam:x"` yields only
				// two parts and skips the search.
				if (split.length >= 3) {
					link = split[1]; // the link is between the
					// quotation marks
					for (IConfigurationElement next : Platform.getExtensionRegistry()
							.getExtensionPoint(
									"de.vw.exam.client.common.core",
									"examLinks")
									.getConfigurationElements()) {
						// The prefix is the protocol plus a colon, so protocol `exam` matches
						// `exam:x`. Each match builds a fresh engine and searches with
						// `justOneResult` true, and a failure is logged before the loop moves to
						// the next extension.
						if (link.startsWith(next.getAttribute("protocol") + ":")) {
							try {
								IExamLinkSearchEngine linkop = (IExamLinkSearchEngine) next.createExecutableExtension("searchEngine");
								linkop.search(link, true);
							} catch (CoreException e1) {
								Log.logger(this).error("Could not invoke link search. " + e1.getMessage(), e1);
							} catch (ClassCastException e1) {
								Log.logger(this).error("Search engine " + next.toString() + " is no instance of IExamLinkSearchEngine. ", e1);
							}
						}
					}
				}

				// Bring the active shell to the front
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

					@Override
					public void run() {

						// This runs later on the display thread, so the DDE callback does not wait
						// for the shell to come up; the shell is raised even when no link matched.
						Shell activeShellTmp = RCPTools.getActiveShell();

						if(activeShellTmp != null) {
							activeShellTmp.setMinimized(false);
							activeShellTmp.forceActive();
						}

					}

				});
				// The command is acknowledged whether or not any search ran or succeeded.
				return FlagCallbackResult.DDE_FACK;
			}

		});
	}

	public void shutdown() {
		super.unregisterAllServices();
		super.uninitialize();
	}

}
