/*
 * Holds the titles and texts shown by the wizard's steps, plus two groups of int codes:
 * step-adjust codes and alias/zone linking policies. Classes implement the interface to use these
 * names unqualified, as the factory and the display step do. The titles carry step numbers 1 to 6,
 * with 3B and 4B for picking existing aliases or zones. These numbers are part of the text only;
 * nothing here enforces that order.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

public interface AddUnzonedDevicesWizardConstants
{
    // Message Constants
    public static final String ADD_UNZONED_DEVICE_OVERVIEW_TITLE =
        "Overview - Add Unzoned Online Devices into Zone";

    /**
     * A plain string, unlike the overview text below it, so it suits a component that does not
     * render HTML.
     */
    public static final String ADD_UNZONED_DEVICE_OVERVIEW_LABEL =
        "This wizard will help you to identify the on-line devices that are not " +
        "zoned in any zone configuration. You will be guided through the necessary " +
        "steps to put them into zones. Devices need to be zoned for proper accessibility " +
        "controls.";

    /**
     * Wrapped in html and body tags with <br> breaks, so it only reads right in a component that
     * renders HTML; the three save messages at the end share this form.
     */
    public static final String ADD_UNZONED_DEVICE_OVERVIEW_TEXT = "<html><body>" +
        "<br>1. This wizard will let you specify a zoning configuration to work on. If a zone or alias is shared " +
        "with other configs, changes made to it will impact other zoning configurations as well." +

        "<br><br>" +
        "2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. To commit the " +
        "changes to switch, use \"Actions\" menu options from Zone Admin main window." +
        "<br></body></html>";

    public static final String NO_DEVICES_STEP_TITLE =
        "Add Unzoned Online Devices into Zones";

    public static final String NO_DEVICES_STEP_LABEL =
        "This wizard gives you the option to view and zone online devices that are not zoned yet. But currently " +
        "there is no online device found.";


    public static final String NO_CONFIG_STEP_TITLE =
        "Add Unzoned Online Devices into Zone Configurations";

    public static final String NO_CONFIG_STEP_LABEL = "This wizard will help you to identify and zone the on-line devices that are not " +
    								"zoned in a zone configuration. But currently there is no zone configuration defined. " ;

    public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_TITLE =
        "Step 1 - Select Zone Configuration";

    /**
     * The leading and trailing newlines pad the label with blank lines when it is shown as plain
     * text; the alias select, zone policy and zone select labels do the same.
     */
    public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_LABEL =
        "\nPlease select the zone configuration from the following drop down list, to be examined for unzoned devices.\n\n\n\n";

    public static final String NO_UNZONED_DEVICES_STEP_TITLE =
    	"Step 2 - No Unzoned Devices";

    public static final String NO_UNZONED_DEVICES_STEP_LABEL =
    	"All online devices had been zoned in selected zone configuration. Please go back to select a different " +
    	"zone configuration, or click Finish to close the wizard.";

    public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_TITLE =
    	"Step 2 - Display Unzoned Devices";

    /**
     * Its "Zoned?" wording matches the header that the display step's table model gives column 0,
     * so the two have to change together.
     */
    public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_LABEL =
    	"The following is the list of device ports that haven't been zoned for the selected zone configuration (when the wizard was started). " +
    	"Please select device(s) that will be in the same alias(es) and/or zone(s). Later you will be given chances to work on other set of devices. " +
    	"Column \"Zoned?\" tells you if the WWN had been zoned during this wizard session. " +
    	"Use CTRL or SHIFT keys for multiple selections.\n";

    public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_TITLE =
    	"Step 3 - Choose Aliases";

    public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_LABEL =
    	"You could use alias to group all selected devices to add to zones. Please select one of the following approaches. " +
    	"You could create a new alias to include all selected devices and then add this alias into some zone(s). " +
    	"Or you could add selected devices to existing alias(es), which should have been zoned already. " +
    	"Or you could skip alias completely and add devices to zone directly.\n";

    public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE =
    	"Step 3B - Select Existing Alias(es)";

    public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_LABEL =
    	"\nPlease select aliases from the following tree to add those selected devices. Use CTRL or SHIFT keys for multiple selections.\n";

    public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_TITLE =
    	"Step 4 - Choose Zones";

    public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_LABEL =
    	"\nPlease select one of the following approaches to zone the selected devices together. Enter the new zone name if you " +
    	"need to create a new zone. Or you could choose to add these devices to existing zone(s).\n\n\n";

    public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE =
    	"Step 4B - Select Existing Zones";

    public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_LABEL =
    	"\nPlease select zones from the following tree to include previously selected aliases or devices.\n\n";

    public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_TITLE =
      "Step 5 - Summary & Confirmation";

    public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_LABEL =
      "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";

    public static final String ADD_UNZONED_DEVICE_SAVE_STEP_TITLE =
    	"Step 6 - Save Changes to Web Tools Local Database";
    
    /**
     * Says the changes stay in the local database; the next two messages cover the cases of
     * devices still left unzoned and of nothing left.
     */
    public static final String ADD_UNZONED_DEVICE_SAVE_STEP_LABEL = "<html><body>"+
    	"Changes are saved to Web Tools local database. Please be aware that the changes are not committed to " +
    	"switch yet. Use Actions menu to save your local database to switch after you close this wizard." +
    	"<br></body></html>";

    public static final String ADD_UNZONED_DEVICE_SAVE_MORE_MSG = "<html><body>"+
    	"There are still devices left without being zoned. If you want to continue to zone the remaining devices, click Next. Otherwise click button Cancel to close this wizard." +
    	"<br></body></html>";
    
    public static final String ADD_UNZONED_DEVICE_SAVE_DONE_MSG = "<html><body>Click \"Finish\" to close this wizard.</body></html>"; 
    /**
     * Step Adjust Constants
     */

    public static final int STEP_ADJUST_NO_UNZONED_DEVICE = 0;
    /**
     * The step-adjust codes are the distinct values 0 to 6, counting STEP_ADJUST_NO_UNZONED_DEVICE
     * = 0 just above; nothing here ties them to an order of steps.
     */
    public static final int STEP_ADJUST_WITH_UNZONED_DEVICE = 1;
    public static final int STEP_ADJUST_AFTER_SAVE = 2;
    public static final int STEP_ADJUST_USE_EXISTING_ZONE = 3;
    public static final int STEP_ADJUST_USE_EXISTING_ALIAS = 4;
    public static final int STEP_ADJUST_NOT_USE_EXISTING_ZONE = 5;
    public static final int STEP_ADJUST_NOT_USE_EXISTING_ALIAS = 6;
    /**
     * Linking Policy
     */

    public static final int USING_NEW_ALIAS = 0;
    /**
     * Linking policies reuse the values 0 to 4, counting USING_NEW_ALIAS = 0 just above: 0 to 2
     * choose the alias approach and 3 to 4 the zone approach. Because of this, the same int can be
     * a step-adjust code or a policy, and only context tells them apart.
     */
    public static final int USING_EXISTING_ALIAS = 1;
    public static final int USING_NO_ALIAS = 2;
    public static final int USING_NEW_ZONE = 3;
    public static final int USING_EXISTING_ZONE = 4;
    /**
     * NOT_SET is -1, outside both ranges, so it cannot be mistaken for a chosen policy.
     */
    public static final int NOT_SET = -1;
}
