package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Helpers for object ids.
 */
public final class IdUtil {

    /** The id that stands for "no object". */
    public static final String NULL_ID = "00000000-0000-0000-0000-000000000000";

    private IdUtil() {
    }

    /**
     * @param id an object id
     * @return true if the id names no object: null, empty or {@link #NULL_ID}
     */
    public static boolean isNull(String id) {
        return id == null || id.isEmpty() || NULL_ID.equals(id);
    }
}
