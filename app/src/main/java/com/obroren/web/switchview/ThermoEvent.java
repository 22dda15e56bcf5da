/*
 * Event whose only content is its source, which ThermoModel sets to itself.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ThermoEvent extends EventObject {

    public ThermoEvent(Object source)
    {
        super(source);
    }
}
