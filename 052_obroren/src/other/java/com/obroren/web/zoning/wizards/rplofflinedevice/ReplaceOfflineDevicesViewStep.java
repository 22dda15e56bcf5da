/*
 * Reuses the removal wizard's offline-device view step and changes only what it hands on. The
 * selected WWNs are wrapped in a ReplaceOfflineDevicesRequest, which the dialog passes to the
 * replace step.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.wizards.remofflinedevice.ViewOfflineDevicesStep;

public class ReplaceOfflineDevicesViewStep extends ViewOfflineDevicesStep 
{
    public ReplaceOfflineDevicesViewStep(WizardDlg theDlg)
    {
        super(theDlg, "Step 1 - View All Offline Devices & Select Devices To Be Removed", 
                "The following is the list of all the offline devices. Please click to select items to be removed from zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to remove any device, click Cancel to quit.\n");
    }
    
    public ReplaceOfflineDevicesViewStep(WizardDlg theDlg, 
            String title, 
            String text)
    {
        super(theDlg, 
                title, 
                text);        
    }
    
    public Object getCurrentStepInfo()
    {
        // The cast expects the parent to return a WWN array; any exception here is swallowed by
        // the dialog's preStepActivate.
        WWN[] wwns = (WWN[])super.getCurrentStepInfo();
        
        return new ReplaceOfflineDevicesRequest(wwns);
    }    
}
