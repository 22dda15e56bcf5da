package com.obroren.web.common;

import java.util.Vector;

/**
 * Keeps the listeners for a new name of the switch.
 */
public class SwitchNameChangeHandler {
    private static SwitchNameChangeHandler instance = null;
    private Vector listeners = new Vector();

    private SwitchNameChangeHandler() {
    }

    public static synchronized SwitchNameChangeHandler getInstance() {
        if (instance == null) {
            instance = new SwitchNameChangeHandler();
        }
        return instance;
    }

    public void addSwitchNameChangeListener(SwitchNameChangeListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Removes every registration of the listener.
     */
    public void removeSwitchNameChangeListeners(SwitchNameChangeListener listener) {
        while (listeners.removeElement(listener)) {
            // removeElement drops one occurrence at a time
        }
    }
}
