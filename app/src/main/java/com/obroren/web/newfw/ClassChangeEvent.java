package com.obroren.web.newfw;

import java.util.EventObject;

/**
 * A change of the selected Fabric Watch class: the class selected before and the one selected now.
 */
public class ClassChangeEvent extends EventObject {
    private final int preClassId;
    private final int newClassId;

    public ClassChangeEvent(Object source, int preClassId, int newClassId) {
        super(source);
        this.preClassId = preClassId;
        this.newClassId = newClassId;
    }

    public int getPreClassId() {
        return preClassId;
    }

    public int getNewClassId() {
        return newClassId;
    }

    public String toString() {
        return "ClassChangeEvent[" + preClassId + "->" + newClassId + "]";
    }
}
