/*
 * Event sent to FanListener when a FanModel changes.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class FanEvent extends EventObject {
    public FanEvent (Object source){
        super(source);
    }
}
