/*
 * Exercises uploading a file into an attachment and downloading an attachment to disk or into a
 * workspace file, driving the real dialogs through Fixture. Each test starts the AttachmentTools
 * call on the UI thread with Fixture.async, because the call opens a file dialog and would block.
 * The test thread then answers that dialog and reads the result back from the in-memory server.
 * Each outcome is checked by comparing bytes with what the server holds for the Spec attachment.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.shared.ws1.base.AttachedFileTO;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 13: attachment upload and download. */
class AttachmentToolsTest {

    /**
     * JUnit Jupiter creates a test instance per method by default, so each test gets its own
     * Fixture with the same model and the same Spec content.
     */
    private final Fixture f = new Fixture();

    /**
     * Reads the Spec attachment's current content back from the server; every upload and download
     * is compared against it.
     */
    private byte[] serverFile() throws Exception {
        return f.server.downloadAttachment(f.spec.getId()).readAllBytes();
    }

    /**
     * Starts the upload without waiting, because it blocks in the file dialog. chooseFile then
     * picks the file in open mode (false), so no file name is typed in.
     */
    private void upload(File file) throws Exception {
        Fixture.async(() -> AttachmentTools.uploadFileToAttachment(f.spec, Fixture.shell()));
        Fixture.chooseFile(file, false);
    }

    @Test
    void job12UploadWithRightsAndSizeChecks(@TempDir Path dir) throws Exception {
        byte[] content = "{\\rtf1 new}".getBytes(StandardCharsets.US_ASCII);
        upload(Files.write(dir.resolve("new.rtf"), content).toFile());
        // The upload ends asynchronously. Waiting for the change that the Fixture listener records
        // makes sure the server content is replaced before the bytes are compared.
        Fixture.await(() -> f.changes.contains("MODIFIED Spec"));
        assertArrayEquals(content, serverFile());

        File big = dir.resolve("big.rtf").toFile();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // One byte beyond the limit: with the 20 MB named in the expected message this is 20 *
            // 1024 * 1024 + 1 = 20971521 bytes. setLength sizes the file without writing content.
            file.setLength(AttachmentTools.UPLOAD_SIZE_LIMIT_IN_MB * 1024 * 1024 + 1);
        }
        upload(big);
        assertTrue(Fixture.press("OK").contains("The file exceeds the size limit (20 MB)."));

        // With the parent package read-only the next upload must be refused, and the comparison
        // after the dialog shows the earlier content is still on the server.
        f.server.setWritable(f.tests, false);
        upload(Files.write(dir.resolve("other.rtf"), new byte[] { 1 }).toFile());
        assertTrue(Fixture.press("OK").contains("Insufficient rights to modify attachment contents"));
        assertArrayEquals(content, serverFile());
    }

    @Test
    void job13DownloadToFileAndWorkspace(@TempDir Path dir) throws Exception {
        File target = dir.resolve("spec.rtf").toFile();
        // downloadAttachmentAsFile returns nothing, so the lambda returns null to fit Callable.
        Fixture.async(() -> {
            AttachmentTools.downloadAttachmentAsFile(f.spec, Fixture.shell());
            return null;
        });
        // Chooses "spec" without an extension in save mode, and the test then waits for spec.rtf
        // to appear.
        Fixture.chooseFile(dir.resolve("spec").toFile(), true); // the file type is appended
        Fixture.await(() -> target.length() > 0);
        assertArrayEquals(serverFile(), Files.readAllBytes(target.toPath()));

        // Setting the server content to a single byte lets the wait below tell the overwritten
        // file (length 1) apart from the earlier download.
        f.server.setFile(f.spec, new byte[] { 7 });
        Fixture.async(() -> {
            AttachmentTools.downloadAttachmentAsFile(f.spec, Fixture.shell());
            return null;
        });
        Fixture.chooseFile(target, true);
        assertTrue(Fixture.press("Yes").contains("already exists. Do you want to replace the existing file?"));
        Fixture.await(() -> target.length() == 1);

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Attachments");
        project.create(null);
        project.open(null);
        IFile file = project.getFile("spec.rtf");
        // Both saves into the same workspace file must succeed: the first creates the file and the
        // second overwrites it.
        assertTrue(AttachmentTools.saveAttachment(f.spec, file).isOK());
        assertTrue(AttachmentTools.saveAttachment(f.spec, file).isOK()); // replaces the contents
        assertArrayEquals(new byte[] { 7 }, file.getContents().readAllBytes());

        // The server does not know the id of this attachment, so the download fails. The failure
        // comes back as an ERROR status with a fixed message instead of an exception.
        AttachedFileTO unknown = Fixture.named(new AttachedFileTO(), "Unknown");
        unknown.setId("unknown");
        IStatus failed = AttachmentTools.saveAttachment(unknown, dir.resolve("x").toFile(), new NullProgressMonitor());
        assertEquals(IStatus.ERROR, failed.getSeverity());
        assertEquals("Download File Error", failed.getMessage());

        assertTrue(AttachmentTools.isAttachmentOfTypeRTF(f.spec));
        unknown.setFileType("txt");
        // Both an attachment with file type txt and a null attachment must report false.
        assertFalse(AttachmentTools.isAttachmentOfTypeRTF(unknown) || AttachmentTools.isAttachmentOfTypeRTF(null));
    }
}
