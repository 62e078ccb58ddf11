/*
 * Runs this bundle's JUnit tests inside a live workbench. start opens the workbench, and
 * postStartup starts a thread that finds the bundle's *Test classes, runs them with the Jupiter
 * engine and then closes the workbench. Once the workbench is closed, start disposes the display
 * and turns the collected summary into printed output and an exit code.
 */
package de.vw.exam.client.common.core.tests;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The test application: starts the workbench, runs every *Test class of this bundle off the UI
 * thread, prints "N passed, N failed" last, closes the workbench and exits non-zero on a failure.
 */
public class TestApplication implements IApplication {

    /**
     * Written by the tests thread and read by start after the workbench has closed; it stays null
     * if the run ends before a summary is returned.
     */
    private TestExecutionSummary summary;

    /** The workbench's initial perspective: empty. */
    public static class EmptyPerspective implements IPerspectiveFactory {
        /**
         * Leaves the layout without views or editors.
         */
        @Override
        public void createInitialLayout(IPageLayout layout) {
        }
    }

    /**
     * Blocks in createAndRunWorkbench until the workbench closes, which the tests thread triggers.
     */
    @Override
    public Object start(IApplicationContext context) throws Exception {
        Display display = PlatformUI.createDisplay();
        PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override
            public String getInitialWindowPerspectiveId() {
                return "de.vw.exam.client.common.core.tests.perspective";
            }

            @Override
            public boolean preShutdown() {
                try {
                    // Saves the workspace before shutdown; a failure is rethrown unchecked, as
                    // preShutdown cannot throw CoreException.
                    ResourcesPlugin.getWorkspace().save(true, null);
                } catch (CoreException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }

            @Override
            public void postStartup() {
                // Tests run off the UI thread so the event loop keeps serving the work they post
                // to it; the finally block closes the workbench through asyncExec even when the
                // run throws, so start can return.
                Thread runner = new Thread(() -> {
                    try {
                        summary = runTests();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        display.asyncExec(() -> PlatformUI.getWorkbench().close());
                    }
                }, "tests");
                runner.start();
            }
        });
        display.dispose();
        // No summary means the run did not finish; this is reported as one failure with exit code
        // 1.
        if (summary == null) {
            System.out.println("0 passed, 1 failed");
            return 1;
        }
        // Each failure is printed with at most 30 stack trace lines, so the counts line comes
        // last.
        summary.printFailuresTo(new PrintWriter(System.out), 30);
        System.out.println(summary.getTestsSucceededCount() + " passed, " + summary.getTotalFailureCount() + " failed");
        // EXIT_OK stands for 0, so a run with no failures exits with 0 and any failure gives 1.
        return summary.getTotalFailureCount() == 0 ? EXIT_OK : Integer.valueOf(1);
    }

    private TestExecutionSummary runTests() throws ClassNotFoundException {
        Bundle bundle = FrameworkUtil.getBundle(getClass());
        // Each test gets a default timeout of 60 seconds and runs in a separate thread, so a
        // hanging test is abandoned at the timeout instead of blocking the run.
        LauncherDiscoveryRequestBuilder request = LauncherDiscoveryRequestBuilder.request()
                .configurationParameter("junit.jupiter.execution.timeout.default", "60 s")
                .configurationParameter("junit.jupiter.execution.timeout.thread.mode.default", "SEPARATE_THREAD");
        // Searches the bundle recursively for class files whose names end in Test; findEntries
        // returns null when nothing matches, which the loop condition handles. Nested classes such
        // as PluginTest$Engine do not match.
        for (Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true); entries != null && entries.hasMoreElements();) {
            // Turns an entry path into a class name, for example /a/b/FooTest.class into
            // a.b.FooTest.
            String name = entries.nextElement().getPath().replaceAll("^/|\\.class$", "").replace('/', '.');
            request.selectors(DiscoverySelectors.selectClass(bundle.loadClass(name)));
        }
        LauncherDiscoveryRequest discovery = request.build();
        SummaryGeneratingListener listener = new SummaryGeneratingListener();
        // The context class loader is set to this bundle's loader, so JUnit lookups through it can
        // see the bundle's classes.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        // All automatic registration is off, so the launcher uses only the Jupiter engine given
        // here and the two listeners passed to execute.
        LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
                .enableLauncherSessionListenerAutoRegistration(false).enableLauncherDiscoveryListenerAutoRegistration(false)
                .enablePostDiscoveryFilterAutoRegistration(false).enableTestExecutionListenerAutoRegistration(false)
                .addTestEngines(new JupiterTestEngine()).build()).execute(discovery, listener, new TestExecutionListener() {
                    @Override
                    public void executionStarted(TestIdentifier test) {
                        // Only actual tests are printed, not the classes that contain them.
                        if (test.isTest()) {
                            System.out.println("test " + test.getDisplayName());
                        }
                    }
                });
        return listener.getSummary();
    }

    @Override
    public void stop() {
    }
}
