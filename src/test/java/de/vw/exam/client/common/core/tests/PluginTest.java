/*
 * Checks, against the test fixture's server and workbench, four areas of the plug-in: when
 * versioning functions and model configurations are allowed, how a DDE execute command from
 * another program opens a link through a contributed search engine and raises the workbench shell,
 * how stopping and restarting the bundle turns DDE handling off and on, and how property testers
 * read selections. Where a call blocks on a dialog, it runs asynchronously so the test thread can
 * press the dialog's button.
 */
package de.vw.exam.client.common.core.tests;

import static de.vw.exam.client.common.core.vcactivation.VersioningAvailable.NO_INACTIVE;
import static de.vw.exam.client.common.core.vcactivation.VersioningAvailable.NO_LICENSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.code.jdde.ddeml.constants.FlagCallbackResult;
import com.google.code.jdde.server.DdeManager;

import de.vw.exam.client.common.core.commands.BasePropertyTester;
import de.vw.exam.client.common.core.internal.CommonCorePlugin;
import de.vw.exam.client.common.core.links.IExamLinkSearchEngine;
import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** Jobs 16, 19, 20 and 21: versioning, links, property testers and the plug-in itself. */
class PluginTest {

    @Test
    void job16VersioningAvailability() throws Exception {
        Fixture f = new Fixture();
        VersioningFunctionChecker checker = VersioningFunctionChecker.getInstance();
        // This call is made directly, with no dialog answered, while the later call with true runs
        // asynchronously and needs its dialog pressed.
        assertEquals(NO_LICENSE, checker.canUseVersioningFunction(false, "Compare")); // the licence server refuses
        assertTrue(checker.canLoadModelConfig());
        f.server.addModelDomain("Chassis", "1.0");
        // Adding a single model domain to the server is enough to make canLoadModelConfig refuse.
        assertFalse(checker.canLoadModelConfig());

        f.server.setVersioningActive(false);
        // With true the checker shows a dialog that blocks until it is answered, so the call runs
        // asynchronously while the test presses OK and then reads the result.
        CompletableFuture<VersioningAvailable> answer = Fixture.async(() -> checker.canUseVersioningFunction(true, "Compare"));
        // The dialog text starts with a heading, then a blank line, then names the refused
        // function, here 'Compare'.
        assertTrue(Fixture.press("OK").startsWith("Versioning inactive\n\n'Compare' is not available"));
        assertEquals(NO_INACTIVE, answer.join());

        // A second fixture is built, and the following assertions expect the same singleton
        // checker to see this fixture's server.
        Fixture release = new Fixture();
        release.server.getConfiguration().setType(ElementKind.RELEASE_CONFIGURATION);
        // A release configuration refuses model configs, and so does a server that is no longer
        // connected.
        assertFalse(checker.canLoadModelConfig());
        release.server.setConnected(false);
        assertFalse(checker.canLoadModelConfig());
    }

    /** The search engine this test bundle contributes for the protocol "examtest". */
    public static class Engine implements IExamLinkSearchEngine {
        /**
         * Static and thread-safe so the test can read what the engine instance contributed by the
         * bundle recorded; each search only appends the URI, and add on this list returns true.
         */
        static final List<String> SEARCHED = new CopyOnWriteArrayList<>();

        @Override
        public boolean search(String uriString, boolean justOneResult) {
            return SEARCHED.add(uriString);
        }

        @Override
        public void cancel() {
        }
    }

    @Test
    void job19LinksFromOtherProgramsAndJob21ThePlugIn() throws Exception {
        // The shell is minimized on the UI thread first, so the later wait can show that the DDE
        // command restored it.
        Shell shell = Fixture.ui(() -> {
            Fixture.shell().setMinimized(true);
            return Fixture.shell();
        });
        assertEquals(FlagCallbackResult.DDE_FACK, DdeManager.execute("EXAMTEST", "links", "[open(\"examtest:Tests/Login\")]"));
        // Neither answer is checked; the next list assertion shows that neither command reached
        // the engine, the first because of its protocol, the second because its argument is
        // unquoted.
        DdeManager.execute("EXAMTEST", "links", "[open(\"other:Tests/Login\")]");
        DdeManager.execute("EXAMTEST", "links", "[open(examtest:Tests)]");
        assertEquals(List.of("examtest:Tests/Login"), Engine.SEARCHED);
        // The shell is restored asynchronously, so the test polls its minimized state on the UI
        // thread.
        Fixture.await(() -> !Fixture.ui(shell::getMinimized)); // brought to the front
        // An unknown topic is refused at connection, so DdeManager finds no server accepting the
        // conversation and throws.
        assertThrows(IllegalStateException.class, () -> DdeManager.execute("EXAMTEST", "other topic", "[open(\"examtest:x\")]"));

        CommonCorePlugin plugin = CommonCorePlugin.getDefault();
        assertEquals(Bundle.ACTIVE, plugin.getBundle().getState());
        assertEquals("de.vw.exam.client.common.core", plugin.getSymbolicName());
        // Stopping the bundle has to withdraw its DDE service, since the next execute finds no
        // server.
        plugin.getBundle().stop(); // shuts the DDE servers down
        assertThrows(IllegalStateException.class, () -> DdeManager.execute("EXAMTEST", "links", "[open(\"examtest:x\")]"));
        plugin.getBundle().start();
        // Restarting creates a new plug-in instance that offers the service again, as the final
        // execute shows.
        assertNotSame(plugin, CommonCorePlugin.getDefault());
        assertEquals(FlagCallbackResult.DDE_FACK, DdeManager.execute("EXAMTEST", "links", "[open(\"examtest:x\")]"));
    }

    @Test
    void job20SelectionsForPropertyTesters() {
        BasePropertyTester tester = new BasePropertyTester() {
            @Override
            public boolean test(Object receiver, String property, Object[] args, Object expected) {
                // The property chooses the helper: "first" compares against getFirstSelected, any
                // other name against getSelectedEntities; expected must not be null, because
                // equals is called on it.
                return expected.equals("first".equals(property) ? getFirstSelected(receiver) : getSelectedEntities(receiver));
            }
        };
        assertTrue(tester.test(List.of("a", "b"), "first", null, "a"));
        // An empty list has no first element, and a single object that is not a list does not
        // count as a first selection.
        assertFalse(tester.test(List.of(), "first", null, "a"));
        assertFalse(tester.test("a", "first", null, "a"));
        assertTrue(tester.test(List.of("a", "b"), "all", null, List.of("a", "b")));
        // For getSelectedEntities a single object becomes a one-element list.
        assertTrue(tester.test("a", "all", null, List.of("a")));
    }
}
