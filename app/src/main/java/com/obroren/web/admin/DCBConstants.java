/*
 * Holds the text constants for the DCB and CEE panels: panel names, failure and information
 * messages, map operation titles, interface and statistics titles, and tree and table identifiers.
 * Any class can use them by implementing the interface.
 */
package com.obroren.web.admin;

/**
 * This interface contains the String constants used for dcb
 * panels
 */
public interface DCBConstants {

    public static final String DCB_PANEL = "DCB Panel";
    public static final String FAIL_DCB_PANEL = "Failed to add DCB Panel";

    public static final String DCB_NO_CHANGES = "DCB :Changes Not Applied ";
    public static final String DCB_INFO = "DCB:Information";

    /**
     * TAB_NAME, DOC_TIP and DISPLAY_NAME share the same value "CEE", so code that compares by
     * value cannot tell them apart.
     */
    public static final String TAB_NAME = "CEE";
    public static final String DOC_TIP = "CEE";
    public static final String DISPLAY_NAME = "CEE";

    public static final String DCB_MAP = "DCB Map";
    public static final String DCB_MEMBERS = "DCB Members";
    public static final String DCB_INTERFACES = "CEE Interfaces";
    public static final String DCB_INTERFACE = "CEE Interface";
    public static final String DCB_INTERFACES_CONFIGURATION_MGMT = "CEE Interfaces Configuration and Management";
    public static final String DCB_INTERFACE_EXPLORER = "CEE Interface Explorer";
    public static final String DCB_MAPS = "DCB Maps";

    public static final String VIEW_DCB_MAP = "View DCB Map";
    public static final String ADD_DCB_MAP = "Add DCB Map";
    public static final String EDIT_DCB_MAP = "Edit DCB Map";
    public static final String DELETE_DCB_MAP = "Delete DCB Map";
    public static final String DCB_MAP_CONFIG = "DCB Map Configuration";
    /**
     * Unlike the titles around it, this value starts in lower case, so it reads as an internal
     * name rather than a label.
     */
    public static final String CREATE_QOSDCBMAP_PANEL = "create QosDCBMap Table Panel";
    public final static String EDIT_DCB_MAP_CONFIG = "Edit DCB Map Configuration";
    public final static String QOS_DCB_MAP = "QOS DCB Map";

    /**
     * These two are written as single tokens without spaces, unlike the spaced display titles.
     */
    public static final String QOSDCBTABLE = "QoSDCBTable";
    public static final String QOSDCBMAP_GROUP_TABLE = "QosDCBMapGroupTable";
    public static final String DCB_EDIT_CONFIG = "DCB Edit Configuration";
    public static final String VIEW_ALL_DCB_MAPS = "View All DCB Maps";

    public static final String DCB_STATS = "DCB Stats";
    public static final String DCB_SFP = "DCB SFP";
    public static final String DCB_AUTHENTICATION = "DCB Authentication";

    public static final String DCB_INTERFACE_STATISTICS = "DCB Interface Statistics";
    public static final String DCB_INTERFACE_STATISTICS_CONFIG = "DCB Interface Statistics Configuration";
    public static final String DCB_INTERFACE_INFORMATION = "DCB Interface Information";
    public static final String DCB_PORT_STATS = "DCB port stats";

    public static final String DCB_TREE = "Dcb Tree";
    /**
     * Written as one camel-case token, unlike the spaced labels in this interface.
     */
    public static final String DCB_STATISTICS_VA = "dcbStatisticsVA";

    public static final String DCB_INVALID = "Invalid";

}
