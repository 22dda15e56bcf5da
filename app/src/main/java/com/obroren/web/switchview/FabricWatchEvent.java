/*
 * Event sent to FabricWatchListener when a FabricWatchModel changes.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class FabricWatchEvent extends EventObject {
    public FabricWatchEvent(Object source) {
        super(source);
    }
}
