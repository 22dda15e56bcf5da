/*
 * Holds the display text and numeric codes for a wizard that finds online devices missing from a
 * chosen zone configuration and guides the user through putting them into aliases and zones. Each
 * step has a title string and a label string, listed in step order from the overview through
 * configuration selection, device display, alias choice, zone choice, summary and save. The
 * integer groups hold the step-adjust codes and the alias or zone choice codes, and NOT_SET marks
 * a choice that has not been made. There is no state or behavior here, and every member is a
 * compile-time constant.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written
 * below change nothing. Because these are constant expressions, the Java compiler copies their
 * values into each class that uses them, so changing a value means recompiling those classes as
 * well.
 */
public interface AddUnzonedDevicesWizardConstants {

   // Overview step
   public static final String ADD_UNZONED_DEVICE_OVERVIEW_TITLE  = "Overview - Add Unzoned Online Devices into Zone";
         
   /**
    * The pieces are joined into one string at compile time. Each piece ends with a space so the
    * words stay apart once joined, and any new piece needs the same trailing space.
    */
   public static final String ADD_UNZONED_DEVICE_OVERVIEW_LABEL  = 
       "This wizard will help you to identify the on-line devices " +
       "that are not zoned in any zone configuration. You will be guided " +
       "through the necessary steps to put them into zones. Devices need " +
       "to be zoned for proper accessibility controls.";
   
   /**
    * Line breaks come from br tags inside html and body tags, not from newline characters. The two
    * numbered points therefore show as separate paragraphs only where the text is rendered as
    * markup.
    */
   public static final String ADD_UNZONED_DEVICE_OVERVIEW_TEXT  = 
       "<html><body>" +
       "<br>1. This wizard will let you specify a zoning configuration " +
       "to work on. If a zone or alias is shared with other configs, changes " +
       "made to it will impact other zoning configurations as well.<br>" +
       "<br>2. This wizard will save your changes to the Web Tools local " +
       "buffer only, upon confirmation. To commit the changes to switch, " +
       "use \"Actions\" menu options from Zone Admin main window." +
       "<br></body></html>";

   /**
    * Title for the step shown when no online device is found at all. This is a different case from
    * step 2's no-unzoned-devices step, where devices exist but all of them are already zoned.
    */
   public static final String NO_DEVICES_STEP_TITLE = "Add Un-zoned Online Devices into Zones";
   public static final String NO_DEVICES_STEP_LABEL = 
           "This wizard gives you the option to view and zone online devices that are not zoned yet. But currently there is no online device found.";

   /**
    * Title for the step shown when no zone configuration exists to choose from. Its label follows.
    */
   public static final String NO_CONFIG_STEP_TITLE  = "Add Un-zoned Online Devices into Zone Configurations";

   public static final String NO_CONFIG_STEP_LABEL  = 
      "This wizard will help you to identify and zone the on-line devices " +
      "that are not zoned in a zone configuration. But currently there is no zone configuration defined. "; 
   
   // Configuration selection step
   public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_TITLE = "Step 1 - Select Zone Configuration";

   /**
    * The leading newline and the four trailing newlines pad the label with blank lines. Other
    * labels use their own padding, for example two newlines at the end of the zone-select label
    * and three on the zone-policy label.
    */
   public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_LABEL  = 
           "\nPlease select the zone configuration from the following drop down list, "
         + "to be examined for un-zoned devices.\n\n\n\n";
        
   
   //--------------------------------------------------------------
   //
   // Steps first appeared after we found there is no unzoned device in the config
   //
   //--------------------------------------------------------------

   public static final String NO_UNZONED_DEVICES_STEP_TITLE = "Step 2 - No Un-zoned Devices";

   /**
    * The text tells the user to go back and pick another configuration or click Finish, so it
    * belongs to the step 2 case where nothing is left to zone.
    */
   public static final String NO_UNZONED_DEVICES_STEP_LABEL = 
          "All online devices had been zoned in selected zone configuration. " + 
          "Please go back to select a different zone configuration, or click " +
          "Finish to close the wizard."; 
   
   //--------------------------------------------------------------
   //
   // Iterative Steps for Un-zoned Online Devices into Zone Configuration wizard
   //
   //--------------------------------------------------------------

   //-----
   // Step 2: To list available un-zoned devices
   //-----
   
   public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_TITLE = "Step 2 - Display Un-zoned Devices";

   /**
    * The column name Zoned? sits in escaped quotes. The text says the list reflects the state when
    * the wizard started, while that column tracks zoning done during the current session.
    */
   public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_LABEL = 
           "The following is the list of device ports that haven't been zoned for the selected zone configuration (when the wizard was started). "
            + "Please select device(s) that will be in the same alias(es) and/or zone(s). Later you will be given chances to work on other set of devices. "
            + "Column \"Zoned?\" tells you if the WWN had been zoned during this wizard session. Use CTRL or SHIFT keys for multiple selections.\n";

   //-----
   // step 3: To choose alias co_member policy
   //-----
   
   public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_TITLE = "Step 3 - Choose Aliases";

   /**
    * The three approaches described here line up with USING_NEW_ALIAS, USING_EXISTING_ALIAS and
    * USING_NO_ALIAS below.
    */
   public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_LABEL = 
           "You could use alias to group all selected devices to add to zones. "
         + "Please select one of the following approaches. You could create " 
         + "a new alias to include all selected devices and then add this alias "
         + "into some zone(s). Or you could add selected devices to existing "
            + "alias(es), which should have been zoned already. Or you could skip "
            + "alias completely and add devices to zone directly.\n"; 
   
   //-----
   // Step 3B
   //-----

   public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE = "Step 3B - Select Existing Alias(es)";

   /**
    * The title numbers this step as a branch of step 3, used for adding the selected devices to
    * existing aliases.
    */
   public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_LABEL = 
         "\nPlease select aliases from the following tree to add those selected "
         + "devices. Use CTRL or SHIFT keys for multiple selections.\n";

   //-----
   // Step 4: zone policy
   //-----

   public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_TITLE = "Step 4 - Choose Zones";

   /**
    * The two approaches described here line up with USING_NEW_ZONE and USING_EXISTING_ZONE below.
    */
   public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_LABEL = 
           "\nPlease select one of the following approaches to zone the selected "
         + "devices together. Enter the new zone name if you need to create a new "
         + "zone. Or you could choose to add these devices to existing zone(s).\n\n\n";
   
   //-----
   // Step 4B
   //-----

   public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE = "Step 4B - Select Existing Zones";

   public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_LABEL = 
       "\nPlease select zones from the following tree to include previously " +
       "selected aliases or devices.\n\n";

   //-----
   // Step 5
   //-----

   public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_TITLE = "Step 5 - Summary & Confirmation";

   /**
    * The label tells the user that clicking Next, not Finish, saves the summarized changes.
    */
   public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_LABEL = 
           "The following changes will be made to the Web Tools zoning cache. "
         + "Click Next to save the changes.";
   
   //-----
   // Step 6
   //-----
   public static final String ADD_UNZONED_DEVICE_SAVE_STEP_TITLE = "Step 6 - Save Changes to Web Tools Local Database";

   public static final String ADD_UNZONED_DEVICE_SAVE_STEP_LABEL = 
         "<html>" + 
         "<body>Changes are saved to Web Tools local database. Please be aware that the changes are not committed to switch yet. " + 
         "Use Actions menu to save your local database to switch after you close this wizard." +
         "<br></body></html>";

   // Message shown on the save step when un-zoned devices remain
   public static final String ADD_UNZONED_DEVICE_SAVE_MORE_MSG = 
         "<html>" + 
         "<body>There are still devices left without being zoned. If you want to continue to zone the remaining devices, click Next. Otherwise click button Cancel to close this wizard." +
         "<br></body></html>";

   /**
    * This is the alternative to the save-more message above, for the case where no unzoned devices
    * remain.
    */
   public static final String ADD_UNZONED_DEVICE_SAVE_DONE_MSG = 
         "<html>" + 
         "<body>Click \"Finish\" to close this wizard." + 
         "</body></html>";

   //--------------------------------------------------------------
   //
   // Constants for Add Un-zoned Online Devices into Zone Configuration wizard
   //
   //--------------------------------------------------------------

   // STEP_ADJUST_NO_UNZONED_DEVICE -- referenced by Step 2 (After config selection step)
   
   public static final int STEP_ADJUST_NO_UNZONED_DEVICE        = 0;
   /**
    * The step-adjust codes 0 to 6 are all distinct, so a single int can carry any of them. Codes 0
    * and 1 are the two outcomes after configuration selection: no unzoned device found, or some
    * found.
    */
   public static final int STEP_ADJUST_WITH_UNZONED_DEVICE      = 1;

   //---------
   // referenced by Step 5 (After save)
   //---------

   public static final int STEP_ADJUST_AFTER_SAVE               = 2;

   //---------
   // referenced by Step 3
   //---------

   public static final int STEP_ADJUST_USE_EXISTING_ZONE        = 3;
   /**
    * The existing-zone and existing-alias codes, 3 and 4, pair with their not-use counterparts, 5
    * and 6, below.
    */
   public static final int STEP_ADJUST_USE_EXISTING_ALIAS       = 4;
   
   //---------
   // referenced by Step 4
   //---------

   public static final int STEP_ADJUST_NOT_USE_EXISTING_ZONE    = 5;
   public static final int STEP_ADJUST_NOT_USE_EXISTING_ALIAS   = 6;

   //
   // Checking with aliases
   //
   
   public static final int USING_NEW_ALIAS                  = 0;
   /**
    * Alias choices use 0 to 2 and zone choices use 3 and 4, so the two groups never share a value.
    * For example, USING_NO_ALIAS is 2 and USING_NEW_ZONE is 3, so the value alone tells which
    * group it belongs to.
    */
   public static final int USING_EXISTING_ALIAS             = 1;
   public static final int USING_NO_ALIAS                   = 2;
   
   // 
   // Checking with zones
   //
   
   public static final int USING_NEW_ZONE                   = 3;
   /**
    * This is the last zone choice code. NOT_SET, at -1, falls below both choice ranges and can
    * never be mistaken for a real choice.
    */
   public static final int USING_EXISTING_ZONE              = 4;
   
   // Not set indicator.

   public static final int NOT_SET = -1;

}
