package com.obroren.dm;

import java.util.Collection;

/**
 * A change of a model object: the object itself changed, or children of a class were added or
 * removed (named by their keys), or an error was recorded on it.
 */
public class ModelChangeEvent {
    public static final int EVENT_TYPE_ADD = 1;
    public static final int EVENT_TYPE_REMOVE = 2;
    public static final int EVENT_TYPE_CHANGED = 3;
    public static final int EVENT_TYPE_ERROR = 4;

    private Object model;
    private int changeType;
    private String childClassName;
    private Collection childModelKeys;

    public ModelChangeEvent(Object model, int changeType) {
        this(model, changeType, null, null);
    }

    public ModelChangeEvent(Object model, int changeType, String childClassName, Collection childModelKeys) {
        this.model = model;
        this.changeType = changeType;
        this.childClassName = childClassName;
        this.childModelKeys = childModelKeys;
    }

    /** The object that changed; the callers read it as the event source they listen to. */
    public ModelChangeEventSource getModel() {
        return (ModelChangeEventSource) model;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getChildClassName() {
        return childClassName;
    }

    public Collection getChildModelKeys() {
        return childModelKeys;
    }

    public String toString() {
        return "ModelChangeEvent[" + changeType + ", " + model + (childClassName == null ? "" : ", " + childClassName + childModelKeys) + "]";
    }
}
