/*
 * Holds the fixed text for a wizard that finds online devices without a zoning alias and names
 * them in batches, with no behaviour of its own. The strings cover an overview page, an alternate
 * page whose wording says every online device is already named, and five numbered steps: select
 * devices, choose a prefix, enter aliases in a table, confirm a summary, and save. The save step
 * has two closing messages. SAVE_MORE_MSG invites the user to loop back while devices remain
 * unnamed, and SAVE_DONE_MSG only offers Finish. Step numbers are hard-coded in the titles, so
 * inserting a step means renumbering every later title.
 */
package com.obroren.web.zoning.wizards.devicealias;

/**
 * Fields here are implicitly public static final. SAVE_STEP_TITLE and SAVE_STEP_LABEL reuse the
 * same names as the remove-offline-devices constants, so a class implementing both interfaces must
 * qualify those names or the reference is ambiguous. HTML-wrapped strings depend on Swing's
 * "<html>" rendering for their breaks, while the step labels use "\n" padding to add vertical
 * space.
 */
public interface DefineDeviceAliasWizardConstants {
    /** Title for Overview Step **/
    public static final String DEVICE_ALIAS_OVERVIEW_TITLE = 
	"Overview - Define Device Port Using Zone Alias";

    /** Label for Overview Step **/
    public static final String DEVICE_ALIAS_OVERVIEW_LABEL = 
	"If you use one unique zoning alias to name each device port, this " +
	"wizard is convenient for you. It will search for all on-line devices "+
        "that are not properly named, and let you define the zone alias names " +
	"for them in a batch process.";
    /** Text for Overview Step **/
    public static final String DEVICE_ALIAS_OVERVIEW_TEXT = 
	"<html><body><br>" +
	"1. Alias used here is zoning alias. The alias definitions of the " +
	"devices will be saved in the zoning database on switch, which has a " +
	"limit size. If database size becomes a concern, please re-consider "+
	"of this use.<br><br>" +
	"2. This wizard will allow you to define one and only one name for " +
	"each device port (WWN). But devices with one or more aliases will be "+
	"considered already named.<br>" +
	"</body></html>";

    /** Title for Define Device Alias Step **/
    public static final String DEVICE_ALIAS_UNNAMED_DEVICE_STEP_TITLE =
	"Step 1 - View Un-named Device Ports & Select Devices to Be Named";

    /** Label of Define Device Alais Step **/
    public static final String DEVICE_ALIAS_UNNAMED_DEVICE_STEP_LABEL =
	"The following is the list of devices that haven't been named. " +
	"Select devices that you want to name. Use CTRL or SHIFT keys for " +
	"multiple selections." +
	" If you want to use prefix for the name, select those devices " +
	"which will share the same prefix. Later, you will be given an " +
	"opportunity to select a different set of devices that will share " +
	"a different prefix." +
	"\n";
    
    /** Title for Device Alias Prefix Step **/
    public static final String DEVICE_ALIAS_PREFIX_STEP_TITLE =
	"Step 2 - Define Device Alias Prefix";

    /** Label for Device Alias Prefix Step **/
    public static final String DEVICE_ALIAS_PREFIX_STEP_LABEL =
	"\n" +
	"If you are using a prefix for the selected device ports, please " +
	"click on radio button \"Use prefix\" and enter the prefix in the " +
	"field next to it. The prefix will be pre-filled when you enter " +
       	"the alias in next step.\n\n\n";

    /** Title for Device Alias table Step **/
    public static final String DEVICE_ALIAS_TABLE_STEP_TITLE =
	"Step 3 - Enter Zone Alias For Device Ports";
    
    /** Device Alias table Step Label **/
    public static final String DEVICE_ALIAS_TABLE_STEP_LABEL =
	"\n" +
	"The following table shows the on-line devices that you've selected "+
	"for a name. Please enter the new name in \"Zone Alias\" column, for " +
	"each port WWN.\n";

    /** Titile **/
    public static final String NO_DEVICE_TO_ALIAS_TITLE =
	"Define Device Alias Wizard";
    
    /** label **/
    public static final String NO_DEVICE_TO_ALIAS_LABEL =
	"This wizard gives you the option to define one alias for each " +
	"device  port that is on-line. But currently all the on-line " +
	"devices are properly named.";
    
    /** Title of summary Step **/
    public static final String DEVICE_ALIAS_SUMMARY_STEP_TITLE = 
	"Step 4 - Summary & Confirmation";

    /** Label of summary Step **/
    public static final String DEVICE_ALIAS_SUMMARY_STEP_LABEL =
	"The following changes will be made to the Web Tools zoning cache. " +
	"Click Next to save the changes." ;

   /** Title of Save Step **/
   public static final String SAVE_STEP_TITLE =
   	"Step 5 - Save Changes to Web Tools Local Database";

   /** Label of Save Step **/
   public static final String SAVE_STEP_LABEL =
	"<html><body>" +
	 "Changes are saved to Web Tools local database. Please be aware "+
	  "that the changes are not committed to switch yet. Use Actions menu "+
	  "to save your local database to switch after you close this wizard."+
	  "<br>" +
	 "</body></html>"; 

   /** Label of Save Step **/
   public static final String SAVE_MORE_MSG =
	"<html><body>" +
	"There are still devices left without a name. If you want to " + 
	"continue to name the remaining devices, click Next. " + 
	"Otherwise click \"Cancel\" to close this wizard."+ 
	"<br>" +
	"</body></html>"; 

   /** Label of Save Step **/
   public static final String SAVE_DONE_MSG =
	"<html><body>" +
	"Click \"Finish\" to close this wizard." +
	"</body></html>"; 
}
