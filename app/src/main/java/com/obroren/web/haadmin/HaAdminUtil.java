package com.obroren.web.haadmin;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Small helpers of the HA administration classes.
 */
public class HaAdminUtil {

    private HaAdminUtil() {
    }

    /**
     * The value as a string; "" for null.
     */
    public static String ifNull(Object o) {
        return (o == null) ? "" : o.toString();
    }

    /**
     * Shows a modal message dialog over the given component.
     */
    public static void showMessageDialog(Component parent, String msg, String title, int type) {
        JOptionPane.showMessageDialog(parent, msg, title, type);
    }
}
