/*
 * Supplies the English display strings for the zoning administration screens as a
 * ListResourceBundle: menu and button labels, tooltips, dialog titles, validation messages,
 * confirmation prompts and two page file names, each looked up by a string key. Callers get the
 * bundle through the static getBundle. The first call creates one shared instance, and later calls
 * hand back that same object. dispose drops the shared reference, so the next getBundle call
 * builds a fresh one. The key and value pairs live in the static contents array. getContents
 * passes it to the inherited ResourceBundle code, which turns it into a lookup table on the first
 * lookup.
 */
package com.obroren.web.zoning;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extending ListResourceBundle means the class only has to supply getContents; key lookup,
 * getString, getKeys and the MissingResourceException for an absent key all come from inherited
 * ResourceBundle code. Keys are exact, case-sensitive strings such as ZONE_NAME. Every value in
 * contents is a String literal, so getString works for any key listed there without a
 * ClassCastException.
 */
public class ProgramResource extends ListResourceBundle {


    /**
     * Cached shared instance. It is null until the first getBundle call and null again after
     * dispose. Because it is static, one instance serves every caller in the class loader, and the
     * lookup map that instance builds from contents is reused by all of them.
     */
    private static ProgramResource inst = null;

    /**
     * The private constructor limits creation to code inside this class, so getBundle and its null
     * check decide when a new instance exists. It sets no parent bundle, so a key missing from
     * contents is not searched for in any other bundle, and the lookup fails with
     * MissingResourceException.
     */
    private ProgramResource() {
    }
    
    /**
     * Called by the inherited ListResourceBundle code rather than by users of the bundle. Each
     * instance reads the pairs once, on its first key lookup or key listing, and builds its own
     * map from them. When a key appears more than once, the later pair overwrites the earlier one
     * in that map. EMPTY_NAME, for example, resolves to the second text, about a new name, not the
     * first.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every instance that
        // getBundle creates reads the same rows.
        return contents; 
    }    

    /**
     * Returns the cached instance directly instead of going through ResourceBundle.getBundle, so
     * no base name or locale search is involved and the same English texts come back whatever the
     * default locale is. The first call, or the first after dispose, creates a new instance; every
     * later call returns that object until dispose clears it. The declared return type is
     * ResourceBundle, so callers read texts with getString and the keys from contents.
     */
    public static ResourceBundle getBundle() {
        // A null inst means either that no bundle has been made yet or that dispose has run; in
        // both cases a new instance is built here.
        if(inst == null) {
            // A fresh instance starts without a lookup map, so its first getString call loads the
            // pairs from contents again.
            inst = new ProgramResource();
        }
        // Repeated calls return the same object, so a bundle held by one caller and a bundle
        // fetched later are identical until dispose runs. After that, a caller still holding the
        // old reference keeps using it, because nothing clears that instance's lookup map.
        return inst;    
    } 
  
    /**
     * Although this is an instance method, it clears the static field. Calling it on any
     * ProgramResource, even an old instance that is no longer cached, discards the current shared
     * bundle. It changes neither the instance itself nor the contents array; its only effect is
     * that the next getBundle call constructs a new object.
     */
    public void dispose() {
        // Setting the field to null is what makes the test in getBundle succeed again. The old
        // object stays reachable through any reference callers still hold.
        inst = null;
    }


    /**
     * Each row is a two-element pair, key first and text second; ListResourceBundle throws a
     * NullPointerException for a row with a null key or value when it builds its map. QUICK_LOOPS,
     * DOMAIN, EMPTY_NAME and COPY_ZONECFG_TOOLTIP each occur twice, and only the later row takes
     * effect. Several texts carry layout. CONFIRM_EXIT and the confirm messages embed \n breaks.
     * DEFAULT_CFG is wrapped in <html> with a <br>, while COPY_DEFAULT_CFG holds the same words as
     * plain text. TOO_LARGE_PORT_NUMBER ends after "The valid range is ", so it reads complete
     * only with a range appended.
     */
    static final Object[][] contents =
    {
        // keys for promitive elements

        {"MEMBERS", "Members"}, 
        {"ZONE", "Zone"},
        {"ALIAS", "Alias"},
        {"ALIASES", "Aliases"},
        {"CONFIG", "Zone Config"},

        /* Keys for New Alias Action Set */ 
        {"NAME_LABEL", "Name"},  
        {"WWNS", "WWNs"},
        {"CREATE_ALIAS", "New Alias"},
        {"CREATE_ALIAS_TOOLTIP", "Create an Alias"},
        {"DELETE_ALIAS", "Delete"},
        {"DELETE_ALIAS_TOOLTIP", "Delete an Alias"},
        {"RENAME_ALIAS", "Rename"},
        {"RENAME_ALIAS_TOOLTIP", "Rename an Alias"},
        {"RENAME_ALIAS_TITLE", "Rename an Alias"},
        {"SEARCH_MEMBER", "Search Member..."},
        {"SEARCH_MEMBER_TOOLTIP", "Search an element from member selection tree"},
        {"NS_SEARCH", "Search NS Entry"},
        {"NS_SEARCH_PROMPT", "Search name server entry by matching value:"},

        /* Keys for Allocat Alias Resource */ 
        {"ADD_FA_HOST", "Add FA Host >"},
        {"ADD_FA_HOST_TO_ALIAS_TOOLTIP", "Add an FA Host"},
        {"ADD_FA_HOST_TO_FA_TOOLTIP", "Add a FA host to the FA zone"},
        {"ADD_MEMBER", "Add Member >"},
        {"ADD_ALIAS_MEMBER_TOOLTIP", "Add a member to the alias"},
        {"ADD_ZONE_MEMBER_TOOLTIP", "Add a member to the zone"},
        {"ADD_CFG_MEMBER_TOOLTIP", "Add a member to the zone config"},
        {"ADD_FA_MEMBER_TOOLTIP", "Add a member to the FA zone"},
        {"ADD_QUICKLOOP_MEMBER_TOOLTIP", "Add a member to the selected QuickLoop"},
        {"REMOVE_MEMBER", "< Remove Member"},
        {"REMOVE_ALIAS_MEMBER_TOOLTIP", "Remove a member from the alias"},
        {"REMOVE_ZONE_MEMBER_TOOLTIP", "Remove a member from the zone"},
        {"REMOVE_CFG_MEMBER_TOOLTIP", "Remove a member from the zone config"},
        {"REMOVE_FA_MEMBER_TOOLTIP", "Remove a member from the FA zone"},
        {"REMOVE_QUICKLOOP_MEMBER_TOOLTIP", "Remove a member from the QuickLoop"},
        {"MEMBER_SELECTION_LIST", "Member Selection List"}, 
        {"ALIAS_MEMBERS", "Alias Members"}, 
        {"REFRESH_ZONE", "Refresh Zoning"},
        {"REFRESH_ZONE_TOOLTIP", "Refresh the Zone DB (all zone configs) from the switch"},
        {"OK", "OK"},
        {"APPLY", "Apply"},
        {"CLOSE", "Close"},
        {"CLOSE_TOOLTIP", "Close & Exit Zone Administration View"},
        {"CLEAR_ALL", "Clear All"},
        {"CLEAR_ALL_TOOLTIP", "Clear all Aliases, Zones, FA Zones and Zone Configs"},
        {"AD_PORT", "A/D Port"},
        {"RPL_PORT", "Rpl Port"},

        /* Keys for Allocat Zone Resource Set */ 
        {"PORT_ALIAS", "Alias"},
        {"PORT_ZONE", "Zone"},
        {"QUICK_LOOP", "QuickLoop"},
        {"PORT_CONFIG", "Zone Config"},
        {"PORT_FABRIC_ASSIST", "Fabric Assist"},
        {"WWN_ALIAS", "Alias"},
        {"WWN_ZONE", "Zone"},
        {"WWN_CONFIG", "Zone Config"},
        {"WWN_FABRIC_ASSIST", "Fabric Assist"},
        {"DEVICE_ALIAS", "Alias"},
        {"DEVICE_ZONE", "Zone"},
        {"DEVICE_CONFIG", "Zone Config"},
        {"DEVICE_FABRIC_ASSIST", "Fabric Assist"},
        {"FABRIC_ASSIST", "Fabric Assist"},
        {"PROTOCOL_ALIAS", "Protocol Alias"},
        {"PROTOCOL_ZONE", "Protocol Zone"},
        {"PROTOCOL_CONFIG", "Protocol Config"},
        {"PROTOCOL_FABRIC_ASSIST", "Protocol Fabric Assist"},
        {"LUN_ALIAS", "Lun Alias"},
        {"LUN_ZONE", "Lun Zone"},
        {"LUN_CONFIG", "Lun Config"},
        {"LUN_FABRIC_ASSIST", "Lun Fabric Assist"},
        {"OPTIONS", "Options"},

        /* Keys for Allocate Zone Action Set */
        {"CREATE_ZONE", "New Zone"},
        {"CREATE_ZONE_TOOLTIP", "Create a zone"},
        {"DELETE_ZONE", "Delete"},
        {"DELETE_ZONE_TOOLTIP", "Delete a zone"},
        {"RENAME_ZONE", "Rename"},
        {"RENAME_ZONE_TOOLTIP", "Rename a Zone"},
        {"ZONE_MEMBERS", "Zone Members"},

        /* Keys for Allocate QuickLoop Action Set */
        {"CREATE_QUICKLOOP", "Create"},
        {"CREATE_QUICKLOOP_TOOLTIP", "Create a quickloop"},
        {"DELETE_QUICKLOOP", "Delete"},
        {"DELETE_QUICKLOOP_TOOLTIP", "Delete a Quick Loop"},
        {"RENAME_QUICKLOOP", "Rename"},
        {"RENAME_QUICKLOOP_TOOLTIP", "Rename a QuickLoop"},
        {"QUICK_LOOPS", "QuickLoops"},
        {"QUICKLOOP_MEMBERS", "QuickLoop Members"},

        /* Keys for Allocate Fabric Assist Action Set */
        {"CREATE_FA", "Create"},
        {"CREATE_FA_TOOLTIP", "Create an FA zone"},
        {"DELETE_FA", "Delete"},
        {"DELETE_FA_TOOLTIP", "Delete an FA zone"},
        {"RENAME_FA", "Rename"},
        {"RENAME_FA_TOOLTIP", "Rename an FA zone"},
        {"FA_NAME", "Fabric Assist Name"},
        {"FA_MEMBERS", "Fabric Assist Members"},

        /* Keys for Allocate Config Action Set */ 
        {"CREATE_CFG", "New Zone Config"},
        {"CREATE_CFG_TOOLTIP", "Create a zone config"},
        {"DELETE_CFG", "Delete"},
        {"DELETE_CFG_TOOLTIP", "Delete a zone config"},
        {"RENAME_CFG", "Rename"},
        {"RENAME_CFG_TOOLTIP", "Rename a zone config"},
        {"CFG_MEMBERS", "Zone Config Members"},

        /* Other Tool Buttons */ 
        {"REFRESH_FABRIC", "Refresh Fabric"},
        {"REFRESH_FABRIC_TOOLTIP", "Refresh the fabric view with the latest Domain/Port and WWN changes"},
        {"ANALYZE_CFG", "Analyze Zone Config"},
        {"ANALYZE_CFG_TOOLTIP", "Analyze the zone config for unzoned devices and off-line devices"},
        {"VIEW_ACCESSIBILITY", "Device Accessibility"},
        {"VIEW_ACCESSIBILITY_MATRIX_TOOLTIP", "View Initiator/Target Accessibility Matrix based on selected zone config"},

        {"CONFIGURATIONS", "Configurations"},
        {"CONFIG_MEMBERS", "Config Members"},
        {"QUICK_LOOPS", "QuickLoops"},
        {"FAZONES", "FaZones"},
        {"ZONES", "Zones"},
        {"SWITCH_PORTS", "SwitchPorts"},
        {"DOMAIN", "Domain"},
        {"CANCEL", "Cancel"},


        /* Keys for Dialogs */
        {"CREATE_NEW_ALIAS", "Create New Alias"},
        {"ALIAS_ALREADY_EXSITS", "An Alias with the same name already exists"},
        {"ALIAS_NAME", "Alias name"},
        {"NEW_ALIAS_NAME", "New alias name"},
        {"CREATE_NEW_CFG", "Create New Config"},
        {"CFG_ALREADY_EXSITS", "A Configuration with the same name already exists"},
        {"DEFAULT_CFG", "<html>d__efault__ is reserved prefix for default zoning use.<br>  No editing of those objects are permitted.</html>"},
        {"COPY_DEFAULT_CFG", "d__efault__ is reserved prefix for default zoning use. No editing of those objects are permitted."},
        {"CFG_NAME", "Config name"},
        {"RENAME_CFG_TITLE", "Rename Config"},
        {"NEW_CFG_NAME", "New config name"},
        {"CREATE_NEW_ZONE", "Create New Zone"},
        {"ZONE_ALREADY_EXSITS", "A Zone with the same name already exists"},
        {"ZONE_NAME", "Zone name"},
        {"RENAME_ZONE_TITLE", "Rename Zone"},
        {"NEW_ZONE_NAME", "New zone name"},
        {"CREATE_NEW_FA", "Create New FA Zone"},
        {"FA_ALREADY_EXSITS", "An FA with the same name already exists"},
        {"RENAME_FA_TITLE", "Rename FA Zone"},
        {"NEW_FA_NAME", "New Fabric Assist name"},
        {"CREATE_NEW_QL", "Create New QuickLoop"},
        {"QL_ALREADY_EXSITS", "A QuickLoop with the same name already exists"},
        {"QL_NAME", "QuickLoop name"},
        {"RENAME_QL_TITLE", "Rename QuickLoop"},
        {"NEW_QL_NAME", "New QuickLoop name"},
        {"WWN", "WWN"}, 
        {"INVALID_WWN", "Invalid WWN, the WWN you entered is in invalid format"},
        {"INVALID_DOMAIN", "Invalid domain, the domain you entered is in invalid format"},
        {"INVALID_PORT", "Invalid port, the port you entered is in invalid format"},
        {"INVALID_DEVICE", "Invalid device, the format should be Qloop[alpa]"},
        {"INVALID_ZONE_MEMBER", "Invalid zone member (correct format is: WWN, (Domain, PortIndex) or QLoop[AL_PA])."},
        {"ADD_SWITCH_PORT", "Add switch port"}, 
        {"DOMAIN", "Domain"},
        {"PORT", "Port"},  

        {"ADD_SWITCH_PORT_HOST", "Add switch port host"}, 
        {"MEMBER_NAME", "Member name"},
        {"NEXT", "Next"},  
        {"EXIT", "Close"},  
   
        /* Keys for search dialog */
        {"MATCH_CASE", "Match case"},
        {"WHOLE_WORD", "Match whole words only"},
        {"WRAP_AROUND", "Wrap around"},
        {"SELECT_ALL", "Select all"},

        /* Keys for string replace dailog */
        {"PROCEED", "Proceed"},
        {"ADD_WWN", "Add WWN..."},
        {"ADD_WWN_TOOLTIP", "Add a WWN across Aliases, Zones and FA Zones"},
        {"REPLACE_WWN", "Replace WWN..."},
        {"REPLACE_WWN_TOOLTIP", "Replace an existing WWN with a new WWN across Aliases, Zones and FA Zones"},
        {"DELETE_WWN", "Delete WWN..."},
        {"DELETE_WWN_TOOLTIP", "Delete a WWN across Aliases, Zones and FA Zones"},

        /* Cfg Action Set Entries */
        {"SAVE", "Save Config Only"},
        {"SAVE_TOOLTIP", "Save all configurations to the switch without enabling or disabling Zoning."},
        {"ENABLE_CFG", "Enable Config..."},
        {"ENABLE_CFG_TOOLTIP", "Save the entire configuration and enable one configuration."},
        {"NOACCESS", "No Access"},
        {"ALLACCESS", "All Access"},
        {"NOACCESS_TOOLTIP", "Default Zoning: No Access"},
        {"ALLACCESS_TOOLTIP", "Default Zoning: All Access"},
        {"DISABLE_CFG", "Disable Zoning"},
        {"DISABLE_CFG_TOOLTIP", "Save all zone configs to the switch and disable any effective zone config in the switch"},
        {"CURRENT_ENABLED_CFG", "Current Effective Configuration: "},

        /* Page titles for URLs used for page redirection */
        {"CLOSE_URL", "closewin.html"},
        {"ZONE_ADMIN_URL", "ZoneAdmin.html"},

        /* Texts used for pop-up menu and tooltips */
        /* Texts for messages used in dialogs */
        {"CONFIRM_EXIT", "Are you sure you want to navigate away from this page?\n\n" +
                         "Warning:Any changes you have made to zone administration will be lost.\n\n" +
                         "Press OK to continue, or Cancel to stay on the current page."},
        {"SUMMARY", "Print Zone Database Summary"}, 
        {"SUMMARY_TOOLTIP", "View and Print Zone DB (all zone configs) Summary"}, 
        {"PORT_ZONING", "Port Zoning"},
        {"WWN_ZONING", "WWN Zoning"},
        {"ALPA_ZONING", "AL_PA Zoning"},
        {"MIXED_ZONING", "Mixed Zoning"},

        {"PAGE_SETUP", "Page Setup"},
        {"PREVIEW", "Preview"},
        {"PRINT", "Print"},

        {"MIXED_ADD_OTHER",  "Add Other..."},
        {"MIXED_ADD_OTHER_TOOLTIP",  "Add a component that is not existing in the fabric to the member list"},
        {"MIXED_ADD_OTHER_HOST",  "Add Other Host..."},
        {"MIXED_ADD_OTHER_HOST_TOOLTIP",  "Add an FA Host that is not existing in the fabric to the member list"},
        {"DEVICE_ADD_OTHER", "Add Other ALPA..."},
        {"DEVICE_ADD_OTHER_TOOLTIP", "Add a Device that is not existing in the fabric to the member list"},
        {"WWN_ADD_OTHER", "Add Other WWN..."},
        {"WWN_ADD_OTHER_TOOLTIP", "Add a World Wide Name(WWN) that is not existing in the fabric to the member list"},
        {"WWN_ADD_OTHER_HOST", "Add Other WWN Hst.."},
        {"WWN_ADD_OTHER_HOST_TOOLTIP", "Add a World Wide Name(WWN) Host that is not existing in the fabric to the member list"},
        {"PORT_ADD_OTHER", "Add Other Port..."},
        {"PORT_ADD_OTHER_TOOLTIP", "Add a Switch,Port that is not existing in the fabric to the member list"},
        {"PORT_ADD_OTHER_HOST", "Add Other Port Hst..."},
        {"PORT_ADD_OTHER_HOST_TOOLTIP", "Add a Switch,Port Host that is not existing in the fabric to the member list"},

        {"MIXED_INPUT_PROMPT", "Enter WWN or Domain,Port Index or QLoop[AL_PA] value:"},
        
        {"TOO_LARGE_PORT_NUMBER", "Parameter contains port index unsupported by fabric.\nThe valid range is "},
        {"DOMAIN_NUMBER_OUT_OF_BOUND", "The domain number you entered is invalid.\nThe valid range is: 1 - 239."},

        {"NULL_NAME", "Name is null."},
        {"EMPTY_NAME", "The name you entered is empty."},
        {"LONG_NAME", "Name too long. Name cannot exceed 64 characters."},
        {"NAME_START_WITH_NUMBER", "Name cannot start with number."},
        {"INVALID_CHARS_IN_NAME", "Invalid name. Name can only use numbers, letters and \'_\'."},
        {"NAME_START_WITH_UNDERSCORE", "Name cannot start with \'_\'."},
        {"UNKNOWN", "Name is invalid."},
        {"DELETE_ENABLED_CFG_NOT_ALLOWED", "Sorry you cannot delete an enabled Config.\nPlease disable this Config before deleting it.\n"},
        {"RENAME_ENABLED_CFG_NOT_ALLOWED", "Sorry you cannot rename an enabled Config.\nPlease disable this Config before renaming it.\n"},
        {"ITEM_NOT_FOUND", "Zoning View has finished searching the member selection list.\nThe search item was not found."},
        {"SEARCH_TO_END", "Zoning View has finished searching the member selection list."},
        {"REFRESH_FABRIC_BEFORE_CFG_ANALYSIS", "It's recommended to refresh with the latest Fabric status before analyzing zoning config.\nDo you want to refresh the Fabric now?\n"},
        {"SAVE_CONFIRM", "You are about to save the Zoning configuration.\nThis could be a lengthy process.\nDo you want to start the process?"},
        {"ENABLE_CONFIRM", "You are about to enable the Zoning Configuration.\nThis action will replace the old zoning configuration\nwith the current configuration selected.\nThis could be a lengthy process and may result in\ntemporary interruption of I/O.\nDo you want to enable this configuration?"},
        {"DISABLE_CONFIRM", "You are about to disable Zoning.\nThis action will disable any previous zoning enabled.\nThis could be a lengthy process and may result in\ntemporary interruption of I/O.\nDo you want to disable zoning?\n"},
        {"COMMIT_ERR_NO_CONNECTION", "Switch is unreachable. Commit Status cannot be determined. Please try again later."},
        {"AUTO_REFRESH_ERR_NO_CONNECTION", "Failed to poll zoning database. Switch is currently unreachable."},
        {"AUTO_REFRESH_CONNECTION_RESUMED", "Zoning database polled. Connection to switch is resumed."},
        {"ZONE_INIT_NO_CONNECTION", "Switch is current not reachable. Please relaunch Zone Administration View."},
        {"ACTIVE_CFG", "Print Effective Zone Configuration"},
        {"SHOW_ACTIVE_CFG_TOOLTIP", "Show the content of the current effective zone config on switch"},
        {"DEFINE_DEVICE_ALIAS", "Define Device Alias"},
        {"DEFINE_DEVICE_ALIAS_TOOLTIP", "Define each device using one zone alias"},
        {"ADD_UNZONED_DEVICES", "Add Unzoned Devices"},
        {"ADD_UNZONED_DEVICES_TOOLTIP", "Launch a wizard to view and zone unzoned devices for a Zone Config"},
        {"REMOVE_OFFLINE_DEVICES", "Remove Offline or Inaccessible Devices"},
        {"REMOVE_OFFLINE_DEVICES_TOOLTIP", "Launch a wizard to view and remove offline devices from zoning database"},
        {"REPLACE_OFFLINE_DEVICES", "Replace Offline or Inaccessible Devices"},
        {"REPLACE_OFFLINE_DEVICES_TOOLTIP", "Launch a wizard to view and replace offline or Inaccessible deivces with new WWNs in zoning database"},

        {"ADD", "Add >"},
        {"REMOVE", "< Remove"},
        {"SEARCH_WWN",  "< Search ..."},
        {"ADD_ALL", "Add ALL Ports >>"},
        {"REMOVE_ALL", "<< Remove ALL Ports"},
        {"ADD_TOOLTIP", "Add selected WWNs from Device Selection List to view its zone assessibility matrix."},
        {"REMOVE_TOOLTIP", "Remove selected WWNs from the right Device List."},
        {"SEARCH_WWN_TOOLTIP", "Search for matching string from the left Device Selection List."},
        {"ADD_ALL_TOOLTIP", "Add all available WWNs to view their zone accessibility matrix"},
        {"REMOVE_ALL_TOOLTIP", "Remove All WWNs from the right Device List."},

        {"EMPTY_SEARCH", "Empty String, The search criteria you entered is in invalid format"},


        {"ZONING_TYPE", "Choose Fabric Resource View..."},
        {"ZONING_TYPE_TOOLTIP", "Choose your desired fabric resource view type"},
        {"ZONING_TYPE_DIALOG_TITLE", "Choose Fabric Resource View"},
        {"SELECT_ZONING_TYPE", "Select how you want to view fabric resources"},
        {"MIXED_ZONING_DESC", "Displays the physical hierarchy of the fabric, slot, port, and attached devices, and also separate flat lists of physical devices, virtual devices, and QuickLoop AL_PAs."},
        {"PORT_ZONING_DESC", "Displays the physical hierarchy of the fabric, slot, port, and attached devices."},
        {"WWN_ZONING_DESC", "Displays a flat list of online physical devices by WWN."},
        {"ALPA_ZONING_DESC", "Displays a list of QuickLoop AL_PAs, if there are any."},
        {"COPY", "Copy"},
        {"COPY_ZONE_TOOLTIP", "Copy an existing zone"},
        {"COPY_ZONECFG_TOOLTIP", "Copy an existing zone config"},
        {"NEW_NAME", "Enter a new name for"},
        {"EMPTY_NAME", "New name can not be empty."},
        {"MAX_LENGTH_EXCEEDED", "New name can not be more than 64 characters in length."},
        {"COPY_ZONECFG_TOOLTIP", "Copy an existing zone config"},
        {"CURRENT_VIEW", "Current View: "}

    };
}
