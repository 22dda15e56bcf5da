package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told when the connection to the switch is lost or comes back.
 */
public interface SwitchAlertListener extends EventListener {
    public void modelChanged(SwitchAlertEvent e);
}
