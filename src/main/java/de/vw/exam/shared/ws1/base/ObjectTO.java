package de.vw.exam.shared.ws1.base;

import java.util.Objects;

/**
 * Base of all transfer objects: an object of the EXAM server, identified by its id.
 * Two TOs of the same class with the same id stand for the same server object.
 */
public abstract class ObjectTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && Objects.equals(id, ((ObjectTO) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
