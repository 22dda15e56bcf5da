package com.obroren.web.fcip.view;

import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The Add / Edit / Delete buttons of the IP interface and IP route views: Add is always allowed,
 * Edit needs exactly one selected row, Delete at least one.
 */
public class GeneralMenuItemPanel extends MenuItemPanel {

    public GeneralMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
        super(menuItemButtonInfo, actionListener);
    }

    public boolean isAllowed(String buttonName, Collection userObjects) {
        if (buttonName.equals(FCIPStringConstants.ADD_BUTTON)) {
            return true;
        }
        if (buttonName.equals(FCIPStringConstants.EDIT_BUTTON)) {
            return userObjects.size() == 1;
        }
        return userObjects.size() > 0;
    }
}
