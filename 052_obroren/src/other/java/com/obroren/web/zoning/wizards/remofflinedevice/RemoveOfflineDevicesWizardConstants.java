/*
 * Holds the fixed text for a wizard that lists offline devices and removes the selected ones from
 * the zoning database, with no behaviour of its own. The strings fall into an overview page, an
 * alternate page whose wording says no offline device exists, and three numbered steps: view and
 * select, summary and confirmation, and save. Step numbers are written into the title strings, so
 * adding or reordering steps means editing every later title by hand. Strings that begin with
 * "<html>" rely on Swing rendering them as HTML, which is how they get line breaks; the plain
 * labels use "\n" instead.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers change
 * nothing. A class that implements this interface can use the names unqualified. That also means
 * two such interfaces sharing a field name force the implementing class to qualify it.
 */
public interface RemoveOfflineDevicesWizardConstants {
    /** Title **/
    public static final String OVERVIEW_TITLE = 
	"Overview - Remove Offline Devices";

    /** Label **/
    public static final String OVERVIEW_LABEL = 
	"This wizard will give you the option to view all devices that are " +
	"no longer online. You could choose to remove all or selected " +
	"offline devices from the zoning database. ";

    /** Title **/
    public static final String NOWWN_TITLE = 
	"Remove Offline Devices Wizard";
    
    /** label **/
    public static final String NOWWN_LABEL = 
	"This wizard gives you the option to view and remove devices " +
	"that are no longer online. But currently there is no offline " +
	"device defined in the zoning database.";
    
    /** Text of Overview Step **/
    public static final String OVERVIEW_TEXT = 
	"<html><body><br>" +
	"1. Removing the offline or dead devices (WWNs) helps clean the " +
	"zoning database to save more space for new entries.<br><br>" +
	"2. This wizard will save your changes to the Web Tools local "+
	"database only, upon confirmation. To commit the changes to fabric, "+
	"use \"Actions\" menu options from Zone Admin main window." +
        "<br>" +
	"</body></html>";
    /** Title **/
    public static final String VIEW_OFFLINE_DEVICES_STEP_TITLE =
	"Step 1 - View All Offline Devices & Select Devices To Be Removed";
    /** Label **/
    public static final String VIEW_OFFLINE_DEVICES_STEP_LABEL =
	"The following is the list of all the offline devices. Please click "+
	"to select items to be removed from zoning database and click Next. "+
	"Use Ctrl or Shift key for multiple selections. " +
	"If you don't want to remove any device, click Cancel to quit.\n";
    
    /** Title of summary Step **/
    public static final String SUMMARY_STEP_TITLE = 
	"Step 2 - Summary & Confirmation";
    /** Label of summary Step **/
    public static final String SUMMARY_STEP_LABEL =
	"The following changes will be made to the Web Tools zoning cache. " +
	"Click Next to save the changes." ;

    /** Title of Save Step **/
    public static final String SAVE_STEP_TITLE =
	"Step 3 - Save Changes to Web Tools Local Database";
    /** Label of Save Step **/
    public static final String SAVE_STEP_LABEL =
	"Zoning is saving the changes to Web Tools local cache...";
    /** Label of Save Step "Done" **/
    public static final String SAVE_DONE_LABEL =
	"<html><body>" +
	 "<br>" +
	 "Done. Click \"Finish\" to close this wizard."+
	 "<br><br>" +
	 "Please note: Changes are not committed to the switch yet. " +
	 "Please use Actions menu to save your local database to switch." +
         "<br>" +
	 "</body></html>"; 
}
