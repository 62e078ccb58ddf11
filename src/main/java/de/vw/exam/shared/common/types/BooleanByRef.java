package de.vw.exam.shared.common.types;

/**
 * A boolean that can be set from inside a runnable or callback.
 */
public class BooleanByRef {

    /**
     * Volatile, so a value set on another thread is seen by the thread that reads it.
     */
    private volatile boolean value;

    public BooleanByRef(boolean value) {
        this.value = value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    public boolean toBoolean() {
        return value;
    }
}
