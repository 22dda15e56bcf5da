package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The action bar of the FCIP QoS/TCP statistics view (Refresh), which needs no selection.
 */
public class FCIPQosTcpStatsVAMenuItemPanel extends MenuItemPanel {

    public FCIPQosTcpStatsVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
        super(menuItemButtonInfo, actionListener);
    }

    public boolean isAllowed(String buttonName, Collection userObjects) {
        return true;
    }
}
