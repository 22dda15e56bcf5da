/*
 * Final step that applies the request to the local zoning document as soon as the step is shown.
 * It then refreshes the current page and tells the user that the changes still need committing to
 * the switch.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.awt.Cursor;

public class ReplaceOfflineDevicesSaveStep extends DefaultTextStep implements ZoneConstants,
        ReplaceOfflineDevicesWizardConstants
{
    ReplaceOfflineDevicesRequest theRequest;

    public ReplaceOfflineDevicesSaveStep()
    {
        super("Step 4 - Save Changes to Web Tools Local Database",
                "Zoning is saving the changes to Web Tools local cache...");
        // Turned off because activation has already applied the changes.
        setPreviousButtonEnabled(false);
    }
    
    public void createCustomComponent()
    {
    }

    public void setPreviousStepInfo(Object oldReturnInfo)
    {
        // Takes the request returned by the summary step; activated depends on this running first.
        theRequest = (ReplaceOfflineDevicesRequest) oldReturnInfo;
    }
    
    public void activated()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        theRequest.saveChange();
        
        // needs to refresh page
        ZoneAdministration.getInstance().getCurrentPage().refresh();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getCustomLabel().setText("<html><body>" +
            "<br>Done. Click \"Finish\" to close this wizard.<br>" +
            "<br>Please note: Changes are not committed to switch yet. " +
            "Please use Actions menu to save your local database to switch." +
            "<br>" +
            "</body></html>");
    }
}
