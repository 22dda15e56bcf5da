/*
 * String constants for the replace-offline-devices wizard: a title and label for the overview
 * page, an alternative pair for when no offline device exists, and a title and label for each of
 * four numbered steps. Because interface fields are implicitly public static final, any class
 * implementing this interface can use them unqualified.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

/**
 * Constants used by ReplaceOfflineDevicesWizardDlg and its steps
 */
public interface ReplaceOfflineDevicesWizardConstants {

    // Replace Offline Devices Wizard Titles
    public static final String RPL_OVERVIEW_TITLE = "Overview - Replace Offline Devices";
    public static final String RPL_OVERVIEW_LABEL = "This wizard will give you the option to view all devices that are no longer online. You could choose to replace all or selected offline devices with new ones (WWN) in the zoning database. ";
    
    /**
     * Alternative to the overview title and label, whose text tells the user there is no offline
     * device in the zoning database to replace.
     */
    public static final String NOWWN_TO_RPL_TITLE = "Replace Offline Devices Wizard";
    public static final String NOWWN_TO_RPL_LABEL = "This wizard gives you the option to view and replace devices that are no longer online. But currently there is no offline device defined in the zoning database." ;
    
    /**
     * Wrapped in html and body tags with br breaks, so it needs a component that renders HTML; the
     * Actions quotes are escaped Java quotes.
     */
    public static final String RPL_OVERVIEW_TEXT = "<html><body><br>"
                                       + "1. Replacing an offline device will replace its WWN with a new given WWN in all its containing aliases and zones.<br><br>"
                                       + "2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window."
                                       + "<br></body></html>";
    
    public static final String RPL_VIEW_OFFLINE_DEVICES_STEP_TITLE = "Step 1 - View All Offline Devices & Select Devices To Be Replaced";
    /**
     * Tells users that Ctrl or Shift allow multiple selections, so this text must stay consistent
     * with how the device list selects.
     */
    public static final String RPL_VIEW_OFFLINE_DEVICES_STEP_LABEL = "The following is the list of all the offline devices. Please click to select items to be replaced in the zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to replace any device, click Cancel to quit.\n";
    

    public static final String RPL_OFFLINE_DEVICES_STEP_TITLE = "Step 2 - Enter New WWNs to Replace Selected Devices.";
    public static final String RPL_OFFLINE_DEVICES_STEP_LABEL = "Please enter the new WWN in the following table, next to the one to be replaced.";

    public static final String RPL_SUMMARY_STEP_TITLE = "Step 3 - Summary & Confirmation";
    /**
     * Tells users that Next saves, which leads to step 4.
     */
    public static final String RPL_SUMMARY_STEP_LABEL = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";

    public static final String SAVE_STEP_TITLE = "Step 4 - Save Changes to Web Tools Local Database";
    /**
     * Progress text for while the save runs.
     */
    public static final String SAVE_STEP_LABEL = "Zoning is saving the changes to Web Tools local cache...";
    /**
     * HTML text for when saving is done, pointing users to the Actions menu to commit to the
     * switch.
     */
    public static final String SAVE_DONE_LABEL = "<html><body><br>Done. Click \"Finish\" to close this wizard."
    	+ "<br><br>Please note: Changes are not committed to switch yet. Please use Actions menu to save your local database to switch." 
    	+ "<br></body></html>";
}
