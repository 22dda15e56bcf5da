package com.obroren.web.common;

/**
 * Listens for switch events through the EventHandler.
 */
public interface SwitchEventListener {

    void handleSwitchEvent(SwitchEvent event);
}
