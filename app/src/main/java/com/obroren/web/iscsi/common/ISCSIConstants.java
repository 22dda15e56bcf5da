package com.obroren.web.iscsi.common;

/**
 * Texts shared by the iSCSI port views.
 */
public class ISCSIConstants {

    /** Shown when an MTU above the standard 1500 bytes is entered. */
    public static final String mtuWarningMsg = "An MTU size above 1500 (jumbo frames) works only when every device "
            + "on the path to the iSCSI initiators supports it.";

    private ISCSIConstants() {
    }

    /** The warning shown before the named setting of an iSCSI GigE port is changed. */
    public static String getWarningMessage(String setting) {
        return "Changing the " + setting + " of an iSCSI GigE port disrupts the iSCSI sessions that use the port.";
    }
}
