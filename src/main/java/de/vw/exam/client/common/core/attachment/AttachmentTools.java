/*
 * Moves attachment contents between local files and the server connection held in ExamServerRepo,
 * asking the user through SWT dialogs which file to read or write. Uploads go through
 * uploadFileToAttachment, which checks write rights on the attachment's parent and the size limit
 * before scheduling an UploadAttachmentJob. Downloads go from downloadAttachmentAsFile to
 * saveAttachmentInJob, whose background job calls saveAttachment to copy the server stream into a
 * file while reporting progress. Failures inside the jobs become error statuses instead of thrown
 * exceptions, and the download path also logs them.
 */
package de.vw.exam.client.common.core.attachment;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.common.core.internal.CommonCorePlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.properties.AttachmentDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods for working with Attachments.
 */
public class AttachmentTools {

    /**
     * Limit in megabytes passed to ClientChecker.checkFileLimit before an upload is scheduled.
     */
    public static final Long                 UPLOAD_SIZE_LIMIT_IN_MB     = 20L;
    /**
     * MessageFormat pattern whose {0} receives the target file's absolute path; it names both the
     * download job and its progress task.
     */
    protected static final String            DOWNLOADING_TO              = "Downloading to {0}"; //$NON-NLS-1$
    /**
     * MessageFormat pattern whose {0} receives the chosen path when that file already exists.
     */
    protected static final String            REPLACE_EXISTING_FILE_QUESTION =
            "The file \"{0}\"\r\n" + //$NON-NLS-1$
                    "already exists. Do you want to replace the existing file?"; //$NON-NLS-1$
    protected static final String            DOWNLOAD_FILE_ERROR         = "Download File Error"; //$NON-NLS-1$
    protected static final String            UPLOADING                   = "Uploading"; //$NON-NLS-1$

    /**
     * Resolved once at class load; PLUGIN_NAME is the plugin id given to every status built in
     * this class.
     */
    protected static final CommonCorePlugin  PLUGIN                      = CommonCorePlugin.getDefault();
    protected static final String            PLUGIN_NAME                 = PLUGIN.getSymbolicName();

    /**
     * Only static members are meant to be used, so no instance can be created.
     */
    private AttachmentTools() {
    }

    /**
     * Job uploading an attachment
     * 
     */
    public static class UploadAttachmentJob extends Job {

        /**
         * Its id is sent with the upload, and it is announced as modified once the upload
         * succeeds.
         */
        private AttachedFileTO        attachment;
        private final String          filePath;

        /**
         * Constructor with the attachment and the file to upload.
         * 
         * @param attachment
         * @param filePath
         */
        public UploadAttachmentJob(AttachedFileTO attachment, String filePath) {
            // The job name shows the local path, for example "Uploading" followed by a space and
            // the selected file path.
            super(UPLOADING + " " + filePath); //$NON-NLS-1$
            this.attachment = attachment;
            this.filePath = filePath;
        }

        /**
         * {@inheritDoc}
         * 
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        @Override
        protected IStatus run(IProgressMonitor monitor) {
            IStatus ret = Status.OK_STATUS;

            ExamServer server = ExamServerRepo.INSTANCE.get();
            // Without a connected server the job ends cancelled rather than failed, and nothing is
            // uploaded.
            if (server != null && server.isConnected()) {
                try {
                    server.modeler().uploadAttachment(attachment.getId(), filePath);
                    // Listeners are notified only after the upload call returns without throwing.
                    ElementChangedNotifier.notifyElementModified(attachment);
                } catch (Exception e) {
                    // The exception is kept as the cause in the status handed back to the job
                    // framework.
                    ret = new Status(IStatus.ERROR, PLUGIN_NAME, e.getMessage(), e);
                }
            } else {
                ret = Status.CANCEL_STATUS;
            }

            return ret;
        }

    }

    /**.Opens a dialog to upload attachment. Will do nothing if user cancels the dialog.
     * @param attachment attachment
     * @param shell parent shell
     * @return always true
     */
    public static boolean uploadFileToAttachment(AttachedFileTO attachment, Shell shell) {
        // Both arguments are required; Assert throws if either is null.
        Assert.isNotNull(shell);
        Assert.isNotNull(attachment);

        FileDialog fd = new FileDialog(shell, SWT.OPEN);

        // open() returns null when the user cancels the dialog.
        String filePath = fd.open();
        if (filePath == null) {
            // No file selected - do nothing
            return true;
        }
        
        
        try {
        	// The write flag is read from the attachment's parent element, not from the attachment
        	// itself; when it is false, a warning is shown and no upload happens.
        	if(!ExamServerRepo.INSTANCE.srv().modeler().getParent(attachment).isWritable()) {
        		MessageDialog.openWarning(shell, "Warning", "Insufficient rights to modify attachment contents");
        		return true;
        	}
		} catch (Exception e) {
			// rights could not be determined - continue with the upload
		}

        // Check file size limit
        ResultModel result = ClientChecker.checkFileLimit(filePath, UPLOAD_SIZE_LIMIT_IN_MB);
        // When the checker reports the file as inconsistent, its own description is shown and
        // nothing is uploaded.
        if (!result.isConsistent()) {
            // Open error dialog with correct size limit
            MessageDialog.openWarning(shell, "Upload File", result.getDescription()); //$NON-NLS-1$
            return true;
        }

        // Add attachment
        UploadAttachmentJob job = new UploadAttachmentJob(attachment, filePath);
        // The upload runs in the background and this method returns before it ends, so the result
        // says nothing about success.
        job.schedule();

        return true;
    }

    /**
     * Downloads the specified attachment as file and asks user for file name to download it to
     * 
     * @param attachment
     *            to download
     * @param shell
     *            parent window
     */
    public static void downloadAttachmentAsFile(AttachedFileTO attachment, Shell shell) {

        Assert.isNotNull(attachment);
        Assert.isNotNull(shell);

        // When no connected server is available, nothing happens and no dialog is shown.
        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server != null && server.isConnected()) {
            try {
                // Determine type
                String type = FileTools.formatFileExtension(attachment.getFileType(), true);

                // Create file dialog
                FileDialog fd = new FileDialog(shell, SWT.SAVE);
                // The first filter is '*' followed by the extension from formatFileExtension with
                // true, and the second filter allows all files.
                fd.setFilterExtensions(new String[] { '*' + type, "*.*" }); //$NON-NLS-1$

                // Set default file name
                String fileName = attachment.getName().getDisplayText();
                String fileType = attachment.getFileType();
                String dotExt = FileTools.formatFileExtension(fileType, false);
                // The suggested name gets the extension from formatFileExtension with false only
                // if that result is non-empty.
                if (!dotExt.isEmpty()) {
                    fileName += dotExt;
                }

                fd.setFileName(fileName);

                // Open dialog
                String filePath = fd.open();
                // A cancelled dialog ends the download with nothing written.
                if (filePath == null) {
                    return;
                }

                // Append the file type if missing
                if (!filePath.endsWith(type)) {
                    // This runs before the existence check, so the check covers the final name; an
                    // empty type always satisfies endsWith, so nothing is appended then.
                    filePath += type;
                }

                File file = new File(filePath);
                // Overwriting needs explicit confirmation; answering no ends the download.
                if (file.exists()) {
                    String msg = MessageFormat.format(REPLACE_EXISTING_FILE_QUESTION, filePath);
                    boolean yes = MessageDialog.openQuestion(shell, "Dowload File", //$NON-NLS-1$
                            msg);
                    if (!yes) {
                        return;
                    }
                }

                // The copy runs in a job, so the catch below sees failures from the dialogs and
                // setup, not from the transfer itself.
                saveAttachmentInJob(attachment, file);

            } catch (Exception e) {
                // The error is only logged; the user gets no dialog from this method.
                Log.logger(AttachmentTools.class).error("Download Attachment Error: ", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Save the attachment in file using a job
     * 
     * @param attachment
     * @param toFile
     */
    public static void saveAttachmentInJob(final AttachedFileTO attachment, final File toFile) {

        String msg = MessageFormat.format(DOWNLOADING_TO, toFile.getAbsolutePath());
        new Job(msg) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus ret = Status.OK_STATUS;
                try {
                    // saveAttachment returns an error status instead of throwing, so this catch
                    // only handles what escapes it.
                    ret = saveAttachment(attachment, toFile, monitor);
                } catch (Exception e) {
                    ret = new Status(IStatus.ERROR, PLUGIN_NAME, e.getMessage());
                    Log.logger(AttachmentTools.class).log(ret);
                }

                return ret;
            }
        }.schedule();
    }


    /**
     * Downloads the attachment into the given file, reporting progress.
     * 
     * @param attachment
     * @param toFile
     * @param monitor
     * @return status of the download
     */
    public static IStatus saveAttachment(AttachedFileTO attachment, File toFile, IProgressMonitor monitor) {
        IStatus status = Status.OK_STATUS;
        // A null attachment yields OK without touching the file.
        if (attachment == null) {
            return status;
        }

        try {
            InputStream is = null;
            try {
                String msg = MessageFormat.format(DOWNLOADING_TO, toFile.getAbsolutePath());
                // The details are loaded only to size the progress bar; for any other details
                // type, total stays 0.
                DetailsPropertiesTO details =
                        ExamServerRepo.INSTANCE.srv().properties().loadDetails(attachment);
                int total = 0;
                if (details instanceof AttachmentDetailsPropertiesTO) {
                    // The file size is cast to int because SubMonitor takes an int work total.
                    total = (int) ((AttachmentDetailsPropertiesTO) details).getFileSize();
                }
                // Each chunk reports its byte count as work, so the progress reaches the total
                // when the downloaded size matches the reported file size.
                SubMonitor sub = SubMonitor.convert(monitor, msg, total);

                is = ExamServerRepo.INSTANCE.srv().modeler().downloadAttachment(attachment.getId());
                FileOutputStream fileOutStream = null;
                try {
                    // Creates the target file, or truncates it if it exists.
                    fileOutStream = new FileOutputStream(toFile);
                    // The data is copied in 64 KiB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[65536];
                    int nbytes = 0;
                    while ((nbytes = is.read(buffer)) != -1) {
                        fileOutStream.write(buffer, 0, nbytes);
                        sub.worked(nbytes);
                    }
                    fileOutStream.flush();
                } finally {
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                }

            } finally {
                // The input stream is closed after the output stream, and only if the download
                // call returned one.
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            // Any failure, whether in loading details, downloading or writing, becomes an error
            // status with DOWNLOAD_FILE_ERROR and is logged; the method does not throw.
            status = new Status(IStatus.ERROR, PLUGIN_NAME, DOWNLOAD_FILE_ERROR, e);
            Log.logger(AttachmentTools.class).log(status);
        }

        return status;
    }

    /**
     * @param attachment
     *            to save.
     * @param toFile
     *            file.
     * @return status of the download
     */
    public static IStatus saveAttachment(AttachedFileTO attachment, IFile toFile) {
        IStatus status = Status.OK_STATUS;

        // A null attachment yields OK without touching the workspace file.
        if (attachment == null) {
            return status;
        }

        try {
            InputStream is = ExamServerRepo.INSTANCE.srv().modeler().downloadAttachment(
                    attachment.getId());
            try {
                // Update file
                if (toFile.exists()) {
                    // Force is true in both calls, so a resource that is out of sync with the file
                    // system is overwritten instead of rejected; setContents keeps no local
                    // history.
                    toFile.setContents(is, true, false, null);
                } else {
                    toFile.create(is, true, null);
                }
            } finally {
                // The stream is closed in both branches, even when the workspace call throws.
                is.close();
            }
        } catch (Exception e) {
            status = new Status(IStatus.ERROR, PLUGIN_NAME, DOWNLOAD_FILE_ERROR, e);
            Log.logger(AttachmentTools.class).log(status);
        }

        return status;
    }

    /**
     * @param att
     *            attachment.
     * 
     * @return true, if provided attachment has rtf type.
     */
    public static boolean isAttachmentOfTypeRTF(AttachedFileTO att) {

        // A null attachment counts as not RTF.
        if (null == att) {
            return false;
        }

        String type = att.getFileType();

        // The comparison ignores case, so "RTF" also matches; a null file type does not match.
        if (!"rtf".equalsIgnoreCase(type)) //$NON-NLS-1$
        {
            return false;
        }
        return true;
    }
}
