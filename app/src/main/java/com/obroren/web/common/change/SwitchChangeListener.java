package com.obroren.web.common.change;

/**
 * Listens for changes of the switch's identity reported by the SwitchChangeMonitor.
 */
public interface SwitchChangeListener {

    void SwitchAttributesChanged(SwitchChangeEvent e);
}
