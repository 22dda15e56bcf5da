package com.obroren.web.newfw;

import java.util.EventObject;

/**
 * A change of the selected area within a class: the class, the area selected before and the one
 * selected now.
 */
public class AreaChangeEvent extends EventObject {
    private final int classId;
    private final int oldAreaId;
    private final int newAreaId;

    public AreaChangeEvent(Object source, int classId, int oldAreaId, int newAreaId) {
        super(source);
        this.classId = classId;
        this.oldAreaId = oldAreaId;
        this.newAreaId = newAreaId;
    }

    public int getClassId() {
        return classId;
    }

    public int getOldAreaId() {
        return oldAreaId;
    }

    public int getNewAreaId() {
        return newAreaId;
    }

    public String toString() {
        return "AreaChangeEvent[class " + classId + ", area " + oldAreaId + "->" + newAreaId + "]";
    }
}
