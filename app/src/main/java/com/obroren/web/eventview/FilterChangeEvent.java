package com.obroren.web.eventview;

import java.util.EventObject;

/**
 * Fired by an EventWindow when its event filter changes; carries the previous and the new filter settings.
 */
public class FilterChangeEvent extends EventObject {
    private Object oldValue;
    private Object newValue;

    public FilterChangeEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
