package com.obroren.common.ui.components;

import javax.swing.JPopupMenu;

/**
 * An action bar: buttons, found by their text, with the same actions in a popup menu.
 */
public interface BActionBarI {

    void setButtonEnabled(String name, boolean enabled);

    void setButtonVisible(String name, boolean visible);

    /** The popup menu with the bar's actions, or null when there is none to show. */
    JPopupMenu getPopup();
}
