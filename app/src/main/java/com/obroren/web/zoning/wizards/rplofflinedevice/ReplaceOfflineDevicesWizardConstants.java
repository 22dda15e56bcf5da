/*
 * Holds the user-visible texts of the replace-offline-devices wizard, with titles numbered 1 to 4
 * for the view, replace, summary and save steps that the factory builds. The overview and done
 * texts start with <html>, so Swing labels render their <br> tags as line breaks.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

public interface ReplaceOfflineDevicesWizardConstants {
	static final String RPL_OVERVIEW_TITLE = "Overview - Replace Offline or Inaccessible Devices";
	static final String RPL_OVERVIEW_LABEL = "This wizard will give you the option to view all devices that are no longer online. You could choose to replace all or selected offline or inaccessible devices with new ones (WWN) in the zoning database. ";
	/**
	 * Used by the text-only step that the factory builds for the case with no offline device.
	 */
	static final String NOWWN_TO_RPL_TITLE 	  = "Replace Offline or Inaccessible Devices Wizard";
	static final String NOWWN_TO_RPL_LABEL    = "This wizard gives you the option to view and replace devices that are no longer online. But currently there is no offline or inaccessible device defined in the zoning database.";

    static final String RPL_OVERVIEW_TEXT = 
    	"<html><body>" +
    	"<br>1. Replacing an offline or inaccessible device will replace its WWN with a new given WWN in all its containing aliases and zones.<br>" +
    	"<br>2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window." +
    	"<br>" +
    	"</body></html>";



//  View Offline Devices Step
    static final String RPL_VIEW_OFFLINE_DEVICES_STEP_TITLE = "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Replaced";
    /**
     * Plain text, because the view step puts its label in a JTextArea, which wraps lines but does
     * not render HTML.
     */
    static final String RPL_VIEW_OFFLINE_DEVICES_STEP_LABEL = "The following is the list of all the offline or inaccessible devices. Please click to select items to be replaced in the zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to replace any device, click Cancel to quit.\n";

//  Replace device step
    static final String RPL_OFFLINE_DEVICES_STEP_TITLE = "Step 2 - Enter New WWNs to Replace Selected Devices.";
    static final String RPL_OFFLINE_DEVICES_STEP_LABEL = "Please enter the new WWN in the following table, next to the one to be replaced.";

//	  Summary step
    static final String RPL_SUMMARY_STEP_TITLE = "Step 3 - Summary & Confirmation";
    static final String RPL_SUMMARY_STEP_LABEL = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";

//	  save step	
    static final String SAVE_STEP_TITLE = "Step 4 - Save Changes to Web Tools Local Database";
    static final String SAVE_STEP_LABEL = "Zoning is saving the changes to Web Tools local cache...";
    static final String SAVE_DONE_LABEL = "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: Changes are not committed to switch yet. Please use Actions menu to save your local database to switch.<br></body></html>";
}
