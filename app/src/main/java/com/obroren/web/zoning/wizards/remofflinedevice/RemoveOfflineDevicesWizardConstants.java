/*
 * Holds the user-visible texts of the remove-offline-devices wizard: titles and labels for the
 * overview, for the case with nothing to remove, and for the numbered view, summary and save
 * steps. Fields of an interface are implicitly public, static and final, so classes that implement
 * it use the names unqualified.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

public interface RemoveOfflineDevicesWizardConstants {
	static final String OVERVIEW_TITLE = "Overview - Remove Offline or Inaccessible Devices";
	static final String OVERVIEW_LABEL = "This wizard will give you the option to view all devices that are no longer online. You could choose to remove all or selected offline or inaccessible devices from the zoning database. ";
	static final String NOWWN_TITLE 	= "Remove Offline or Inaccessible Devices Wizard";
	static final String NOWWN_LABEL    = "This wizard gives you the option to view and remove devices that are no longer online. But currently there is no offline or inaccessible device defined in the zoning database.";


    /**
     * The leading <html> tag makes Swing labels render this as HTML, so the <br> tags become line
     * breaks; as plain text the tags would show literally.
     */
    static final String OVERVIEW_TEXT = 
    	"<html><body>" +
    	"<br>1. Removing the offline, inaccessible or dead devices (WWNs) helps clean the zoning database to save more space for new entries.<br>" +
    	"<br>2. This wizard will save your changes to the Web Tools local database only, upon confirmation. To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window." +
    	"<br>" +
    	"</body></html>";



//    View Offline Devices Step
    static final String VIEW_OFFLINE_DEVICES_STEP_TITLE = "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Removed";
    /**
     * The view step shows this in a wrapping JTextArea, which does not interpret HTML, so this
     * label stays plain text.
     */
    static final String VIEW_OFFLINE_DEVICES_STEP_LABEL = "The following is the list of all the offline or inaccessible devices. Please click to select items to be removed from zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to remove any device, click Cancel to quit.\n";
    

//	      Summary step
    static final String SUMMARY_STEP_TITLE = "Step 2 - Summary & Confirmation";
    static final String SUMMARY_STEP_LABEL = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";

//	      save step	
    static final String SAVE_STEP_TITLE = "Step 3 - Save Changes to Web Tools Local Database";
    static final String SAVE_STEP_LABEL = "Zoning is saving the changes to Web Tools local cache...";
    static final String SAVE_DONE_LABEL = "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: Changes are not committed to the switch yet. Please use Actions menu to save your local database to switch.<br></body></html>";
}
