package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;

/**
 * Asks the server to create version-control objects of one kind, one for each name, under a parent.
 */
public class CreateVCObjectTO {

    private String parentId;
    private ElementKind kind;
    private List<String> names;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public ElementKind getKind() {
        return kind;
    }

    public void setKind(ElementKind kind) {
        this.kind = kind;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
