/*
 * Metal theme that swaps in smaller Dialog fonts: 11-point bold for controls and window titles,
 * 9-point plain for menus and sub text, and 11-point plain for system and user text.
 */
package com.obroren.web.fabricwatch;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class FabricWatchTheme extends DefaultMetalTheme
{
    /**
     * FontUIResource marks these fonts as look-and-feel defaults, so a component whose font was
     * set explicitly keeps its own font.
     */
    private final FontUIResource dialogBold12 =
    	new FontUIResource("Dialog", Font.BOLD, 11);
    private final FontUIResource dialogPlain10 =
    	new FontUIResource("Dialog", Font.PLAIN, 9);
    private final FontUIResource dialogPlain12 =
    	new FontUIResource("Dialog", Font.PLAIN, 11);

    public FabricWatchTheme()
    {
        super();
    }

    public FontUIResource getControlTextFont()
    {
        return dialogBold12;
    }

    public FontUIResource getMenuTextFont()
    {
        return dialogPlain10;
    }

    public String getName()
    {
        return "SwitchAdmin";
    }

    public FontUIResource getSubTextFont()
    {
        return dialogPlain10;
    }

    public FontUIResource getSystemTextFont()
    {
        return dialogPlain12;
    }

    public FontUIResource getUserTextFont()
    {
        return dialogPlain12;
    }

    public FontUIResource getWindowTitleFont()
    {
        return dialogBold12;
    }

}
