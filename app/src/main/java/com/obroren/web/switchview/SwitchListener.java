package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told when the switch model changes.
 */
public interface SwitchListener extends EventListener {
    public void modelChanged(SwitchEvent e);
}
