package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired when the connection to the switch is lost or comes back; the source is the SwitchAlertModel.
 */
public class SwitchAlertEvent extends EventObject {
    public SwitchAlertEvent (Object source){
        super(source);
    }
}
