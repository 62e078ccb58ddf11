package de.vw.exam.shared.common.constants;

import java.text.MessageFormat;
import java.util.Map;

/**
 * The questions a server job may ask the user while it waits, by question id.
 */
public final class EnquiryMessageBuilder {

    /** Deleting an element that still has children; argument: the element's name. */
    public static final int DELETE_ELEMENT_WITH_CHILDREN = 1;

    private static final Map<Integer, String> MESSAGES = Map.of(DELETE_ELEMENT_WITH_CHILDREN,
            "The element ''{0}'' still contains other elements.\nDo you want to delete it with all its contents?");

    private EnquiryMessageBuilder() {
    }

    /**
     * @param questionId the id of the question
     * @param args the arguments for the placeholders of the question's text
     * @return the text of the question
     */
    public static String buildMessage(Integer questionId, String[] args) {
        String text = MESSAGES.get(questionId);
        if (text == null) {
            return "Unknown question " + questionId + ": " + String.join(", ", args);
        }
        return MessageFormat.format(text, (Object[]) args);
    }
}
