/*
 * Builds the steps of the offline device removal wizard: the overview and the no-offline-device
 * notice are plain DefaultTextStep pages, while the view, summary and save steps come from their
 * own classes. Each method returns a new step object on every call. Only the view step takes the
 * dialog as its parent.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class RemoveOfflineDevicesStepFactory implements RemoveOfflineDevicesWizardConstants {

  public static WizardStep createOverview() {
    return new DefaultTextStep( 
        "Overview - Remove Offline Devices",
        "This wizard will give you the option to view all devices that are no longer online. " + 
        "You could choose to remove all or selected offline devices from the zoning database. ", 
        "<html><body><br>1. Removing the offline or dead devices (WWNs) helps clean the zoning database " + 
        "to save more space for new entries.<br><br>" + 
        "2. This wizard will save your changes to the Web Tools local database only, upon confirmation. " + 
        "To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window.<br></body></html>" );
    
  }

  /**
   * Shown alone when the document reports no WWNs outside the fabric; unlike the overview it
   * passes only a title and a text.
   */
  public static WizardStep createNoOfflineDeviceStep() {
    return new DefaultTextStep( 
        "Remove Offline Devices Wizard",
        "This wizard gives you the option to view and remove devices that are no longer online. " + 
        "But currently there is no offline device defined in the zoning database.");
    
  }


  public static WizardStep createOfflineDeviceViewStep(WizardDlg parent) {
    return new ViewOfflineDevicesStep(parent);
  }

  public static WizardStep createSummaryStep() {
    return new RemoveOfflineDevicesSummaryStep();
  }

  public static WizardStep createSaveChangeStep() {
    return new RemoveOfflineDevicesSaveStep();
  }
 }
