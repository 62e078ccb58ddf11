/*
 * Builds a small in-memory model and installs it as the client's current server in
 * `ExamServerRepo.INSTANCE`. The model has two root packages; "Tests" holds two elements and an
 * RTF attachment, and the server has two model domains and versioning switched on. It then runs
 * the workbench until it closes. Once the workbench has started, a background thread calls
 * `runJobs`, which reads the model back through that shared server, runs the name checks, a copy
 * job, a DDE link call and the versioning checks, and prints one line for each result. The
 * `exam.example.close` system property decides whether that thread closes the workbench
 * afterwards.
 */
package de.vw.exam.client.common.core.example;

import com.google.code.jdde.server.DdeManager;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.core.refactoring.CopyJob;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.inmemory.InMemoryExamServer;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.types.NameTO;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * The client's part of starting the plug-in: starts the workbench, connects the in-memory EXAM server
 * (stubs/) with a small sample model and runs a few of the plug-in's jobs on it, printing a line for
 * each result. With -Dexam.example.close=true the workbench closes itself when done.
 */
public class ExampleApplication implements IApplication {

    /** The workbench's initial perspective: empty. */
    public static class EmptyPerspective implements IPerspectiveFactory {
        @Override
        public void createInitialLayout(IPageLayout layout) {
        }
    }

    /**
     * Sets the name and returns the same object, so it can go straight into `server.add`; the type
     * parameter keeps the subtype, such as `PackageTO`, for the caller.
     */
    private static <T extends ModelElementTO> T element(T element, String name) {
        element.setName(new NameTO(name));
        return element;
    }

    @Override
    public Object start(IApplicationContext context) throws Exception {
        InMemoryExamServer server = new InMemoryExamServer("SampleModel");
        // A null parent makes the package a root element; the objects returned here are kept and
        // later passed to `runJobs` as parents and copy sources.
        PackageTO tests = server.add(null, element(new PackageTO(), "Tests"));
        ModelElementTO login = server.add(tests, element(new ModelElementTO(), "Login"));
        server.add(tests, element(new ModelElementTO(), "Log out"));
        AttachedFileTO spec = server.add(tests, element(new AttachedFileTO(), "Specification"));
        spec.setFileType("rtf");
        server.setFile(spec, "{\\rtf1 Login and log out}".getBytes(StandardCharsets.US_ASCII));
        PackageTO archive = server.add(null, element(new PackageTO(), "Archive"));
        server.addModelDomain("Powertrain", "Latest [Main]");
        server.addModelDomain("Chassis", "Latest [Main]");
        server.setVersioningActive(true);
        // Must come before `runJobs`, because `srv()` throws `RemoteException` while no server is
        // set.
        ExamServerRepo.INSTANCE.set(server);

        // `createAndRunWorkbench` blocks until the workbench closes, so the display is disposed
        // only after that.
        Display display = PlatformUI.createDisplay();
        int result = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override
            public String getInitialWindowPerspectiveId() {
                // The returned id must name a perspective registered with the workbench, or the
                // first window cannot open.
                return "de.vw.exam.client.common.core.example.perspective";
            }

            @Override
            public void postStartup() {
                // A separate thread lets `postStartup` return to the UI event loop while `runJobs`
                // waits on the copy job and the DDE call.
                new Thread(() -> {
                    try {
                        runJobs(tests, login, archive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked even after a failure, so a failed run still closes the workbench
                    // when the property is true.
                    if (Boolean.getBoolean("exam.example.close")) {
                        // Closing the workbench has to happen on the UI thread, hence `asyncExec`
                        // from this background thread.
                        display.asyncExec(() -> PlatformUI.getWorkbench().close());
                    }
                }, "example").start();
            }
        });
        display.dispose();
        // A non-OK workbench code is passed through as an `Integer`, and `Launch` exits the JVM
        // with it.
        return result == PlatformUI.RETURN_OK ? EXIT_OK : Integer.valueOf(result);
    }

    private static void runJobs(PackageTO tests, ModelElementTO login, PackageTO archive) throws Exception {
        // Reads the children back from the server rather than using the local objects, so the
        // checks see what the server stored.
        List<String> names = ExamServerRepo.INSTANCE.srv().modeler().getChildren(tests, ElementKindUtil.ELEMENT_ALL)
                .stream().map(e -> e.getName().getDisplayText()).collect(Collectors.toList());
        System.out.println("name check: " + names.stream()
                .map(n -> n + (ClientChecker.checkPythonConformName(n).isConsistent() ? " ok" : " not Python conform"))
                .collect(Collectors.joining(", ")));

        String newName = login.getName().getDisplayText();
        System.out.println("duplicate name check of '" + newName + "' in Tests: "
                + (ClientChecker.checkDuplicateName(tests, new NameTO(newName), true).isConsistent() ? "free" : "in use"));

        // `join` blocks this thread until the job is done, so `getResult()` is set when the next
        // line prints it.
        CopyJob copy = new CopyJob(CopyJob.NAME, archive, List.of(login));
        copy.schedule();
        copy.join();
        System.out.println("copy job: " + copy.getResult().getMessage() + ", Archive holds " + ExamServerRepo.INSTANCE.srv()
                .modeler().getChildren(archive, ElementKindUtil.ELEMENT_ALL).stream()
                .map(e -> e.getName().getDisplayText()).collect(Collectors.toList()));

        // Takes the last name read back, so `names` must not be empty.
        String link = "exam:Tests/" + names.get(names.size() - 1);
        Object answer = DdeManager.execute("EXAM", "link", "[open(\"" + link + "\")]");
        // The static field is read right after the DDE call returns; a null value is printed as
        // "nothing".
        ModelElementTO found = ExampleLinkSearchEngine.lastFound;
        System.out.println("link " + link + " sent through DDE: " + answer + ", found "
                + (found == null ? "nothing" : found.getName().getDisplayText() + " " + found.getId()));

        System.out.println("versioning: " + VersioningFunctionChecker.getInstance().canUseVersioningFunction(false, "Compare")
                + ", model config loadable: " + VersioningFunctionChecker.getInstance().canLoadModelConfig());
    }

    /**
     * Nothing to release here; the display is already disposed at the end of `start`.
     */
    @Override
    public void stop() {
    }
}
