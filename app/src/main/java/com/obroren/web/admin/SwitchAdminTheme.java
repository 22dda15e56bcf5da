/*
 * Metal theme named SwitchAdmin that swaps in Dialog fonts. It uses bold 11-point for control text
 * and window titles, plain 9-point for menu and sub text, and plain 11-point for system and user
 * text.
 */
package com.obroren.web.admin;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SwitchAdminTheme extends DefaultMetalTheme {

    /**
     * Each font is built once per theme, and the same object is returned on every call.
     */
    private final FontUIResource dialogBold12 = 
        new FontUIResource("Dialog", Font.BOLD, 11);
    private final FontUIResource dialogPlain10 = 
        new FontUIResource("Dialog", Font.PLAIN, 9);
    private final FontUIResource dialogPlain12 = 
        new FontUIResource("Dialog", Font.PLAIN, 11);

    public String getName() { return "SwitchAdmin"; }
     
    public FontUIResource getControlTextFont() {
        return dialogBold12;
    }
    public FontUIResource getMenuTextFont() {
        return dialogPlain10;
    }
    public FontUIResource getSubTextFont() {
        return dialogPlain10;
    }
    public FontUIResource getSystemTextFont() {
        return dialogPlain12;
    }
    public FontUIResource getUserTextFont() {
        return dialogPlain12;
    }
     public FontUIResource getWindowTitleFont() {
        return dialogBold12;
    }   
}
