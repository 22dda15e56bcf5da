package com.obroren.wtcommon.access;

import java.util.EventObject;

/**
 * Tells that a context has changed; its source is the context.
 */
public class ContextEvent extends EventObject {

    public ContextEvent(Context source) {
        super(source);
    }

    public String toString() {
        return "ContextEvent[" + ((Context) getSource()).getName() + "]";
    }
}
