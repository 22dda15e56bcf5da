/*
 * Event sent when the shared fibre blade images finish loading.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class FibreBladeImageEvent extends EventObject {
    public FibreBladeImageEvent(Object source) {
        super(source);
    }
}
