package com.obroren.web.common.change;

import java.util.EventObject;

/**
 * The switch's identity (WWN, type, port count or firmware) has changed; the source is the
 * SwitchChangeMonitor that noticed it.
 */
public class SwitchChangeEvent extends EventObject {

    public SwitchChangeEvent(Object source) {
        super(source);
    }
}
