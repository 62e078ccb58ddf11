package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the client's views which model elements were changed, so they can refresh.
 */
public final class ElementChangedNotifier {

    /** What happened to an element. */
    public enum Change {
        /** The element itself (name, content) changed. */
        MODIFIED,
        /** The element was deleted. */
        DELETED,
        /** Children of the element were added, removed or changed. */
        CONTENTS_MODIFIED
    }

    /** Gets told about changed elements. */
    public interface Listener {
        /**
         * @param change what happened
         * @param element the element
         * @param source who changed it, or null
         */
        void elementChanged(Change change, ModelElementTO element, Object source);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private ElementChangedNotifier() {
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void notifyElementModified(ModelElementTO element) {
        notify(Change.MODIFIED, element, null);
    }

    public static void notifyElementDeleted(ModelElementTO element, Object source) {
        notify(Change.DELETED, element, source);
    }

    public static void notifyElementContentsModified(ModelElementTO element) {
        notify(Change.CONTENTS_MODIFIED, element, null);
    }

    private static void notify(Change change, ModelElementTO element, Object source) {
        for (Listener listener : LISTENERS) {
            listener.elementChanged(change, element, source);
        }
    }
}
