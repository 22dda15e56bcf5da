package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Provides the menu button panel for the FCIP Tunnels view adapter.
 */
public class FCIPTunnelsVAMenuItemPanel extends MenuItemPanel
{
    public FCIPTunnelsVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener)
    {
        super(menuItemButtonInfo, actionListener);
    }

    /**
     * Overrides the super class method to determine whether the menu button is allowed to be enabled or not.
     * @param buttonName the menu button we are testing
     * @param userObjects the user objects that need to be agaist the button we are testing
     * @return the flag that indicates whether the button is allowed to be enabled or not.
     */
    public boolean isAllowed(String buttonName, Collection userObjects)
    {
        // With nothing selected, only New is allowed. The two edit buttons need exactly one
        // selected tunnel; New and Delete accept any count. userObjects must not be null.
        if((userObjects.size() <= 0) &&
                !buttonName.equals("<html>&nbsp;<u>N</u>ew&nbsp;</html>"))
        {
            return false;
        }
        else if(buttonName.equals("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>")||
                buttonName.equals("<html>Edit<BR><u>C</u>onfiguration</html>"))
        {
            if(userObjects.size()>1){
                return false;
            }
            else
            {
                return true;
            }

        }

        return true;
    }

}
