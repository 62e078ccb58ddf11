package de.vw.exam.client.common.core.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A message dialog whose message stands in a read-only text, so that the user can select and copy it.
 */
public class MessageDialogWithCopyableText extends MessageDialog {

    /**
     * @param parentShell the parent shell, or null
     * @param title the title
     * @param message the message
     * @param kind the kind, e.g. {@link MessageDialog#QUESTION}
     * @param buttonLabels the labels of the buttons
     */
    public MessageDialogWithCopyableText(Shell parentShell, String title, String message, int kind,
            String... buttonLabels) {
        super(parentShell, title, null, message, kind, 0, buttonLabels);
    }

    @Override
    protected Control createMessageArea(Composite composite) {
        String text = message;
        message = null; // the label of the super class is replaced by the text
        super.createMessageArea(composite);
        message = text;
        Text messageText = new Text(composite, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        messageText.setText(message);
        messageText.setBackground(composite.getBackground());
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
                .hint(convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH), SWT.DEFAULT)
                .applyTo(messageText);
        return composite;
    }

    /**
     * Opens a question dialog with the buttons Yes and No.
     * 
     * @param parent the parent shell, or null
     * @param title the title
     * @param message the message, which the user can copy
     * @return true if the user pressed Yes
     */
    public static boolean openQuestion(Shell parent, String title, String message) {
        return new MessageDialogWithCopyableText(parent, title, message, QUESTION, IDialogConstants.YES_LABEL,
                IDialogConstants.NO_LABEL).open() == 0;
    }
}
