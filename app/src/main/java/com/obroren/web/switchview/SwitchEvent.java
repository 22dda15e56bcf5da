package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired when the switch model changes; the source is the SwitchModel.
 */
public class SwitchEvent extends EventObject {
    public SwitchEvent (Object source){
        super(source);
    }
}
