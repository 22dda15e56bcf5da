package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired by a ModelChangeBase model when its data changed; the source is the model.
 */
public class ModelChangeEvent extends EventObject {
    public ModelChangeEvent(Object source) {
        super(source);
    }
}
