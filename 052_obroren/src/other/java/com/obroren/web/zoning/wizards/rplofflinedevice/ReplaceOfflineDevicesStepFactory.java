/*
 * Builds the steps of the offline-device replacement wizard, and each call returns a new step
 * object. ReplaceOfflineDevicesWizardDlg adds the overview, view, replace, summary and save steps
 * in that order when the document reports WWNs not in the fabric. Otherwise it adds only the
 * no-offline-device step. Only the view and replace steps need the owning dialog.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Helper class to create Offline Device Replacement wizard steps.
 */
public class ReplaceOfflineDevicesStepFactory implements ReplaceOfflineDevicesWizardConstants
{
    public static WizardStep createOverview()
    {
        // The third argument is an html and body block, so its line breaks are written as markup
        // rather than newline characters.
        return new DefaultTextStep("Overview - Replace Offline Devices",
                "This wizard will give you the option to view all devices that are no longer online. You could choose to replace all or selected offline devices with new ones (WWN) in the zoning database. ",
                "<html><body><br>1. Replacing an offline device will replace its WWN with a new given WWN in all its containing aliases and zones.<br><br>2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window.<br></body></html>");
    }    
    
    public static WizardStep createNoOfflineDeviceStep()
    {
        // Uses the two-argument form with no extra text, because it is the only step shown when no
        // offline WWN exists.
        return new DefaultTextStep(
                "Replace Offline Devices Wizard", 
                "This wizard gives you the option to view and replace devices that are no longer online. But currently there is no offline device defined in the zoning database.");
    }
    
    public static WizardStep createOfflineDeviceViewStep(WizardDlg theDlg)
    {
        // Supplies replace-specific title and text; the view step turns the selected WWNs into a
        // ReplaceOfflineDevicesRequest for the next step.
        return new ReplaceOfflineDevicesViewStep(theDlg, 
                "Step 1 - View All Offline Devices & Select Devices To Be Replaced",
                "The following is the list of all the offline devices. Please click to select items to be replaced in the zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to replace any device, click Cancel to quit.\n");
    }
    
    public static WizardStep createOfflineDeviceReplaceStep(WizardDlg theDlg)
    {
        return new ReplaceOfflineDevicesReplaceStep(theDlg);
    }
    
     public static WizardStep createSummaryStep()
     {
         return new ReplaceOfflineDevicesSummaryStep();
     }    
     
     public static WizardStep createSaveChangeStep()
     {
         return new ReplaceOfflineDevicesSaveStep();
     }     
}
