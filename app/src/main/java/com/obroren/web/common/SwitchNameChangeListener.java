package com.obroren.web.common;

/**
 * Listens for a new name of the switch.
 */
public interface SwitchNameChangeListener {

    void switchNameChanged(String newName);
}
