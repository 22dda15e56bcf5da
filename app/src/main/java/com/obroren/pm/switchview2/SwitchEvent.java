package com.obroren.pm.switchview2;

import java.util.EventObject;

/**
 * A change of the switch model (its source) that views listen to.
 */
public class SwitchEvent extends EventObject {

    public SwitchEvent(Object source) {
        super(source);
    }
}
