/*
 * Runs copy, move and delete jobs on the fixture's tree and checks the resulting children, element
 * ids and the change events collected in f.changes, in order. The event list and the full-refresh
 * flag accumulate, so both are cleared before the steps that check them.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.core.refactoring.CopyJob;
import de.vw.exam.client.common.core.refactoring.DeleteJob;
import de.vw.exam.client.common.core.refactoring.MoveJob;
import de.vw.exam.client.common.core.refactoring.ProblemsNeedFullRefreshTracker;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

/** Job 11: copy, move and delete change the server's tree and tell ElementChangedNotifier. */
class RefactoringTest {

    /**
     * Schedules the job, waits for it to end and fails with the status text as message unless it
     * ended OK.
     */
    private static void run(Job job) throws InterruptedException {
        job.schedule();
        job.join();
        assertTrue(job.getResult().isOK(), job.getResult().toString());
    }

    @Test
    void job11CopyMoveDelete() throws Exception {
        Fixture f = new Fixture();
        run(new CopyJob(CopyJob.NAME, f.archive, List.of(f.login)));
        // Copying records a single content change on the target and leaves the source folder's
        // children as they were; the copy gets a new id.
        assertEquals(List.of("CONTENTS_MODIFIED Archive"), f.changes);
        String copyId = f.server.getChildren(f.archive, ElementKindUtil.ELEMENT_ALL).get(0).getId();
        assertNotEquals(f.login.getId(), copyId);
        assertEquals(List.of("Login", "Logout", "Spec"), f.names(f.tests));

        f.changes.clear();
        // Read once to clear any flag left from earlier work, so the later true is caused by this
        // move alone.
        ProblemsNeedFullRefreshTracker.needsFullRefreshReset();
        run(new MoveJob(MoveJob.NAME, f.archive, List.of(f.logout), true));
        // A move reports the source folder before the target; reading the tracker resets it, so a
        // second read gives false.
        assertEquals(List.of("CONTENTS_MODIFIED Tests", "CONTENTS_MODIFIED Archive"), f.changes);
        assertEquals(f.logout.getId(), f.server.getChildren(f.archive, ElementKindUtil.ELEMENT_ALL).get(1).getId());
        assertTrue(ProblemsNeedFullRefreshTracker.needsFullRefreshReset());
        assertFalse(ProblemsNeedFullRefreshTracker.needsFullRefreshReset());

        run(new MoveJob(MoveJob.NAME, f.tests, List.of(f.logout)));
        // Without the true argument, the element placed in Tests carries a different id than
        // Logout had.
        assertNotEquals(f.logout.getId(), f.server.getChildren(f.tests, ElementKindUtil.ELEMENT_ALL).get(2).getId());

        f.changes.clear();
        run(new DeleteJob(DeleteJob.NAME, f.spec));
        // Deleting reports the element itself first, then its parent folder.
        assertEquals(List.of("DELETED Spec", "CONTENTS_MODIFIED Tests"), f.changes);
        assertEquals(List.of("Login", "Logout"), f.names(f.tests));
    }
}
