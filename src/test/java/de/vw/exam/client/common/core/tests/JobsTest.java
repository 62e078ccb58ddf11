/*
 * Exercises two things: the scheduling rules that keep code syncs and test runs apart, and the
 * server progress jobs. The job tests cover questions asked during a job, cancelling through the
 * monitor, failure dialogs, status trees, file results and the creation of version-control
 * objects. Each test instance builds a fresh Fixture, so the jobs run against its in-memory
 * server. A dialog that a job opens is answered with Fixture.press before join is called, because
 * the job blocks until its dialog is answered.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.core.job.CodesyncRule;
import de.vw.exam.client.common.core.job.CreateVCObjectJob;
import de.vw.exam.client.common.core.job.ServerFileProgressJob;
import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.common.core.job.ServerStatusProgressJob;
import de.vw.exam.client.common.core.job.TestrunRule;
import de.vw.exam.client.common.core.refactoring.CopyJob;
import de.vw.exam.client.common.core.refactoring.DeleteJob;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 10: scheduling rules and the server progress jobs. */
class JobsTest {

    private final Fixture f = new Fixture();

    @Test
    void job6CodeSyncsAndTestRunsDoNotRunTogether() throws Exception {
        ISchedulingRule codesync = new CodesyncRule();
        ISchedulingRule testrun = new TestrunRule();
        // The two rules conflict with each other in both directions. Each contains a fresh
        // instance of its own kind but not the other rule, and neither conflicts with the
        // workspace root.
        assertTrue(codesync.isConflicting(testrun) && testrun.isConflicting(codesync));
        assertTrue(codesync.contains(new CodesyncRule()) && !codesync.contains(testrun) && !testrun.contains(codesync));
        ISchedulingRule other = ResourcesPlugin.getWorkspace().getRoot();
        assertFalse(codesync.isConflicting(other) || testrun.isConflicting(other));

        // The sync job spins until the latch is released and holds its rule all that time;
        // Thread.yield lets other threads run meanwhile.
        CountDownLatch release = new CountDownLatch(1);
        Job sync = Job.create("sync", monitor -> {
            while (release.getCount() > 0) {
                Thread.yield();
            }
            return Status.OK_STATUS;
        });
        Job run = Job.create("run", monitor -> Status.OK_STATUS);
        sync.setRule(codesync);
        run.setRule(testrun);
        sync.schedule();
        // run is scheduled only once sync is running, so the conflict is tested against a rule
        // that is already held.
        Fixture.await(() -> sync.getState() == Job.RUNNING);
        run.schedule();
        Thread.sleep(300);
        // After 300 ms the test-run job must still be waiting for the rule.
        assertEquals(Job.WAITING, run.getState());
        release.countDown();
        // Once sync ends the rule is free. join with a 10-second timeout returns true if run
        // finishes in time.
        assertTrue(run.join(10000, null));
    }

    @Test
    void job7QuestionAnsweredYesGoesOnAndNoCancels() throws Exception {
        DeleteJob no = new DeleteJob(DeleteJob.NAME, f.tests);
        no.schedule();
        // Tests still has children, so the delete job asks first. Answering No cancels the job and
        // leaves all three top-level elements in place.
        assertTrue(Fixture.press("No").contains("The element 'Tests' still contains other elements."));
        no.join();
        assertEquals(IStatus.CANCEL, no.getResult().getSeverity());
        assertEquals(List.of("Tests", "Archive", "TestCase"), f.names(null));

        DeleteJob yes = new DeleteJob(DeleteJob.NAME, f.tests);
        yes.schedule();
        // Answering Yes lets the job go on; the dialog title is expected first in the text. Tests
        // and its children are then gone.
        assertTrue(Fixture.press("Yes").startsWith("Please confirm 'Delete Elements'"));
        yes.join();
        assertTrue(yes.getResult().isOK());
        assertEquals(List.of("Archive", "TestCase"), f.names(null));
    }

    @Test
    void job7CancelFromTheMonitorAndFailures() throws Exception {
        boolean[] cancelled = new boolean[1];
        // handleCancel is overridden only to record that it was called.
        CopyJob copy = new CopyJob(CopyJob.NAME, f.archive, List.of(f.login, f.logout)) {
            @Override
            protected void handleCancel() {
                cancelled[0] = true;
            }
        };
        NullProgressMonitor monitor = new NullProgressMonitor();
        // The monitor is cancelled before the runnable starts. Running it directly on the test
        // thread shows that the cancel reaches both the server and handleCancel.
        monitor.setCanceled(true);
        new ServerProgressJobRunnable(copy).run(monitor);
        assertTrue(cancelled[0]);
        assertEquals(List.of("Login"), f.names(f.archive)); // the server stopped after its first task

        PackageTO unknown = Fixture.named(new PackageTO(), "Gone");
        unknown.setId("unknown");
        // An unknown target makes the server call fail. The job shows an error dialog, and its
        // result carries the server's message.
        CopyJob failing = new CopyJob(CopyJob.NAME, unknown, List.of(f.login));
        failing.schedule();
        String dialog = Fixture.press("OK");
        assertTrue(dialog.startsWith("Copy Elements failed") && dialog.contains("Error occurred during 'Copy Elements'"), dialog);
        failing.join();
        assertEquals("Unknown element unknown", failing.getResult().getMessage());

        boolean[] succeeded = new boolean[1];
        // A job without a result still calls handleSuccess once the operation has finished.
        ServerProgressJobWithoutResult withoutResult = new ServerProgressJobWithoutResult("Copy") {
            @Override
            protected int executeOperation() throws RemoteException, ExamException {
                return getServer().refactoring().copyElementsTo(f.archive, List.of(f.logout));
            }

            @Override
            protected IStatus handleSuccess() {
                succeeded[0] = true;
                return null;
            }
        };
        withoutResult.schedule();
        withoutResult.join();
        assertTrue(succeeded[0]);

        // With no server in the repository the copy job does not reach the server; its result
        // message names the job.
        ExamServerRepo.INSTANCE.set(null);
        copy.schedule();
        copy.join();
        assertEquals("A server connection is required for Copy Elements", copy.getResult().getMessage());
    }

    /** Deletes the elements; the server reports a status tree. */
    private class DeleteWithStatus extends ServerStatusProgressJob {
        private final List<ModelElementTO> elements;

        /**
         * List.of copies the varargs into an unmodifiable list and rejects null elements.
         */
        DeleteWithStatus(ModelElementTO... elements) {
            super("Delete");
            this.elements = List.of(elements);
        }

        @Override
        protected int executeOperation() throws RemoteException, ExamException {
            return getServer().refactoring().deleteElements(elements);
        }
    }

    @Test
    void job8ServerStatusTreeBecomesMultiStatus() throws Exception {
        // Deleting two leaf elements yields an INFO multi-status whose plugin id is the model
        // name. It has one child per deleted element, in the order the elements were passed.
        DeleteWithStatus plain = new DeleteWithStatus(f.login, f.logout);
        plain.schedule();
        plain.join();
        IStatus status = plain.getResult();
        assertTrue(status.isMultiStatus());
        assertEquals(IStatus.INFO, status.getSeverity());
        assertEquals("TestModel", status.getPlugin());
        assertEquals(List.of("Deleted 'Login'", "Deleted 'Logout'"),
                List.of(status.getChildren()).stream().map(IStatus::getMessage).collect(Collectors.toList()));

        // Deleting Tests asks first, and the test answers Yes. The second child, for Spec, is a
        // warning, and the overall severity becomes WARNING.
        DeleteWithStatus warning = new DeleteWithStatus(f.tests, f.spec);
        warning.schedule();
        Fixture.press("Yes");
        warning.join();
        assertEquals(IStatus.WARNING, warning.getResult().getSeverity());
        assertEquals(IStatus.WARNING, warning.getResult().getChildren()[1].getSeverity());
    }

    @Test
    void job9FileResultSavedToDisk(@TempDir Path dir) throws Exception {
        Path report = dir.resolve("report.txt");
        ServerFileProgressJob job = new ServerFileProgressJob("Copy with report") {
            @Override
            protected int executeOperation() throws RemoteException, ExamException {
                return getServer().refactoring().copyElementsTo(f.archive, List.of(f.login));
            }

            @Override
            protected boolean hasResult() {
                return true;
            }

            @Override
            protected IStatus handleResult(FileTO result) {
                try {
                    saveToFile(result, report.toString());
                } catch (IOException e) {
                    // handleResult cannot throw the checked IOException, so it is wrapped in an
                    // unchecked one.
                    throw new UncheckedIOException(e);
                }
                return super.handleResult(result);
            }
        };
        job.schedule();
        job.join();
        assertTrue(job.getResult().isOK());
        // The server's report has a heading line "Copy" and then one line per copied element.
        assertEquals("Copy\nCopying 'Login'\n", Files.readString(report));
    }

    @Test
    void job10CreateVCObjectsGivesTheFirstCreatedObject() throws Exception {
        CreateVCObjectTO newObjects = new CreateVCObjectTO();
        // The parent is the server's configuration, and two names ask for two objects of kind
        // CONFIGURATION.
        newObjects.setParentId(f.server.getConfiguration().getId());
        newObjects.setKind(ElementKind.CONFIGURATION);
        newObjects.setNames(List.of("Release 1", "Release 2"));
        CreateVCObjectJob job = new CreateVCObjectJob(newObjects);
        job.schedule();
        job.join();
        // The job result is the first created object, while the server lists both objects under
        // the parent in the order given.
        assertEquals("Release 1", job.getJobResult().getName());
        assertEquals(List.of("Release 1", "Release 2"), f.server.getMCChildren(newObjects.getParentId(), false,
                new ElementKind[] { ElementKind.CONFIGURATION }).stream().map(BrowserObjectTO::getName).collect(Collectors.toList()));
    }
}
